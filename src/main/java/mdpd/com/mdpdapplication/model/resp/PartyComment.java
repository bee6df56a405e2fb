/*
 * Carries one comment on a party: its text and creation time plus the commenter's profile fields
 * as plain values. It has only getters and setters with no checks, and Party keeps a list of these
 * in comment_json.
 */
package mdpd.com.mdpdapplication.model.resp;

public class PartyComment {
    private String content;
    /**
     * created_time is kept as text; nothing here parses it or checks its format.
     */
    private String created_time;
    private String head_img;
    private int is_ident;
    private int is_shield;
    private String member_end_time;
    private String nick_name;
    /**
     * party_id and user_id are Strings here, while Party keeps its user id as an int, so comparing
     * the two needs a conversion first.
     */
    private String party_id;
    private String user_id;
    private int user_sex;
    private int user_type;

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getIs_ident() {
        return is_ident;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public String getMember_end_time() {
        return member_end_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getParty_id() {
        return party_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIs_ident(int is_ident) {
        this.is_ident = is_ident;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
