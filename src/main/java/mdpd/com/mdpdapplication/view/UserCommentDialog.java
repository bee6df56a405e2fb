/*
 * Builds a dialog that shows a header image, a message and a list of UserAssess tags, and lets the
 * user toggle tags and confirm them. The Builder collects settings, and create() reads them once:
 * it splits the list into two columns, wires tap handlers that flip each tag's chosen flag and its
 * count, and on confirm passes the chosen names, joined by commas, to onClickListener. The tag
 * objects are the caller's own, so toggles change them in place. Closing or cancelling undoes any
 * taps that are still chosen. Setters must run before create(), which does not see later changes.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.UserAssess;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.web.adapter.FullyGridLayoutManager;
import mdpd.com.mdpdapplication.web.adapter.UserCommentAdapter;

/**
 *
 * 评价
 */
public class UserCommentDialog extends Dialog {


    public UserCommentDialog(@NonNull Context context) {
        super(context);
    }

    public UserCommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserCommentDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        /**
         * When false, tags are read-only: there are no tap handlers and no confirm button, and
         * nothing is reset on close or cancel.
         */
        private boolean isShowBt = true;
        /**
         * Holds the caller's list itself (setList stores the reference). A null list is allowed
         * and leads to hidden columns.
         */
        private List<UserAssess> list = new ArrayList<>();
        /**
         * Filled anew by every create() call. The confirm and reset loops walk these
         * two lists, not the original one.
         */
        private List<UserAssess> list_left = new ArrayList<>();
        private List<UserAssess> list_right = new ArrayList<>();
        private onClickListener clickListener;
        private String msg;
        private String head_url;
        private int is_shield;

        public Builder(Context context) {
            this.context = context;
        }

        public UserCommentDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.user_comment_dialog, null);
            final UserCommentDialog dialog = new UserCommentDialog(context, R.style.Dialog);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            // rl_commen is looked up through the dialog, so this must follow setContentView;
            // before that the dialog has no views to find.
            RelativeLayout rl_commen = dialog.findViewById(R.id.rl_commen);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rl_commen.getLayoutParams());
            // Width is 73% of the screen width in pixels, truncated: on a 1080-pixel-wide screen,
            // 1080 × 0.73 = 788.4 becomes 788. Height and the other values come from the copied
            // params.
            params.width = (int) (outMetrics.widthPixels * 0.73);
            rl_commen.setLayoutParams(params);

            ImageView iv_head_url = layout.findViewById(R.id.iv_head_url);
            // With no head URL the image view keeps whatever the layout gives it. When is_shield
            // equals 2, a fixed local image is shown and the URL is not loaded.
            if (CheckUtil.isNotEmpty(head_url)) {
                if(is_shield==2) {
                    iv_head_url.setImageResource(R.mipmap.head_image_hide_icon);
                }else{
                    CommonUtil.setCircleImage(context, head_url, R.mipmap.user_info_default_head_icon,
                            R.mipmap.user_info_default_head_icon, 27,iv_head_url);
                }
            }

            if (CheckUtil.isNotEmpty(msg)) {
                TextView textView = layout.findViewById(R.id.tv_message);
                textView.setText(msg);
            }

            RecyclerView recyclerView1 = layout.findViewById(R.id.recyler1);
            RecyclerView recyclerView2 = layout.findViewById(R.id.recyler2);

            // Clearing first matters if create() is called more than once on one Builder;
            // otherwise each call would append the list again.
            list_left.clear();
            list_right.clear();
            if (list != null && list.size() > 0) {
                // Even indexes go to the left column and odd ones to the right, so the list is
                // read across rows. For five items a,b,c,d,e, left gets a,c,e and right gets b,d.
                for (int i = 0; i < list.size(); i += 2) {
                    if (i < list.size()) {
                        list_left.add(list.get(i));
                    }
                    if (i + 1 < list.size()) {
                        list_right.add(list.get(i + 1));
                    }
                }
                // Each column gets its own adapter over its own sublist. The click handlers below
                // index into that sublist by the tapped position, so a position in one column
                // never maps to the other.
                final UserCommentAdapter userCommentAdapter1 = new UserCommentAdapter(R.layout.user_comment_item, list_left, context);
                recyclerView1.setAdapter(userCommentAdapter1);
                // One span per grid, so each column lays its items out in a single vertical line.
                recyclerView1.setLayoutManager(new FullyGridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
                userCommentAdapter1.setNewData(list_left);

                final UserCommentAdapter userCommentAdapter2 = new UserCommentAdapter(R.layout.user_comment_item, list_right, context);
                recyclerView2.setAdapter(userCommentAdapter2);
                recyclerView2.setLayoutManager(new FullyGridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
                userCommentAdapter2.setNewData(list_right);

                if (isShowBt) {
                    // Tapping flips the tag's chosen flag and moves its count with it. An unchosen
                    // tag with count 3 becomes chosen with 4, and a second tap returns it to
                    // unchosen with 3. notifyDataSetChanged redraws the whole column so it shows
                    // the new state.
                    recyclerView1.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            list_left.get(position).setIs_choose(!list_left.get(position).isIs_choose());
                            list_left.get(position).setAssess_count(list_left.get(position).isIs_choose() ? list_left.get(position).getAssess_count() + 1 : list_left.get(position).getAssess_count() - 1);
                            userCommentAdapter1.notifyDataSetChanged();
                        }
                    });
                    recyclerView2.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            list_right.get(position).setIs_choose(!list_right.get(position).isIs_choose());
                            list_right.get(position).setAssess_count(list_right.get(position).isIs_choose() ? list_right.get(position).getAssess_count() + 1 : list_right.get(position).getAssess_count() - 1);
                            userCommentAdapter2.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // With a null or empty list both columns are hidden and no tap handlers are set;
                // confirm then reports an empty string.
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
            }
            //评价
            Button bt_sure = layout.findViewById(R.id.bt_sure);
            if (!isShowBt) {
                bt_sure.setVisibility(View.GONE);
            } else {
                // Confirm joins the names of chosen tags, left column first and then right, with
                // commas and no spaces: a and c chosen on the left and b on the right give
                // "a,c,b". With none chosen the string stays empty. The dialog is not dismissed
                // here and selections are not reset; the listener gets the dialog so it can close
                // it. clickListener is called without a null check, so it must be set whenever
                // isShowBt is true.
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String names = "";
                        for (UserAssess userAssess : list_left) {
                            if (userAssess.isIs_choose()) {
                                if (CheckUtil.isEmpty(names)) {
                                    names = userAssess.getAssess_name();
                                } else {
                                    names = names + "," + userAssess.getAssess_name();
                                }
                            }
                        }
                        for (UserAssess userAssess : list_right) {
                            if (userAssess.isIs_choose()) {
                                if (CheckUtil.isEmpty(names)) {
                                    names = userAssess.getAssess_name();
                                } else {
                                    names = names + "," + userAssess.getAssess_name();
                                }
                            }
                        }
                        clickListener.onClick(names, dialog);
                    }
                });
            }
            if (isShowBt) {
                // Runs when the dialog is cancelled, for example by the back key. It clears every
                // chosen tag and lowers its count by one, restoring the counts seen before the
                // taps.
                dialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        for (UserAssess userAssess : list_left) {
                            if (userAssess.isIs_choose()) {
                                userAssess.setIs_choose(false);
                                userAssess.setAssess_count(userAssess.getAssess_count() - 1);
                            }
                        }
                        for (UserAssess userAssess : list_right) {
                            if (userAssess.isIs_choose()) {
                                userAssess.setIs_choose(false);
                                userAssess.setAssess_count(userAssess.getAssess_count() - 1);
                            }
                        }
                    }
                });
            }

            ImageView iv_close = layout.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dismiss() does not trigger the cancel listener, so the close icon repeats
                    // the same reset before dismissing. Without it, taps made before closing would
                    // stay counted on the shared objects.
                    if (isShowBt) {
                        for (UserAssess userAssess : list_left) {
                            if (userAssess.isIs_choose()) {
                                userAssess.setIs_choose(false);
                                userAssess.setAssess_count(userAssess.getAssess_count() - 1);
                            }
                        }
                        for (UserAssess userAssess : list_right) {
                            if (userAssess.isIs_choose()) {
                                userAssess.setIs_choose(false);
                                userAssess.setAssess_count(userAssess.getAssess_count() - 1);
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });
            // Sets the same layout again, this time without the MATCH_PARENT/WRAP_CONTENT params
            // passed earlier.
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setClickListener(onClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setShowBt(boolean showBt) {
            isShowBt = showBt;
            return this;
        }

        public Builder setList(List<UserAssess> list) {
            this.list = list;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHead_url(String head_url) {
            this.head_url = head_url;
            return this;
        }

        public Builder setIs_shield(int is_shield) {
            this.is_shield = is_shield;
            return this;
        }
    }

    /**
     * Receives the comma-joined chosen names and the dialog, which the listener is left to
     * dismiss.
     */
    public interface onClickListener {
        void onClick(String names, DialogInterface dialog);
    }
}
