/*
 * One membership plan with a name, a day count, old and new member prices and amounts, and an
 * is_choose flag. The prices and amounts are strings, so comparing or summing them needs parsing
 * first, while days_count is an int.
 */
package mdpd.com.mdpdapplication.model.resp;

public class MemberMealConfig {
    private int id;
    private String set_meal_name;
    private String old_member_price;
    private String old_member_amount;
    private String new_member_price;
    private String new_member_amount;
    /**
     * The plan length as a count of days; 0 when not set.
     */
    private int days_count;
    /**
     * A selection flag kept beside the plan data. It starts false and changes only through
     * setIs_choose.
     */
    private boolean is_choose;

    public int getDays_count() {
        return days_count;
    }

    public int getId() {
        return id;
    }

    public String getNew_member_amount() {
        return new_member_amount;
    }

    public String getNew_member_price() {
        return new_member_price;
    }

    public String getOld_member_amount() {
        return old_member_amount;
    }

    public String getOld_member_price() {
        return old_member_price;
    }

    public String getSet_meal_name() {
        return set_meal_name;
    }

    public boolean isIs_choose() {
        return is_choose;
    }

    public void setDays_count(int days_count) {
        this.days_count = days_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }

    public void setNew_member_amount(String new_member_amount) {
        this.new_member_amount = new_member_amount;
    }

    public void setNew_member_price(String new_member_price) {
        this.new_member_price = new_member_price;
    }

    public void setOld_member_amount(String old_member_amount) {
        this.old_member_amount = old_member_amount;
    }

    public void setOld_member_price(String old_member_price) {
        this.old_member_price = old_member_price;
    }

    public void setSet_meal_name(String set_meal_name) {
        this.set_meal_name = set_meal_name;
    }
}
