/*
 * A message record used for several notice kinds, with fields for social, party, payment and apply
 * notices. Most getters return fields as stored, but getContent and getNick_name turn null into an
 * empty string. getType_str builds its label from type on each call rather than reading the stored
 * type_str. image_url and is_exists are declared at the end of the class, yet the accessors above
 * use them.
 */
package mdpd.com.mdpdapplication.model.resp;

public class Message {
    private int id;
    private int user_id;
    private int type;
    private int relation_id;
    private String relation_table;
    private int is_read;
    /**
     * An unread count for this message; it reads 0 unless set.
     */
    private int no_read_count;
    private int is_shield;
    private String content;
    private String created_time;
    private String activity_name;
    private String nick_name;
    private String invite_code;

    private String type_str;
    private String son_type;

    /**
     * Separate from created_time, with its own getter and setter, so a value set in one field is
     * not seen through the other.
     */
    private String create_time;
    private String head_img;
    private String social_number;

    /**
     * Ids of users tied to the message. As ints they read 0 when absent, not null.
     */
    private int fqr_user_id;
    private int bmr_user_id;
    private int buy_user_id;

    private int apply_user_id;
    private int apply_state;
    private int examine_user_id;

    public String getActivity_name() {
        return activity_name;
    }

    public int getApply_state() {
        return apply_state;
    }

    public int getApply_user_id() {
        return apply_user_id;
    }

    public int getBmr_user_id() {
        return bmr_user_id;
    }

    public int getBuy_user_id() {
        return buy_user_id;
    }

    /**
     * Turns null into an empty string, so callers can use the result without a null check; an
     * explicitly empty content also gives an empty string.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getExamine_user_id() {
        return examine_user_id;
    }

    public int getFqr_user_id() {
        return fqr_user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getInvite_code() {
        return invite_code;
    }

    /**
     * Returns is_exists as a string, not as an int like the other flags here.
     */
    public String getIs_exists() {
        return is_exists;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getIs_shield() {
        return is_shield;
    }

    /**
     * Like getContent, turns a null nick_name into an empty string.
     */
    public String getNick_name() {
        return nick_name == null ? "" : nick_name;
    }

    public int getNo_read_count() {
        return no_read_count;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public String getRelation_table() {
        return relation_table;
    }

    public String getSocial_number() {
        return social_number;
    }

    public String getSon_type() {
        return son_type;
    }

    public int getType() {
        return type;
    }

    /**
     * Picks the label from type on every call; the stored type_str is never read. Types 1 to 6
     * each map to their own label. Any other value, such as 0, 7 or a negative number, falls
     * through to the final else and returns the same label as type 1. For example, type 4 gives
     * the review notice label.
     */
    public String getType_str() {
        if (type == 1)
            return "社交账号";
        else if (type == 2)
            return "派对通知";
        else if (type == 3)
            return "麦地";
        else if (type == 4)
            return "评价通知";
        else if (type == 5)
            return "收益提醒";
        else if (type == 6)
            return "查看申请";
        else
            return "社交账号";
    }

    public int getUser_id() {
        return user_id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    public void setApply_user_id(int apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public void setBmr_user_id(int bmr_user_id) {
        this.bmr_user_id = bmr_user_id;
    }

    public void setBuy_user_id(int buy_user_id) {
        this.buy_user_id = buy_user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setExamine_user_id(int examine_user_id) {
        this.examine_user_id = examine_user_id;
    }

    public void setFqr_user_id(int fqr_user_id) {
        this.fqr_user_id = fqr_user_id;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_exists(String is_exists) {
        this.is_exists = is_exists;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setNo_read_count(int no_read_count) {
        this.no_read_count = no_read_count;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public void setRelation_table(String relation_table) {
        this.relation_table = relation_table;
    }

    public void setSocial_number(String social_number) {
        this.social_number = social_number;
    }

    public void setSon_type(String son_type) {
        this.son_type = son_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores type_str, but getType_str reads type, so the label returned follows setType instead.
     */
    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after the methods. Field order does not matter in Java, so the accessors above use
     * these fields as usual.
     */
    private String image_url;
    private String is_exists;
}
