/*
 * Holds red packet request fields: the acting user and the record id, both strings that start
 * null.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class RedReq extends BaseReq {
    public String current_user_id;
    public String red_packet_record_id;
}
