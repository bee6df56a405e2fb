/*
 * Holds party request fields on BaseReq. All are strings left null until set, except is_like.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class PartyReq extends BaseReq {
    public String current_city;
    public String expect_content;
    public String is_sex_view;
    public String type;
    public String user_sex;
    public String image_url;
    public String theme;
    public String party_time;
    public String describe;
    public String content;
    public String party_id;
    public String current_user_id;
    public String user_id;
    public String is_ban;
    public String reason;
    public String buy_record_id;
    public String notice_id;
    public String slot_time;
    /**
     * The only non-string field here, so unlike the others it never holds null and starts as
     * false.
     */
    public boolean is_like;
    public String city_name;
    public String tab_type;
}
