/*
 * A shared request body for many user calls. Its public string fields on BaseReq are filled as
 * each call needs, and the rest stay null.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class UserReq extends BaseReq {
    public String appoint_program;
    public String type;
    public String mobile;
    public String nick_name;
    public String invite_code;
    public String recommender;
    public String daw_amount;
    public String tab_type;
    public String user_sex;
    public String start_time;
    public String end_time;
    public String current_user_id;
    public String user_id;
    public String weight;
    public String height;
    public String assess_name;
    public String reason;
    public String content;
    public String appoint_expect;
    public String visit_user_id;
    public String report_user_id;
    public String tab_title;
    public String user_detail_id;
    public String password;
    public String apply_state;
    public String user_detail_apply_id;
    public String head_img;
    public String bust_size;
    public String city;
    public String occupation_name;
    public String real_name;
    public String wechat_account;
    public String qq_number;
    public String is_customer;
    public String appoint_range;
    /**
     * Coordinates are strings here, so callers must turn latitude and longitude into text before
     * setting them.
     */
    public String latitude ;
    public String longitude ;
    public String current_city ;
    public String is_video_hide;
    public String black_user_id ;
    /**
     * The one boolean field, so it starts false rather than null like the others.
     */
    public boolean is_like ;
    public String video_url;
    public String age;
    public String describe;
    public String image_url;
    public String account_number;
    public String wechat_number;
    public String personal_intro;
    public String know_way;
}
