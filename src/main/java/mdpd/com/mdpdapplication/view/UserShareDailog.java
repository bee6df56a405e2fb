/*
 * Builds a bottom share sheet with two targets and a cancel entry. Each target row gets a click
 * handler only when its listener was set. That handler passes the dialog with BUTTON_POSITIVE and
 * does not dismiss it; cancel dismisses. After the content is set, the window is pinned to the
 * bottom and widened to the display width.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

/**
*
* @desc   分享弹窗
*
*/

public class UserShareDailog extends Dialog {


    public UserShareDailog(@NonNull Context context) {
        super(context);
    }

    public UserShareDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserShareDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        /**
         * Inside a Dialog subclass, the plain name OnClickListener used by the setters resolves to
         * DialogInterface.OnClickListener, the same type as these fields.
         */
        private DialogInterface.OnClickListener friendListener;
        private DialogInterface.OnClickListener circleListener;
        public Builder(Context context) {
            this.context = context;
        }

        public UserShareDailog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.user_share_dialog, null);
            final UserShareDailog dialog = new UserShareDailog(context, R.style.Dialog);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout friend_layout = layout.findViewById(R.id.ll_friend);
            // Without a listener the row gets no handler here, so taps on it do nothing.
            if (friendListener!=null){
                friend_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The friend and circle handlers both pass BUTTON_POSITIVE, so which
                        // listener runs is the only sign of the chosen target.
                        friendListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            LinearLayout circle_layout = layout.findViewById(R.id.ll_circle);
            if (circleListener!=null){
                circle_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        circleListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            //取消
            TextView tv_cancecl = layout.findViewById(R.id.tv_cancecl);
            tv_cancecl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; no listener is told.
                    dialog.dismiss();
                }
            });
            // Sets the layout again without the earlier params, before the window changes below.
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//此处可以设置dialog显示的位置
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is set to the full display width in pixels and written back through
            // setAttributes so it applies to the shown window.
            params.width = window.getWindowManager().getDefaultDisplay().getWidth();  //设置dialog宽度为屏幕的宽度
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public Builder setFriendListener(OnClickListener friendListener) {
            this.friendListener = friendListener;
            return this;
        }

        public Builder setCircleListener(OnClickListener circleListener) {
            this.circleListener = circleListener;
            return this;
        }
    }
}
