/*
 * Bottom date picker holding one DatePicker for year, month and day. The constructor applies the
 * builder's optional min and max dates and then the initial date, or today. Confirm passes the
 * shown date to the main listener; cancel passes it to the optional cancel listener. The date
 * returned is midnight in the default time zone.
 */
package mdpd.com.mdpdapplication.view.option;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mdpd.com.mdpdapplication.R;

/**
 * Date picker (year, month, day). Confirm hands the chosen date to the listener; cancel hands
 * it to the time cancel listener where one is set.
 */
public class TimePickerView extends BasePickerView {
    private final Builder builder;
    private final DatePicker dp_date;

    private TimePickerView(Builder builder) {
        super(builder, R.layout.time_picker_view);
        this.builder = builder;
        dp_date = layout.findViewById(R.id.dp_date);
        // Bounds are set before the initial date, so a date outside them is clamped by DatePicker
        // rather than shown.
        if (builder.startDate != null) {
            dp_date.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            dp_date.setMaxDate(builder.endDate.getTimeInMillis());
        }
        // With no date set, the wheel opens on the current day.
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        // Calendar months and DatePicker months both count from 0, so the month passes through
        // unchanged.
        dp_date.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    private Date getDate() {
        // Only year, month and day are kept; the time of day is midnight in the default time zone.
        return new GregorianCalendar(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth()).getTime();
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(getDate(), v);
        }
    }

    @Override
    protected void onCancelClick(View v) {
        // Without a cancel listener, cancel just closes the dialog and the shown date is
        // discarded.
        if (builder.cancelListener != null) {
            builder.cancelListener.onTimeSelect(getDate(), v);
        }
    }

    public static class Builder extends Style<Builder> {
        private final OnTimeSelectListener listener;
        private OnTimeSelectListener cancelListener;
        /**
         * Each of these may be null: date falls back to today, and a null bound leaves that side
         * open.
         */
        private Calendar date, startDate, endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * Accepted for the callers' chains, which all ask for year, month and day.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * A null bound leaves that side open.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Stored in the shared Style field that BasePickerView applies to the cancel button.
         */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Makes the cancel button a choice of its own: it hands the shown date to this listener.
         */
        public Builder setTimeCancelListener(OnTimeSelectListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
