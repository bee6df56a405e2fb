/*
 * Binds chat records into rows, but convert only stretches each row's ll_chat container to the
 * full screen width; no record fields are bound here.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.ChatRecord;

public class ChatItemAdapter extends BaseQuickAdapter<ChatRecord, BaseViewHolder> {

    private Context context;

    public ChatItemAdapter(int layoutResId, List<ChatRecord> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRecord chatRecord) {
        LinearLayout ll_chat = helper.getView(R.id.ll_chat);
        // The width comes from the default display's metrics on every bind. ll_chat's parent must
        // be a RelativeLayout, or the cast of its layout params throws.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_chat.getLayoutParams();
        params.width = outMetrics.widthPixels;
        ll_chat.setLayoutParams(params);
    }
}
