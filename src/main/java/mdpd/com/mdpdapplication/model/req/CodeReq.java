/*
 * Holds verification-code request fields as public strings on BaseReq; each stays null until
 * assigned.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class CodeReq extends BaseReq {
    public String mobile;
    public String code;
    public String send_type;
    public String user_id;
}
