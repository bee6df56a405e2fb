/*
 * A data holder for a user's social-account data: QQ and WeChat numbers, a hide flag and a
 * purchase flag. User keeps one in user_social_account_json, and checkSeeSocialOrChat reads
 * buy_state on the viewed user's instance.
 */
package mdpd.com.mdpdapplication.model.resp;

public class UserSocial {
    private  int id;
    private  int is_hide;

    private  String qq_number;
    private  String wechat_number;
    /**
     * When true, User.checkSeeSocialOrChat grants access to a viewed user whose sex equals 2
     * without querying visit records; it defaults to false.
     */
    private  boolean buy_state;
    public int getId() {
        return id;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public String getQq_number() {
        return qq_number;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public boolean isBuy_state() {
        return buy_state;
    }

    public void setBuy_state(boolean buy_state) {
        this.buy_state = buy_state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }
}
