/*
 * Carries user_conver_id as a string on top of BaseResp; it is null when not filled.
 */
package mdpd.com.mdpdapplication.model.resp;

import mdpd.com.mdpdapplication.base.BaseResp;

public class ChatResp extends BaseResp {
    public String user_conver_id;
}
