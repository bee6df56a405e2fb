/*
 * A base for selectable options: subclasses give the display text and callback value, and this
 * class keeps a chosen flag for each item that starts false.
 */
package mdpd.com.mdpdapplication.model.dialog;

public abstract class PickOptionData {
    private boolean is_choose = false;

    public boolean isIs_choose() {
        return is_choose;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }
    public abstract String getPickOptionText();
    public abstract String getCallBackData();

    /**
     * Prints only the chosen flag; the text and callback value that subclasses supply are left
     * out.
     */
    @Override
    public String toString() {
        return "PickOptionData{" +
                "is_choose=" + is_choose +
                '}';
    }
}
