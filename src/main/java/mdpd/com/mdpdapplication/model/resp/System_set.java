/*
 * Plain holder for system-wide settings named after service charges, prices, red packet amounts,
 * money limits, visit counts and a speech ban flag. Money-like values are Strings and counts are
 * ints, and the class does no parsing or range checks. ResultOneResp exposes an instance as
 * system_set, and callers read it field by field through getters.
 */
package mdpd.com.mdpdapplication.model.resp;

public class System_set {
    /**
     * Values such as the three service charges are Strings, so any arithmetic needs a parse first,
     * and that parse must handle null or blank text; setters store the text exactly as given.
     */
    private String agent_service_charge;
    private String balance_cash_remind;
    private String f_vip_party_price;
    /**
     * The two visit counts are ints that default to 0 when never set, so callers cannot tell an
     * unset count from a real zero.
     */
    private int f_vip_visit_count;
    private String f_vip_visit_price;
    /**
     * is_ban_speech is a raw int with no constants or checks here, so any value set is kept as it
     * is.
     */
    private int is_ban_speech;
    /**
     * man_service_charge and woman_service_charge are separate fields; nothing here picks one by
     * user sex, so that choice is left to callers.
     */
    private String man_service_charge;
    private String one_red_packet;
    private String total_red_packet;
    /**
     * user_once_getmoney and user_today_getmoney are both text, and this class does not compare
     * them or enforce any relation between them.
     */
    private String user_once_getmoney;
    private String user_today_getmoney;
    private int vip_visit_count;
    private String woman_service_charge;

    public String getAgent_service_charge() {
        return agent_service_charge;
    }

    public String getBalance_cash_remind() {
        return balance_cash_remind;
    }

    public String getF_vip_party_price() {
        return f_vip_party_price;
    }

    public int getF_vip_visit_count() {
        return f_vip_visit_count;
    }

    public String getF_vip_visit_price() {
        return f_vip_visit_price;
    }

    public int getIs_ban_speech() {
        return is_ban_speech;
    }

    public String getMan_service_charge() {
        return man_service_charge;
    }

    public String getOne_red_packet() {
        return one_red_packet;
    }

    public String getTotal_red_packet() {
        return total_red_packet;
    }

    public String getUser_once_getmoney() {
        return user_once_getmoney;
    }

    public String getUser_today_getmoney() {
        return user_today_getmoney;
    }

    public int getVip_visit_count() {
        return vip_visit_count;
    }

    public String getWoman_service_charge() {
        return woman_service_charge;
    }

    public void setAgent_service_charge(String agent_service_charge) {
        this.agent_service_charge = agent_service_charge;
    }

    public void setBalance_cash_remind(String balance_cash_remind) {
        this.balance_cash_remind = balance_cash_remind;
    }

    public void setF_vip_party_price(String f_vip_party_price) {
        this.f_vip_party_price = f_vip_party_price;
    }

    public void setF_vip_visit_count(int f_vip_visit_count) {
        this.f_vip_visit_count = f_vip_visit_count;
    }

    public void setF_vip_visit_price(String f_vip_visit_price) {
        this.f_vip_visit_price = f_vip_visit_price;
    }

    public void setIs_ban_speech(int is_ban_speech) {
        this.is_ban_speech = is_ban_speech;
    }

    public void setMan_service_charge(String man_service_charge) {
        this.man_service_charge = man_service_charge;
    }

    public void setOne_red_packet(String one_red_packet) {
        this.one_red_packet = one_red_packet;
    }

    public void setTotal_red_packet(String total_red_packet) {
        this.total_red_packet = total_red_packet;
    }

    public void setUser_once_getmoney(String user_once_getmoney) {
        this.user_once_getmoney = user_once_getmoney;
    }

    public void setUser_today_getmoney(String user_today_getmoney) {
        this.user_today_getmoney = user_today_getmoney;
    }

    public void setVip_visit_count(int vip_visit_count) {
        this.vip_visit_count = vip_visit_count;
    }

    public void setWoman_service_charge(String woman_service_charge) {
        this.woman_service_charge = woman_service_charge;
    }
}
