/*
 * Pairs a picker label with a numeric age: the picker shows age_name through getPickerViewText,
 * while the number stays available through getAge.
 */
package mdpd.com.mdpdapplication.model.dialog;

import mdpd.com.mdpdapplication.view.option.listener.IPickerViewData;

public class AgePicker implements IPickerViewData {
    private String age_name;

    public int getAge() {
        return age;
    }

    public String getAge_name() {
        return age_name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAge_name(String age_name) {
        this.age_name = age_name;
    }

    private int age;

    public AgePicker() {
    }

    public AgePicker(String age_name, int age) {
        this.age_name = age_name;
        this.age = age;
    }


    /**
     * Returns the label, not the number. The no-arg constructor leaves age_name null, so a picker
     * fed such an object gets null text.
     */
    @Override
    public String getPickerViewText() {
        return age_name;
    }
}
