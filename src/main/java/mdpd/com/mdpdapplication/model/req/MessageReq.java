/*
 * Holds message request fields as public strings on BaseReq; unset fields stay null.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class MessageReq extends BaseReq {
    public String user_id;
    public String message_type;
    public String sys_message_id;
}
