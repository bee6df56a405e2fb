/*
 * Carries message-setting switches as public strings, one per notice kind, plus current_user_id.
 * MessageSet holds the same switch names as ints, so values must be turned into text when copied
 * across.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class MessageSetReq extends BaseReq {
    public String boy_apply_view_my_data ;
    public String boy_pay_my_account ;
    public String boy_pay_view_my_photo ;
    public String boy_send_account ;
    public String girl_pass_my_view ;
    public String invite_code_success ;
    public String party_notice ;
    public String private_chat ;
    public String current_user_id ;
}
