/*
 * Plain data holder for a relation between two users. It stores the user's id and the related
 * contact's id, along with a meeting time, a user type, a member end time, a purchase type, and an
 * order's start and end times. Every time value is kept as a String, so no date parsing or
 * checking happens here. Fields are read and written only through the getters and setters. The
 * three constructors fill nothing, only the two ids, or everything except start_time and end_time.
 */
package mdpd.com.mdpdapplication.model.resp;

/**
 * 关系用户实体
 */
public class UserVisit {
    private Long id;// id
    private String user_id;// 用户id
    private String visit_user_id;// 关系联系人id
    private String visit_time;// 会面时间
    private Integer user_type;// 用户类型
    private String member_end_time;// 会员结束时间
    private Integer buy_type;//购买类型
    private String start_time; // 订购开始时间
    private String end_time; // 订购结束时间

    public Integer getBuy_type() {
        return buy_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public Long getId() {
        return id;
    }

    public String getMember_end_time() {
        return member_end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public String getVisit_user_id() {
        return visit_user_id;
    }

    public void setBuy_type(Integer buy_type) {
        this.buy_type = buy_type;
    }


    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMember_end_time(String member_end_time) {
        this.member_end_time = member_end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }


    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public void setVisit_user_id(String visit_user_id) {
        this.visit_user_id = visit_user_id;
    }

    /**
     * Fills only the two ids; every other field stays null until its setter is called.
     */
    public UserVisit(String user_id, String visit_user_id) {
        super();
        this.user_id = user_id;
        this.visit_user_id = visit_user_id;
    }

    public UserVisit() {
        super();
    }

    /**
     * start_time and end_time are not parameters here, so an object built this way has both as
     * null until setStart_time and setEnd_time are called.
     */
    public UserVisit(Long id, String user_id, String visit_user_id, String visit_time, Integer user_type, String member_end_time, Integer buy_type) {
        super();
        this.id = id;
        this.user_id = user_id;
        this.visit_user_id = visit_user_id;
        this.visit_time = visit_time;
        this.user_type = user_type;
        this.member_end_time = member_end_time;
        this.buy_type = buy_type;
    }
}
