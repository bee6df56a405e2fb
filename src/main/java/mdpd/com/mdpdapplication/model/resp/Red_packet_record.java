/*
 * Plain holder for one red packet entry: two user ids, the packet's amount, state and type,
 * related ids, and the display fields nick_name and head_img. It has only the implicit no-argument
 * constructor, so every field starts at 0 or null until a setter runs.
 */
package mdpd.com.mdpdapplication.model.resp;

public class Red_packet_record {
    private int capital_detail_id;
    private String created_time;
    /**
     * f_user_id and s_user_id are two separate user ids, and nothing here ties either one to
     * nick_name or head_img.
     */
    private int f_user_id;
    private String head_img;
    private int id;
    private int is_shield;
    private String nick_name;
    /**
     * The amount stays a String. Parse it before comparing or adding amounts, since text compares
     * character by character, not by value.
     */
    private String red_packet_amount;
    /**
     * red_packet_state and red_packet_type are raw ints with no constants or checks here, so any
     * value set is kept as it is.
     */
    private int red_packet_state;
    private int red_packet_type;
    private int relation_id;
    private int s_user_id;

    public int getCapital_detail_id() {
        return capital_detail_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getF_user_id() {
        return f_user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getId() {
        return id;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRed_packet_amount() {
        return red_packet_amount;
    }

    public int getRed_packet_state() {
        return red_packet_state;
    }

    public int getRed_packet_type() {
        return red_packet_type;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public int getS_user_id() {
        return s_user_id;
    }

    public void setCapital_detail_id(int capital_detail_id) {
        this.capital_detail_id = capital_detail_id;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setF_user_id(int f_user_id) {
        this.f_user_id = f_user_id;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRed_packet_amount(String red_packet_amount) {
        this.red_packet_amount = red_packet_amount;
    }

    public void setRed_packet_state(int red_packet_state) {
        this.red_packet_state = red_packet_state;
    }

    public void setRed_packet_type(int red_packet_type) {
        this.red_packet_type = red_packet_type;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public void setS_user_id(int s_user_id) {
        this.s_user_id = s_user_id;
    }

}
