/*
 * Per-user message settings stored as int switches, one per notice kind, with plain getters and
 * setters. The switch names match MessageSetReq, which holds them as strings, so moving a value
 * from here into a request means turning each int into text, and the reverse needs parsing. Every
 * field reads 0 until set.
 */
package mdpd.com.mdpdapplication.model.resp;

public class MessageSet {

    /**
     * The record id of these settings, separate from user_id.
     */
    private int id;
    private int user_id;
    /**
     * Switch values are ints with no range check here, so any int is stored as given.
     */
    private int private_chat;
    private int party_notice;
    private int invite_code_success;
    private int boy_pay_view_my_photo;
    private int boy_pay_my_account;
    private int boy_send_account;
    private int boy_apply_view_my_data;
    private int girl_pass_my_view;

    public int getBoy_apply_view_my_data() {
        return boy_apply_view_my_data;
    }

    public int getBoy_pay_my_account() {
        return boy_pay_my_account;
    }

    public int getBoy_pay_view_my_photo() {
        return boy_pay_view_my_photo;
    }

    public int getBoy_send_account() {
        return boy_send_account;
    }

    public int getGirl_pass_my_view() {
        return girl_pass_my_view;
    }

    public int getId() {
        return id;
    }

    public int getInvite_code_success() {
        return invite_code_success;
    }

    public int getParty_notice() {
        return party_notice;
    }

    public int getPrivate_chat() {
        return private_chat;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBoy_apply_view_my_data(int boy_apply_view_my_data) {
        this.boy_apply_view_my_data = boy_apply_view_my_data;
    }

    public void setBoy_pay_my_account(int boy_pay_my_account) {
        this.boy_pay_my_account = boy_pay_my_account;
    }

    public void setBoy_pay_view_my_photo(int boy_pay_view_my_photo) {
        this.boy_pay_view_my_photo = boy_pay_view_my_photo;
    }

    public void setBoy_send_account(int boy_send_account) {
        this.boy_send_account = boy_send_account;
    }

    public void setGirl_pass_my_view(int girl_pass_my_view) {
        this.girl_pass_my_view = girl_pass_my_view;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvite_code_success(int invite_code_success) {
        this.invite_code_success = invite_code_success;
    }

    public void setParty_notice(int party_notice) {
        this.party_notice = party_notice;
    }

    public void setPrivate_chat(int private_chat) {
        this.private_chat = private_chat;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
