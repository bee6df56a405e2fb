/*
 * Holds login request fields, all public strings on top of BaseReq, each left null until a caller
 * sets it.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class LoginReq extends BaseReq {
    public String mobile;
    public String nick_name;
    public String head_img;
    public String password;
    public String code;
    public String openid;
    public String access_token;
}
