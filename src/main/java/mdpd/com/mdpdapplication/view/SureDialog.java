/*
 * Confirmation dialog assembled by a Builder. The setters store an optional title, message, button
 * text and click listener. create() inflates the layout, sizes the content to 73% of the screen
 * width, hides the title or message when empty and wires the single button. With a listener the
 * button only forwards BUTTON_POSITIVE and leaves dismissing to that listener; without one it just
 * dismisses. create() does not show the dialog.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.CheckUtil;

public class SureDialog extends Dialog {
    public SureDialog(@NonNull Context context) {
        super(context);
    }

    public SureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SureDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class Builder{
        private Context context;
        /**
         * Null until set; create() treats null and empty alike through CheckUtil.isNotEmpty.
         */
        private String title,messag;
        private String sureBttonText;
        /**
         * When null, the button's click dismisses the dialog instead of calling a listener.
         */
        private DialogInterface.OnClickListener   sureListener;
        public Builder(Context context) {
            this.context=context;
        }
        public Builder setTitle(String title){
            this.title=title;
            return this;
        }
        public Builder setMessage(String message){
            this.messag=message;
            return this;
        }
        public Builder setSureBttonText(String sureBttonText){
            this.sureBttonText=sureBttonText;
            return this;
        }
        /**
         * Sets the text and the listener together; the single-argument overload below changes only
         * the listener and keeps any earlier text.
         */
        public Builder setSureBtton(String sureBttonText,DialogInterface.OnClickListener onClickListener){
            this.sureBttonText=sureBttonText;
            this.sureListener=onClickListener;
            return this;
        }
        public Builder setSureBtton(DialogInterface.OnClickListener onClickListener){
            this.sureListener=onClickListener;
            return this;
        }

        public SureDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SureDialog dialog = new SureDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.sure_dialog, null);
            // Adding the layout to the window first lets dialog.findViewById below find
            // ll_confirm, the text views and the button.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm =new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            LinearLayout linearLayout = dialog.findViewById(R.id.ll_confirm);
            // Copying keeps the layout's current height, so only the width set below is replaced.
            LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(linearLayout.getLayoutParams()); //取控件当前的布局参数
            Log.e("dialog", "dialog:width:"+linearParams.width+",height:"+linearParams.height);

            // For example, a 1080-pixel-wide screen gives (int)(1080 × 0.73) = 788, with the
            // fraction dropped by the cast.
            linearParams.width =(int) (dm.widthPixels*0.73); //控件的宽设为屏幕宽度的0.73
            Log.e("dialog", "dialog:width:"+linearParams.width+",height:"+linearParams.height);
            linearLayout .setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // An empty title or message collapses its view with GONE so that it takes no space.
            if (CheckUtil.isNotEmpty(title)){
                TextView tv_title=dialog.findViewById(R.id.tv_title);
                tv_title.setText(title);
            }else {
                TextView tv_title=dialog.findViewById(R.id.tv_title);
                tv_title.setVisibility(View.GONE);
            }
            if(CheckUtil.isNotEmpty(messag)){
                TextView tv_message=dialog.findViewById(R.id.tv_message);
                tv_message.setText(messag);
            }else {
                TextView tv_message=dialog.findViewById(R.id.tv_message);
                tv_message.setVisibility(View.GONE);
            }
            Button bt_sure = dialog.findViewById(R.id.bt_sure);
            // Empty text leaves the layout's default button label.
            if (CheckUtil.isNotEmpty(sureBttonText)){
                bt_sure.setText(sureBttonText);
            }
            // The listener path does not dismiss; the listener must call dismiss on the
            // DialogInterface it receives if the dialog should close.
            if (sureListener!=null){
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sureListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }else {
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
