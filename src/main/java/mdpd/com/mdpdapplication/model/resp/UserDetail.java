/*
 * A data holder for a user's detail section, which User keeps in user_detail_json. It repeats
 * several User fields: appointment preferences, body measurements, occupation and personal
 * introduction. getHeight and getWeight return the placeholder "未知" when CheckUtil.isEmpty judges
 * the stored value empty, matching the same getters on User. Every other getter returns the stored
 * value as it is, so an unset String comes back as null and an unset int as 0. Here user_id is an
 * int, while User stores its own id as a Long.
 */
package mdpd.com.mdpdapplication.model.resp;

import mdpd.com.mdpdapplication.utils.CheckUtil;

public class UserDetail {
    private  String appoint_expect;

    private  String appoint_program;
    private  String appoint_range;

    private  String bust_size;
    private String created_time;
    private  String height;
    private  int id;

    private  int is_checking;
    /**
     * A separate int beside is_checking, with its own accessors; the two fields are never compared
     * or combined in this class.
     */
    private  int is_checking_apply;
    private String occupation_name;
    private  String personal_intro;
    private  int user_id;
    private  String weight;

    public String getAppoint_expect() {
        return appoint_expect;
    }

    public String getAppoint_program() {
        return appoint_program;
    }

    public String getAppoint_range() {
        return appoint_range;
    }

    public String getBust_size() {
        return bust_size;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getHeight() {
        // Returns "未知" (unknown) instead of an empty height, so display code gets text even when
        // no height is stored.
        if (CheckUtil.isEmpty(height)) {
            return "未知";
        }
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIs_checking() {
        return is_checking;
    }

    public int getIs_checking_apply() {
        return is_checking_apply;
    }

    public String getOccupation_name() {
        return occupation_name;
    }

    public String getPersonal_intro() {
        return personal_intro;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getWeight() {
        // Same placeholder rule as getHeight, applied to weight.
        if (CheckUtil.isEmpty(weight)) {
            return "未知";
        }
        return weight;
    }

    public void setAppoint_expect(String appoint_expect) {
        this.appoint_expect = appoint_expect;
    }

    public void setAppoint_program(String appoint_program) {
        this.appoint_program = appoint_program;
    }

    public void setAppoint_range(String appoint_range) {
        this.appoint_range = appoint_range;
    }

    public void setBust_size(String bust_size) {
        this.bust_size = bust_size;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_checking(int is_checking) {
        this.is_checking = is_checking;
    }

    public void setIs_checking_apply(int is_checking_apply) {
        this.is_checking_apply = is_checking_apply;
    }

    public void setOccupation_name(String occupation_name) {
        this.occupation_name = occupation_name;
    }

    public void setPersonal_intro(String personal_intro) {
        this.personal_intro = personal_intro;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
