/*
 * A response model for one user's profile, account, membership and statistics data, plus checks on
 * what the viewing user may see of another user. Most members are plain field accessors.
 * getCurrent_city, getHeight and getWeight return the placeholder "未知" when CheckUtil.isEmpty
 * judges the stored value empty, and getPassword turns null into "". isMember feeds
 * remindVipVisitCount, checkSeeAlbum and checkSeeSocialOrChat, which are called on the viewing
 * user; the last two also take the viewed user. Those three build a UserVisit query from this
 * user's id and type and a day-based date range, and pass it to UserVisitDbm.visitUserCount.
 */
package mdpd.com.mdpdapplication.model.resp;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.greendao.dbm.UserVisitDbm;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class User {
    private String account_number;
    private int age;
    /**
     * Money-like values such as this one, balance and the income and cash totals are kept as
     * Strings and never parsed in this class.
     */
    private String agent_income;
    private int album_photo_count;//相册图片数量
    private List<Album_photo> album_photo_json;//用户图片
    private  String appoint_expect;
    private  String appoint_program;
    private  String appoint_range;
    private String balance;
    private int black_user_id;//黑名单用户id
    private  String bust_size;
    /**
     * Two separate creation-time fields exist, created_time and create_time, each with its own
     * getter and setter; neither feeds the other.
     */
    private String created_time;//记录创建的时间
    private String create_time;
    private String current_city;
    private String customer_id;
    private String distance;

    private String enter_way;
    private int examine_state;//视频审核状态
    private String first_recharge;
    private String general_agent_income;
    private  String head_img;
    private  String height;
    private String image_amount;
    private int img_count;//用户图片数量
    private  String invite_code;
    private boolean is_black;
    private  int is_checking;
    private  int is_distance;
    /**
     * Boxed Integer, so it stays null when no value was set, unlike the int fields, which default
     * to 0.
     */
    private Integer is_frozen;//是否冻结
    private Integer is_ident;
    private int is_hide;//是否对附近的人隐身.
    private int is_invisible;

    /**
     * Read through both getIs_like and isIs_like, which return the same value.
     */
    private boolean is_like;//是否已点赞
    /**
     * The value 2 is the only one that sends checkSeeAlbum into its paid-view branch when this
     * object is the viewed user.
     */
    private int is_pay_fee;//收费功能开启状态
    private Integer is_perfect;
    private int is_shield;//是否对朋友圈屏蔽.
    private int is_video_hide;

    private String latitude;
    private int like_count;
    private String longitude;
    /**
     * Passed with user_type to CommonUtil.isMember, so changing either one can change the result
     * of isMember.
     */
    private String member_end_time;

    private  String mobile;
    /**
     * Read on the viewed user by checkSeeAlbum: when true, the album is visible without any
     * further check.
     */
    private boolean my_is_pay_fee;
    private  String netease_token;
    private String new_member_price;
    private String nfirst_recharge;

    private String nick_name;
    private String occupation_name;
    private String old_member_price;
    private  String openid;
    private int parent_id;
    private int party_count;//发布活动的数量
    private String personal_intro;

    private  String password;
    private String qq_number;
    private String real_name;

    private String remark;
    private int son_user;
    private int spread_type;
    private String start_up_time;

    private String today_income;
    private int today_user;
    /**
     * Boxed Long: the visit checks build their query id with user_id + "", which produces the text
     * "null" if the field was never set.
     */
    private Long user_id;
    private String token;

    private int total_agent;
    private String total_cash;
    private int total_ident;//累计认证用户数量
    private String total_income;
    private int total_member;//累计会员数
    private int total_user;//累计用户数

    private int user_album_id;
    private List<UserAssess> user_assess_json;
    private  int user_category;
    private UserDetail user_detail_json;

    private  int user_flag;
    /**
     * The visit checks compare the viewed user's value with == 1 or == 2, which unboxes it, so a
     * null here throws a NullPointerException in checkSeeSocialOrChat, and in checkSeeAlbum once
     * the paid-view branch is reached.
     */
    private Integer user_sex;//用户性别
    /**
     * checkSeeSocialOrChat dereferences this on the viewed user whenever user_sex is 2, so it must
     * be non-null in that case.
     */
    private UserSocial user_social_account_json;//社交帐号对象
    /**
     * Compared with == 2 in both visit checks; a null value throws when the comparison is reached,
     * which happens only after the viewed user's sex has tested as 2.
     */
    private Integer user_type;
    private String video_url;//视频主页丶视频认证视频

    private int visit_count;//近期访客

    private String wechat_number;
    private String weight;
    /**
     * No-argument constructor: every field keeps its Java default (null, 0 or false) until a
     * setter is called.
     */
    public User() {

    }

    /**
     * Sets only the ten identity, membership and session fields; all others keep their defaults,
     * so getters such as getNick_name return null and getAge returns 0.
     */
    public User(Long user_id, String mobile,  Integer user_sex ,Integer user_type, Integer is_ident,
                Integer is_frozen, Integer is_perfect, String balance, String member_end_time, String token) {
        super();
        this.user_id = user_id;
        this.mobile = mobile;
        this.user_sex = user_sex;
        this.user_type = user_type;
        this.is_ident = is_ident;
        this.is_frozen = is_frozen;
        this.is_perfect = is_perfect;
        this.balance = balance;
        this.member_end_time = member_end_time;
        this.token = token;
    }
    public String getAccount_number() {
        return account_number;
    }

    public int getAge() {
        return age;
    }

    public String getAgent_income() {
        return agent_income;
    }

    public int getAlbum_photo_count() {
        return album_photo_count;
    }

    public List<Album_photo> getAlbum_photo_json() {
        return album_photo_json;
    }

    public String getAppoint_expect() {
        return appoint_expect;
    }

    public String getAppoint_program() {
        return appoint_program;
    }

    public String getAppoint_range() {
        return appoint_range;
    }

    public String getBalance() {
        return balance;
    }

    public int getBlack_user_id() {
        return black_user_id;
    }

    public String getBust_size() {
        return bust_size;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getCurrent_city() {
        // Falls back to the placeholder text "未知" (unknown) when CheckUtil.isEmpty reports the
        // stored city as empty; otherwise the stored value is returned unchanged.
        if (CheckUtil.isEmpty(current_city)) {
            return "未知";
        }
        return current_city;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getEnter_way() {
        return enter_way;
    }

    public int getExamine_state() {
        return examine_state;
    }

    public String getFirst_recharge() {
        return first_recharge;
    }

    public String getGeneral_agent_income() {
        return general_agent_income;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getHeight() {
        // Same placeholder rule as getCurrent_city: "未知" replaces an empty height.
        if (CheckUtil.isEmpty(height)) {
            return "未知";
        }
        return height;
    }

    public String getImage_amount() {
        return image_amount;
    }

    public int getImg_count() {
        return img_count;
    }

    public String getInvite_code() {
        return invite_code;
    }

    /**
     * Returns the same field as isIs_black; both accessor names exist, and either one reads
     * is_black.
     */
    public boolean getIs_black() {
        return is_black;
    }

    public int getIs_checking() {
        return is_checking;
    }

    public int getIs_distance() {
        return is_distance;
    }

    public Integer getIs_frozen() {
        return is_frozen;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public Integer getIs_ident() {
        return is_ident;
    }

    public int getIs_invisible() {
        return is_invisible;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public int getIs_pay_fee() {
        return is_pay_fee;
    }

    public Integer getIs_perfect() {
        return is_perfect;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public int getIs_video_hide() {
        return is_video_hide;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMember_end_time() {
        return member_end_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetease_token() {
        return netease_token;
    }

    public String getNew_member_price() {
        return new_member_price;
    }

    public String getNfirst_recharge() {
        return nfirst_recharge;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOccupation_name() {
        return occupation_name;
    }

    public String getOld_member_price() {
        return old_member_price;
    }

    public String getOpenid() {
        return openid;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getParty_count() {
        return party_count;
    }

    public String getPassword() {
        // A null password comes back as "", so callers can use String methods without a null
        // check; a stored empty string also comes back as "".
        if (password == null) {
            return "";
        }

        return password;
    }

    public String getPersonal_intro() {
        return personal_intro;
    }

    public String getQq_number() {
        return qq_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRemark() {
        return remark;
    }

    public int getSon_user() {
        return son_user;
    }

    public int getSpread_type() {
        return spread_type;
    }

    public String getStart_up_time() {
        return start_up_time;
    }

    public String getToday_income() {
        return today_income;
    }

    public int getToday_user() {
        return today_user;
    }

    public String getToken() {
        return token;
    }

    public int getTotal_agent() {
        return total_agent;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public int getTotal_ident() {
        return total_ident;
    }

    public String getTotal_income() {
        return total_income;
    }

    public int getTotal_member() {
        return total_member;
    }

    public int getTotal_user() {
        return total_user;
    }

    public int getUser_album_id() {
        return user_album_id;
    }

    public List<UserAssess> getUser_assess_json() {
        return user_assess_json;
    }

    public int getUser_category() {
        return user_category;
    }

    public UserDetail getUser_detail_json() {
        return user_detail_json;
    }

    public int getUser_flag() {
        return user_flag;
    }

    public Long getUser_id() {
        return user_id;
    }

    public Integer getUser_sex() {
        return user_sex;
    }

    public UserSocial getUser_social_account_json() {
        return user_social_account_json;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public String getWeight() {
        // Same placeholder rule as getHeight: "未知" replaces an empty weight.
        if (CheckUtil.isEmpty(weight)) {
            return "未知";
        }
        return weight;
    }

    public boolean isIs_black() {
        return is_black;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public boolean isMy_is_pay_fee() {
        return my_is_pay_fee;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgent_income(String agent_income) {
        this.agent_income = agent_income;
    }

    public void setAlbum_photo_count(int album_photo_count) {
        this.album_photo_count = album_photo_count;
    }

    public void setAlbum_photo_json(List<Album_photo> album_photo_json) {
        this.album_photo_json = album_photo_json;
    }

    public void setAppoint_expect(String appoint_expect) {
        this.appoint_expect = appoint_expect;
    }

    public void setAppoint_program(String appoint_program) {
        this.appoint_program = appoint_program;
    }

    public void setAppoint_range(String appoint_range) {
        this.appoint_range = appoint_range;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBlack_user_id(int black_user_id) {
        this.black_user_id = black_user_id;
    }

    public void setBust_size(String bust_size) {
        this.bust_size = bust_size;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setCurrent_city(String current_city) {
        this.current_city = current_city;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnter_way(String enter_way) {
        this.enter_way = enter_way;
    }

    public void setExamine_state(int examine_state) {
        this.examine_state = examine_state;
    }

    public void setFirst_recharge(String first_recharge) {
        this.first_recharge = first_recharge;
    }

    public void setGeneral_agent_income(String general_agent_income) {
        this.general_agent_income = general_agent_income;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImage_amount(String image_amount) {
        this.image_amount = image_amount;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_black(boolean is_black) {
        this.is_black = is_black;
    }

    public void setIs_checking(int is_checking) {
        this.is_checking = is_checking;
    }

    public void setIs_distance(int is_distance) {
        this.is_distance = is_distance;
    }

    public void setIs_frozen(Integer is_frozen) {
        this.is_frozen = is_frozen;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public void setIs_ident(Integer is_ident) {
        this.is_ident = is_ident;
    }

    public void setIs_invisible(int is_invisible) {
        this.is_invisible = is_invisible;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setIs_pay_fee(int is_pay_fee) {
        this.is_pay_fee = is_pay_fee;
    }

    public void setIs_perfect(Integer is_perfect) {
        this.is_perfect = is_perfect;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setIs_video_hide(int is_video_hide) {
        this.is_video_hide = is_video_hide;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMy_is_pay_fee(boolean my_is_pay_fee) {
        this.my_is_pay_fee = my_is_pay_fee;
    }

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public void setNew_member_price(String new_member_price) {
        this.new_member_price = new_member_price;
    }

    public void setNfirst_recharge(String nfirst_recharge) {
        this.nfirst_recharge = nfirst_recharge;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOccupation_name(String occupation_name) {
        this.occupation_name = occupation_name;
    }

    public void setOld_member_price(String old_member_price) {
        this.old_member_price = old_member_price;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParty_count(int party_count) {
        this.party_count = party_count;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonal_intro(String personal_intro) {
        this.personal_intro = personal_intro;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSon_user(int son_user) {
        this.son_user = son_user;
    }

    public void setSpread_type(int spread_type) {
        this.spread_type = spread_type;
    }

    public void setStart_up_time(String start_up_time) {
        this.start_up_time = start_up_time;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public void setToday_user(int today_user) {
        this.today_user = today_user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal_agent(int total_agent) {
        this.total_agent = total_agent;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setTotal_ident(int total_ident) {
        this.total_ident = total_ident;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public void setTotal_member(int total_member) {
        this.total_member = total_member;
    }

    public void setTotal_user(int total_user) {
        this.total_user = total_user;
    }

    public void setUser_album_id(int user_album_id) {
        this.user_album_id = user_album_id;
    }

    public void setUser_assess_json(List<UserAssess> user_assess_json) {
        this.user_assess_json = user_assess_json;
    }

    public void setUser_category(int user_category) {
        this.user_category = user_category;
    }

    public void setUser_detail_json(UserDetail user_detail_json) {
        this.user_detail_json = user_detail_json;
    }

    public void setUser_flag(int user_flag) {
        this.user_flag = user_flag;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public void setUser_sex(Integer user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_social_account_json(UserSocial user_social_account_json) {
        this.user_social_account_json = user_social_account_json;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /***
     * 判断是不是会员
     */
    public boolean isMember() {
        // Recomputed on every call from user_type and member_end_time; nothing is cached, so
        // updating either field through its setter changes later results.
        return CommonUtil.isMember(user_type, member_end_time);
    }

    /***
     * 获取今日近期访客剩余次数
     */
    public int remindVipVisitCount(Context context, System_set system_set) {
        // Non-members always get 0 remaining, whatever the system_set allowance is, and no
        // database query is made.
        if (!isMember()) {
            return 0;
        }
        // Today's date is used as both the start and the end, so the query covers a single day.
        String now = CommonUtil.getDateString(new Date(), "yyyy-MM-dd");
        UserVisit userVisit = new UserVisit();
        userVisit.setUser_id(user_id + "");
        userVisit.setUser_type(user_type);
        userVisit.setStart_time(now);
        userVisit.setEnd_time(now);
        // The visited user id is left empty rather than naming one user, unlike in the two
        // see-checks, and no buy_type is set.
        userVisit.setVisit_user_id("");
        int count = UserVisitDbm.getInstance(context).visitUserCount(userVisit);
        // Remaining count is the allowance minus today's recorded visits, for example an allowance
        // of 10 with 3 visits gives 7; nothing clamps the result, so it goes negative if count
        // exceeds the allowance.
        return system_set.getVip_visit_count() - count;
    }

    /***
     * 判断能否直接查看相册，false 时需付费查看
     */
    public boolean checkSeeAlbum(Context context, User otherUser) {
        // Only an is_pay_fee of 2 on the viewed user, combined with my_is_pay_fee being false,
        // makes viewing conditional; any other combination falls through to return true.
        if (otherUser.getIs_pay_fee() == 2
                && !otherUser.isMy_is_pay_fee()) {
            // All three conditions must hold: the viewed user's sex equals 2, this user's type
            // equals 2, and isMember is true. Otherwise no query is made and the method returns
            // false.
            if (otherUser.getUser_sex() == 2 && user_type == 2 && isMember()) {//近三天内已访问过该用户则可直接查看
                // Formatting today's date as yyyy-MM-dd and parsing it back drops the time of day,
                // so the window is counted in whole calendar days.
                String endTimeStr = CommonUtil.getDateString(new Date(), "yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(CommonUtil.stringToDate(endTimeStr, "yyyy-MM-dd"));
                // Moves the start three days back: with an end day on the 10th, the start day is
                // the 7th. Whether the end day itself counts depends on how visitUserCount
                // compares the dates.
                c.add(Calendar.DAY_OF_MONTH, -3);
                String startTimeStr = CommonUtil.getDateString(c.getTime(), "yyyy-MM-dd");
                UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(context);
                UserVisit userVisit = new UserVisit();
                userVisit.setUser_id(user_id + "");
                userVisit.setUser_type(user_type);
                // buy_type 1 marks album records; checkSeeSocialOrChat queries with 2, so a record
                // of one kind never unlocks the other.
                userVisit.setBuy_type(1);
                userVisit.setStart_time(startTimeStr);
                userVisit.setEnd_time(endTimeStr);
                userVisit.setVisit_user_id(otherUser.getUser_id() + "");
                int count = userVisitDbm.visitUserCount(userVisit);
                // Only a count of exactly 1 unlocks viewing; 0 matches, or more than 1, fall
                // through to false.
                if (count == 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /***
     * 判断能否直接查看社交账号或聊天，false 时需付费查看
     */
    public boolean checkSeeSocialOrChat(Context context, User otherUser) {
        // A viewed user whose sex equals 1 is always visible without payment and without a query;
        // getUser_sex is unboxed here, so a null value throws.
        if (otherUser.getUser_sex() == 1) {
            return true;
        }
        // A purchase already recorded on the viewed user's social account object unlocks access
        // directly, before any visit lookup is made.
        if (otherUser.getUser_sex() == 2 && otherUser.getUser_social_account_json().isBuy_state()) {
            return true;
        }
        // Same gate as in checkSeeAlbum, but there is no is_pay_fee check, so it applies to every
        // viewed user whose sex equals 2.
        if (otherUser.getUser_sex() == 2 && user_type == 2 && isMember()) {
            String endTimeStr = CommonUtil.getDateString(new Date(), "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            // As in checkSeeAlbum, the day string is parsed back so the three-day window starts at
            // a day boundary.
            c.setTime(CommonUtil.stringToDate(endTimeStr, "yyyy-MM-dd"));
            c.add(Calendar.DAY_OF_MONTH, -3);
            String startTimeStr = CommonUtil.getDateString(c.getTime(), "yyyy-MM-dd");
            UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(context);
            UserVisit userVisit = new UserVisit();
            userVisit.setUser_id(user_id + "");
            userVisit.setUser_type(user_type);
            // buy_type 2 keeps these records separate from the album records, which use 1.
            userVisit.setBuy_type(2);
            userVisit.setStart_time(startTimeStr);
            userVisit.setEnd_time(endTimeStr);
            userVisit.setVisit_user_id(otherUser.getUser_id() + "");
            int count = userVisitDbm.visitUserCount(userVisit);
            // Exactly one matching record is required; any other count leads to false.
            if (count == 1) {
                return true;
            }
        }
        // Reached for any sex value other than 1 or 2, for non-members, and for viewers whose type
        // is not 2.
        return false;
    }
}
