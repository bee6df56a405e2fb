/*
 * Holds user setting switches as public strings on BaseReq, so the switches and image_amount are
 * text and stay null until set.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class SetReq extends BaseReq {
    public String user_id ;
    public String is_invisible ;
    public String is_hide ;
    public String is_checking;
    public String is_distance;
    public String is_pay_fee;
    public String is_video_hide;
    public String image_amount;
}
