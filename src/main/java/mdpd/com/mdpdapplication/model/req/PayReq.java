/*
 * Holds payment request fields as public strings on BaseReq.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class PayReq extends BaseReq{
    public String current_user_id;
    /**
     * Starts as the string "0" instead of null, so a request built without a related user still
     * carries a value in this field.
     */
    public String relation_user_id="0";
    public String relation_id;
    public String pay_type;
    public String buy_type;
    public String buy_amount;
}
