/*
 * A concrete entry for the pick-option list. option_text gives the shown text and option_statu
 * gives the callback value, while the chosen flag comes from PickOptionData.
 */
package mdpd.com.mdpdapplication.model.dialog;

public class Option extends PickOptionData {
    private String option_text;
    private String option_statu;

    public Option() {
    }

    public Option(String option_text, String option_statu) {
        this.option_text = option_text;
        this.option_statu = option_statu;
    }


    @Override
    public String getPickOptionText() {
        return option_text;
    }

    /**
     * Returns the status string rather than the label, so two options with the same text can still
     * be told apart by their callback value.
     */
    @Override
    public String getCallBackData() {
        return option_statu;
    }

    public String getOption_statu() {
        return option_statu;
    }

    public String getOption_text() {
        return option_text;
    }

    public void setOption_statu(String option_statu) {
        this.option_statu = option_statu;
    }

    public void setOption_text(String option_text) {
        this.option_text = option_text;
    }

}
