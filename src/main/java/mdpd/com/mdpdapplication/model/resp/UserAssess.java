/*
 * A plain data holder for one assessment entry: a name, a count, the appraiser and owning user ids
 * and a chosen flag. User keeps a list of these in user_assess_json, and the fields are read and
 * written through plain getters and setters with no logic.
 */
package mdpd.com.mdpdapplication.model.resp;

public class UserAssess {
    private int appraiser;
    private int assess_count;
    private String assess_name;
    private int id;
    /**
     * Read through isIs_choose; it defaults to false until setIs_choose is called.
     */
    private boolean is_choose;

    private int user_id;
    public int getAppraiser() {
        return appraiser;
    }

    public int getAssess_count() {
        return assess_count;
    }

    public String getAssess_name() {
        return assess_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isIs_choose() {
        return is_choose;
    }

    public void setAppraiser(int appraiser) {
        this.appraiser = appraiser;
    }

    public void setAssess_count(int assess_count) {
        this.assess_count = assess_count;
    }

    public void setAssess_name(String assess_name) {
        this.assess_name = assess_name;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
