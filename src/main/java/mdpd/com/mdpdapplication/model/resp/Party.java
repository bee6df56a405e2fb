/*
 * Holds one party record with its host's profile fields, images and comments, and decides whether
 * a given user may join or comment on it. The two check methods read only this object's getters,
 * the User passed in, and CommonUtil for membership and date parsing. Each returns "0000" or the
 * message of the first rule that fails, and neither changes any field. All other members are plain
 * getters and setters with no validation, so a deserializer or caller can fill the fields in any
 * order.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class Party {
    private String city_name;
    private String desc_content;
    private String expect_content;
    private String head_img;
    private int id;
    private int is_ident;
    /**
     * checkComment blocks commenting only when is_ban is exactly 2.
     */
    private int is_ban;
    private int is_hide;
    private int is_sex_view;
    private int is_shield;
    private String nick_name;
    private String party_time;
    /**
     * party_time_sfm, not party_time, is the value checkJoin parses as the start time, using the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    private String party_time_sfm;
    private String slot_time;
    private String theme;
    private int user_id;
    private int user_sex;
    private int user_type;
    private String member_end_time;
    private int is_support;
    private int support_count;
    /**
     * Both checks compare is_frozen to 2; any other value lets the checks go on.
     */
    private int is_frozen;
    private String data_type;
    private int party_enroll_count;
    /**
     * The image and comment lists are stored and returned as the same reference, so changes made
     * through a getter's result show up in this object; either stays null if never set.
     */
    private List<Image> image_json;
    private int comment_count;
    private List<PartyComment> comment_json;

    public String getDesc_content() {
        return desc_content;
    }

    public String getExpect_content() {
        return expect_content;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getId() {
        return id;
    }

    public int getIs_ident() {
        return is_ident;
    }

    public int getIs_ban() {
        return is_ban;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public int getIs_sex_view() {
        return is_sex_view;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getParty_time() {
        return party_time;
    }

    public String getSlot_time() {
        return slot_time;
    }

    public String getTheme() {
        return theme;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getMember_end_time() {
        return member_end_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setDesc_content(String desc_content) {
        this.desc_content = desc_content;
    }

    public void setExpect_content(String expect_content) {
        this.expect_content = expect_content;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_ident(int is_ident) {
        this.is_ident = is_ident;
    }

    public void setIs_ban(int is_ban) {
        this.is_ban = is_ban;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public void setIs_sex_view(int is_sex_view) {
        this.is_sex_view = is_sex_view;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setParty_time(String party_time) {
        this.party_time = party_time;
    }

    public void setSlot_time(String slot_time) {
        this.slot_time = slot_time;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getIs_support() {
        return is_support;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public int getIs_frozen() {
        return is_frozen;
    }

    public void setIs_frozen(int is_frozen) {
        this.is_frozen = is_frozen;
    }

    public String getParty_time_sfm() {
        return party_time_sfm;
    }

    public void setParty_time_sfm(String party_time_sfm) {
        this.party_time_sfm = party_time_sfm;
    }

    public String getData_type() {
        return data_type;
    }

    public int getParty_enroll_count() {
        return party_enroll_count;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setParty_enroll_count(int party_enroll_count) {
        this.party_enroll_count = party_enroll_count;
    }

    public int getParty_support_count() {
        return party_support_count;
    }

    public void setParty_support_count(int party_support_count) {
        this.party_support_count = party_support_count;
    }

    /**
     * party_support_count is a separate field from support_count, with its own accessors, and
     * nothing here keeps the two in step.
     */
    private int party_support_count;

    public List<Image> getImage_json() {
        return image_json;
    }
    private String content;
    private String created_time;

    public List<PartyComment> getComment_json() {
        return comment_json;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_json(List<PartyComment> comment_json) {
        this.comment_json = comment_json;
    }

    public String getLaunch_person() {
        return launch_person;
    }

    public void setLaunch_person(String launch_person) {
        this.launch_person = launch_person;
    }

    private String launch_person;

    public void setImage_json(List<Image> image_json) {
        this.image_json = image_json;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getParty_comment_count() {
        return party_comment_count;
    }

    public void setParty_comment_count(int party_comment_count) {
        this.party_comment_count = party_comment_count;
    }

    /**
     * party_comment_count and comment_count are separate fields too; setting one leaves the other
     * unchanged.
     */
    private int party_comment_count;

    /*
     * Returns "0000" when the user may join, otherwise the reason why not.
     */
    public String checkJoin(User my) {

        // my is dereferenced here without a null check. The owner test runs first, so the host
        // always gets the message that one cannot join one's own party, even if later rules would
        // also fail.
        if (getUser_id() == my.getUser_id()) {
            return "不能参加自己的派对";
        }


        // This reads the party's own is_frozen, not the joining user's.
        if (getIs_frozen() == 2) {
            return "抱歉，冻结用户不能报名";
        }

        // Both operands of & are evaluated; the result is true only for a user whose sex is 2 and
        // whose is_ident is 1.
        boolean currentUserLimit = my.getUser_sex() == 2 & my.getIs_ident() == 1;
        if (currentUserLimit) {
            return "抱歉，未认证用户不能报名";
        }
        // Only users whose sex is 1 face this rule. CommonUtil.isMember judges membership from
        // user_type and member_end_time.
        if (my.getUser_sex() == 1 && !CommonUtil.isMember(my.getUser_type(), my.getMember_end_time())) {

            return "抱歉，非会员用户不能报名";
        }

        // The time rule is skipped when CheckUtil.isNotEmpty rejects party_time_sfm. Because the
        // compare is <=, a start time equal to the current millisecond already closes sign-up,
        // while a start 1000 ms in the future still passes.
        if (CheckUtil.isNotEmpty(getParty_time_sfm()) && CommonUtil.getDateByString(getParty_time_sfm(), "yyyy-MM-dd HH:mm:ss").getTime() <= new Date().getTime()) {
            return "派对时间已过，不能报名";
        }
        // Order decides the message. For example, a sex-1 non-member joining a sex-1 host's party
        // gets the non-member message, because that rule runs before this one.
        if (getUser_sex() == my.getUser_sex()) {
            return "抱歉，您不能报名同性别用户发布的派对";
        }
        return "0000";
    }

    public String checkComment(User my) {

        // Unlike checkJoin, there is no own-party rule. The is_ban and is_frozen rules apply to
        // everyone, including the host, and my is only read once these two pass.
        if (getIs_ban() == 2) {
            return "对方关闭了评论";
        }

        if (getIs_frozen() == 2) {
            return "抱歉，冻结用户不能报名";
        }

        boolean currentUserLimit = my.getUser_sex() == 2 & my.getIs_ident() == 1;
        // When my's user id equals this party's user id, this rule and the two after it are
        // skipped, so the host may comment regardless of verification, membership or sex.
        if (currentUserLimit && my.getUser_id() != getUser_id()) {
            return "抱歉，未认证用户不能评论";
        }
        if (my.getUser_sex() == 1 && !CommonUtil.isMember(my.getUser_type(), my.getMember_end_time()) && my.getUser_id() != getUser_id()) {

            return "抱歉，非会员用户不能评论";
        }

        if (getUser_sex() == my.getUser_sex() && my.getUser_id() != getUser_id()) {
            return "抱歉，您不能评论同性别用户发布的派对";
        }
        return "0000";
    }
}
