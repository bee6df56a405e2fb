/*
 * Shows a message containing an invite code, with the code highlighted, and lets the user copy the
 * code. The message is held in the static field message. If it has no invite code yet, initUI
 * fetches one from the server and initData renders it when the reply arrives; otherwise initData
 * renders at once. initData also sends a second request when the message's is_read is 1. The back
 * arrow and the back key both go through gotoBack.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.utils.SystemUtils;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class ShowCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;//标题

    @BindView(R.id.tv_code)
    TextView tv_code;//信息

    @BindView(R.id.tv_time)
    TextView tv_time;//时间

    /**
     * Static and public, so it is shared by every instance and outlives this activity; a value set
     * before launch, or fetched on an earlier visit, skips the request in initUI.
     */
    public static Message message = new Message();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_code_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("查收邀请码");
        // An empty invite code triggers the fetch; the views stay blank until onSuccess, and a
        // failure leaves them blank.
        if (CheckUtil.isEmpty(message.getInvite_code())) {
            MessageReq messageReq = new MessageReq();
            messageReq.actType = "107";
            messageReq.user_id = new SPUtils(this).getString("user_id");
            messageReq.token = new SPUtils(this).getString("token");
            // Signed as the MD5 of actType, from, token and user_id, followed by a fixed key, in
            // that order.
            messageReq.secret_key = MD5.md5
                    (messageReq.actType + messageReq.from + messageReq.token + messageReq.user_id + "YOUR_SECRET_KEY");
            addSubscription(apiService.show_code(messageReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<Message>>() {
                @Override
                public void onFailure(int code, String msg) {}
                @Override
                public void onSuccess(ResultOneResp<Message> model) {
                    // Replaces the shared message, so later visits reuse this result without
                    // another request.
                    message = model.value;
                    initData();
                }
                @Override
                public void onCompoleted() {}
            }));
        }else{
            initData();
        }
    }

    private void initData(){
        tv_code.setText(message.getContent());
        // Colours the text from the first occurrence of the invite code up to its end. For
        // example, content "code: AB12" with code "AB12" gives start 6 and end 10.
        TextViewUtil.setTextColor(tv_code, message.getContent(),
                Color.parseColor("#6AA0FC"), message.getContent()
                        .indexOf(message.getInvite_code()),
                message.getContent().indexOf(message.getInvite_code())+message.getInvite_code().length());
        tv_time.setText(message.getCreated_time());
        // Only a message whose is_read is 1 sends the actType 118 request, and that request's
        // reply is ignored.
        if (message.getIs_read() == 1) {
            MessageReq messageReq = new MessageReq();
            messageReq.actType = "118";
            messageReq.sys_message_id = message.getId() + "";
            // Unlike the fetch, this signature covers only actType, from and the message id, plus
            // the fixed key.
            messageReq.secret_key = MD5.md5
                    (messageReq.actType + messageReq.from +messageReq.sys_message_id+ "YOUR_SECRET_KEY");
            addSubscription(apiService.msg_operate(messageReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                @Override
                public void onFailure(int code, String msg) {}
                @Override
                public void onSuccess(BaseResp model) {}
                @Override
                public void onCompoleted() {}
            }));
        }
    }

    @Override
    protected void gotoBack() {
        // If at most one activity is alive, ManWelcomeActivity is started before this one
        // finishes; otherwise finishing returns to the screen beneath.
        if(MdpdApplication.getInstance().notDestroyedActivity() <= 1){
            Intent intent = new Intent(ShowCodeActivity.this, ManWelcomeActivity.class);
            startActivity(intent);
            finish();
            outerActivity();
        }else{
            finish();
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                gotoBack();
                break;
            case R.id.ll_code://复制
                // The boolean result of copy decides whether the "copied" toast appears.
                if (SystemUtils.copy(this, message.getInvite_code())) {
                    showMsg("已复制");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            gotoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
