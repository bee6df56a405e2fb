/*
 * Base dialog for the bottom pickers. The constructor inflates the subclass's layout, sizes the
 * window across the screen at the bottom, applies the colours from a Style builder, and wires the
 * cancel and confirm buttons. Both buttons close the dialog first and then call onCancelClick or
 * onSubmit, so subclasses only read their wheels and report. The layout must contain the title
 * bar, content area and both button ids used here, or the constructor fails.
 */
package mdpd.com.mdpdapplication.view.option;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

/**
 * Bottom picker dialog with a cancel / confirm bar, shared by OptionsPickerView and TimePickerView.
 */
abstract class BasePickerView extends Dialog {
    protected final View layout;

    BasePickerView(Style<?> style, int layoutId) {
        super(style.context, R.style.Dialog);
        // Inflated without a parent, so the layout's own root params are dropped; width and height
        // are set explicitly just below.
        layout = LayoutInflater.from(style.context).inflate(layoutId, null);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // Gravity and a full-width layout on the window keep the dialog pinned to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the alpha channel becomes the dim amount: the default 0x66000000 has alpha 102,
        // giving 102/255 = 0.4.
        window.setDimAmount(Color.alpha(style.backgroundId) / 255f);
        layout.findViewById(R.id.rl_picker_title).setBackgroundColor(style.titleBgColor);
        layout.findViewById(R.id.ll_picker_content).setBackgroundColor(style.bgColor);
        TextView tv_cancel = layout.findViewById(R.id.tv_picker_cancel);
        TextView tv_submit = layout.findViewById(R.id.tv_picker_submit);
        tv_cancel.setTextColor(style.cancelColor);
        tv_submit.setTextColor(style.submitColor);
        // An empty or null cancelText keeps the text from the layout.
        if (!TextUtils.isEmpty(style.cancelText)) {
            tv_cancel.setText(style.cancelText);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the callback runs, so the callback can show
                // it again or open another dialog.
                dismiss();
                onCancelClick(v);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(v);
            }
        });
    }

    protected abstract void onSubmit(View v);

    /**
     * Default does nothing: cancel just closes the dialog.
     */
    protected void onCancelClick(View v) {
    }

    /**
     * The colour options both builders take. Divider colour is accepted and not drawn.
     */
    @SuppressWarnings("unchecked")
    static abstract class Style<B extends Style<B>> {
        final Context context;
        /**
         * Defaults apply when a setter is not called; cancelText stays null, which keeps the
         * layout's text.
         */
        int bgColor = Color.WHITE, titleBgColor = Color.parseColor("#F8F8F8"), backgroundId = 0x66000000;
        int submitColor = Color.parseColor("#FF4E6D"), cancelColor = Color.parseColor("#B1BDCA");
        String cancelText;

        Style(Context context) {
            this.context = context;
        }

        public B setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return (B) this;
        }

        public B setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return (B) this;
        }

        /**
         * Colour of the mask outside the picker; only its alpha is used, as the dim amount.
         */
        public B setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return (B) this;
        }

        public B setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return (B) this;
        }

        public B setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return (B) this;
        }

        public B setDividerColor(int dividerColor) {
            return (B) this;
        }
    }
}
