/*
 * Builds the options picker and the time picker on a plain Activity, shows each as a dialog and
 * clicks its buttons by view id. Each test checks what the listeners receive and whether the
 * dialog closes. Results leave the anonymous listeners through one-element arrays.
 */
package mdpd.com.mdpdapplication.view.option;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PickerViewTest extends AppTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = open(Activity.class);
    }

    @Test
    public void optionsPicker_secondColumnFollowsFirstAndSubmitHandsIndexes() {
        // -1 marks a column whose listener never ran.
        final int[] chosen = {-1, -1};
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                chosen[0] = options1;
                chosen[1] = options2;
            }
        }).setSelectOptions(1, 2).build();
        List<List<String>> cups = Arrays.asList(Arrays.asList("A", "B"), Arrays.asList("A", "B", "C"));
        picker.setPicker(Arrays.asList("75", "80"), cups);
        picker.show();

        NumberPicker second = (NumberPicker) picker.findViewById(R.id.np_option2);
        // Three values, taken from the inner list at index 1 rather than index 0's two, prove that
        // the second column follows the first.
        assertArrayEquals(new String[]{"A", "B", "C"}, second.getDisplayedValues());
        picker.findViewById(R.id.tv_picker_submit).performClick();

        assertEquals(1, chosen[0]);
        assertEquals(2, chosen[1]);
        // Submit both calls the listener with the preselected indexes and dismisses the dialog.
        assertFalse(picker.isShowing());
    }

    @Test
    public void timePicker_keepsRangeAndCancelGoesToTimeCancelListener() {
        final Date[] submitted = {null}, cancelled = {null};
        Calendar start = new GregorianCalendar(2030, Calendar.MAY, 17);
        TimePickerView picker = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                submitted[0] = date;
            }
        }).setRangDate(start, null).setDate(new GregorianCalendar(2020, Calendar.JANUARY, 1))
                .setCancelText("不限时间").setTimeCancelListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        cancelled[0] = date;
                    }
                }).build();
        picker.show();

        TextView cancel = (TextView) picker.findViewById(R.id.tv_picker_cancel);
        assertEquals("不限时间", cancel.getText().toString());
        cancel.performClick();
        assertNull(submitted[0]);
        // Cancel gives the time cancel listener the shown date, already held at the range start,
        // and leaves the submit listener's slot null.
        assertEquals(start.getTime(), cancelled[0]);

        // The same picker can be shown again after cancelling, and submit then hands over that
        // same start date.
        picker.show();
        picker.findViewById(R.id.tv_picker_submit).performClick();
        assertEquals(start.getTime(), submitted[0]);
    }
}
