/*
 * Bottom picker with one or two NumberPicker wheels. setPicker loads the first list and, when a
 * second list of lists is given, shows the second wheel filled with the entry matching the first
 * wheel's value. Turning the first wheel reloads the second with that entry, reset to index 0.
 * setPicker must be called after build() and before the dialog is used, or confirm reports
 * nothing.
 */
package mdpd.com.mdpdapplication.view.option;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.option.listener.IPickerViewData;

/**
 * One or two linked option wheels: the second column shows the list of the first column's
 * choice. Confirm hands the chosen indexes to the listener.
 */
public class OptionsPickerView extends BasePickerView {
    private final Builder builder;
    private final NumberPicker np_option1, np_option2;
    /**
     * Starts empty so that confirming before setPicker skips the listener.
     */
    private List<?> options1 = Collections.emptyList();
    /**
     * Null means single-column mode: the second wheel is hidden and reports index 0.
     */
    private List<? extends List<?>> options2;

    private OptionsPickerView(Builder builder) {
        super(builder, R.layout.options_picker_view);
        this.builder = builder;
        np_option1 = layout.findViewById(R.id.np_option1);
        np_option2 = layout.findViewById(R.id.np_option2);
        np_option1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2 != null) {
                    // The new first-column value selects the child list, and the second wheel
                    // restarts at index 0.
                    fill(np_option2, children(newVal), 0);
                }
            }
        });
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        // The builder's preselected index is used when it is in range; otherwise the wheel starts
        // at 0.
        fill(np_option1, options1, builder.option1);
        np_option2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        if (options2 != null) {
            // Uses the first wheel's actual value after range checks, so the child list always
            // matches what is shown.
            fill(np_option2, children(np_option1.getValue()), builder.option2);
        }
    }

    private List<?> children(int index) {
        // A first-column index with no matching child list gives null, which fill shows as one
        // blank entry.
        return index < options2.size() ? options2.get(index) : null;
    }

    /**
     * Rebuilds a wheel from a list, using getPickerViewText() for IPickerViewData items and
     * String.valueOf otherwise. The array has at least one entry, so min 0 and max 0 stay valid
     * for an empty or null list, which shows a single blank.
     */
    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Clears the old labels before changing the range, so a shorter old array is never indexed
        // with a larger new maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        // No wrap-around, so the wheel stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        // An out-of-range selection falls back to 0: with 3 items and a selection of 5, the first
        // item is shown.
        picker.setValue(selected >= 0 && selected < texts.length ? selected : 0);
    }

    @Override
    protected void onSubmit(View v) {
        // With no first-column items nothing is reported, even when a listener is set.
        if (builder.listener != null && !options1.isEmpty()) {
            // The third index is always 0. On a blank second wheel the second index is 0 even
            // though the child list is empty.
            builder.listener.onOptionsSelect(np_option1.getValue(), options2 == null ? 0 : np_option2.getValue(), 0, v);
        }
    }

    public static class Builder extends Style<Builder> {
        private final OnOptionsSelectListener listener;
        /**
         * Both preselected indexes default to 0.
         */
        private int option1, option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /**
         * Accepted for the callers' chains; the wheels keep their own text size.
         */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
