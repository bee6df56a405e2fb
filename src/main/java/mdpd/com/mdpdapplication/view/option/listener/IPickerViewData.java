/*
 * Item text source for the wheels of OptionsPickerView; other items are shown through
 * String.valueOf.
 */
package mdpd.com.mdpdapplication.view.option.listener;

/**
 * An item of OptionsPickerView; its wheel shows getPickerViewText().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
