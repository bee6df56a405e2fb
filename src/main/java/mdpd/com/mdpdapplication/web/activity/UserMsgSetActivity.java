/*
 * Screen of push-notification switches for the signed-in user. initUI picks which block of
 * switches to show from the stored sex value and requests the current settings, checking each
 * switch from the reply. Each switch tap reaches onClick, which calls one setter that sends that
 * single setting back to the server. All requests carry the stored user id and are tied to the
 * activity through addSubscription; replies to the setters are ignored.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.MessageSetReq;
import mdpd.com.mdpdapplication.model.resp.MessageSet;
import mdpd.com.mdpdapplication.model.resp.ResultListOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * Eight switches, split into a shared group and two per-sex blocks wrapped by ll_woman and ll_man.
 */
public class UserMsgSetActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.sw_msg)
    Switch sw_msg;
    @BindView(R.id.sw_party)
    Switch sw_party;
    @BindView(R.id.sw_passapplication)
    Switch sw_passapplication;
    @BindView(R.id.sw_invitecode)
    Switch sw_invitecode;

    @BindView(R.id.sw_feesocial)
    Switch sw_feesocial;
    @BindView(R.id.sw_sendsocial)
    Switch sw_sendsocial;
    @BindView(R.id.sw_manapplication)
    Switch sw_manapplication;
    @BindView(R.id.sw_feephoto)
    Switch sw_feephoto;

    @BindView(R.id.ll_woman)
    LinearLayout ll_woman;
    @BindView(R.id.ll_man)
    LinearLayout ll_man;

    /**
     * Created in initUI and reused by every setter, so the setters need initUI to have run before
     * any switch tap.
     */
    SPUtils spUtils;

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("消息推送设置");
        spUtils = new SPUtils(this);
        // Selects the visible block: 2 shows ll_woman, 1 shows ll_man, and any other value hides
        // both, leaving only the shared switches.
        int sex = spUtils.getInt("sex");
        ll_woman.setVisibility(sex == 2 ? View.VISIBLE : View.GONE);
        ll_man.setVisibility(sex == 1 ? View.VISIBLE : View.GONE);

        // Loads the current settings with actType "165"; until the reply arrives, and on failure,
        // the switches keep their layout defaults.
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "165";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        addSubscription(apiService.messageSetInfo(messageSetReq),
                new SubscriberCallBack<ResultListOneResp<MessageSet>>(new ApiCallBack<ResultListOneResp<MessageSet>>() {
                    @Override
                    public void onSuccess(ResultListOneResp<MessageSet> model) {
                        if ("0000".equals(model.error)) {
                            // Uses only the first entry of value, so the list must be non-empty;
                            // each flag equal to 1 checks its switch and any other number unchecks
                            // it.
                            MessageSet messageSet = model.value.get(0);
                            sw_msg.setChecked(messageSet.getPrivate_chat() == 1);
                            sw_party.setChecked(messageSet.getParty_notice() == 1);
                            sw_passapplication.setChecked(messageSet.getGirl_pass_my_view() == 1);
                            sw_invitecode.setChecked(messageSet.getInvite_code_success() == 1);
                            sw_feesocial.setChecked(messageSet.getBoy_pay_my_account() == 1);
                            sw_sendsocial.setChecked(messageSet.getBoy_send_account() == 1);
                            sw_manapplication.setChecked(messageSet.getBoy_apply_view_my_data() == 1);
                            sw_feephoto.setChecked(messageSet.getBoy_pay_view_my_photo() == 1);
                        } else {
                            showMsg(model.msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));


    }


    /**
     * Every setter sends actType "166" with just one setting filled in, encoded "1" for on and "2"
     * for off, leaving the other fields unset. The reply is ignored, so the switch keeps its new
     * position even if saving fails.
     */
    private void setMsg() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.private_chat = sw_msg.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern as setMsg, sending party_notice from sw_party.
     */
    private void setParty() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.party_notice = sw_party.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending girl_pass_my_view from sw_passapplication.
     */
    private void setPassMsg() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.girl_pass_my_view = sw_passapplication.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending invite_code_success from sw_invitecode.
     */
    private void setInviteCode() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.invite_code_success = sw_invitecode.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending boy_pay_my_account from sw_feesocial.
     */
    private void setFeeSocial() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.boy_pay_my_account = sw_feesocial.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending boy_send_account from sw_sendsocial.
     */
    private void setSendSocial() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.boy_send_account = sw_sendsocial.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending boy_apply_view_my_data from sw_manapplication.
     */
    private void setApplication() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.boy_apply_view_my_data = sw_manapplication.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    /**
     * Same pattern, sending boy_pay_view_my_photo from sw_feephoto.
     */
    private void setFeePhoto() {
        MessageSetReq messageSetReq = new MessageSetReq();
        messageSetReq.actType = "166";
        messageSetReq.current_user_id = spUtils.getString("user_id");
        messageSetReq.boy_pay_view_my_photo = sw_feephoto.isChecked() ? "1" : "2";
        addSubscription(apiService.messageSetOperate(messageSetReq),
                new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // A Switch toggles itself before its click listener runs, so isChecked inside each setter
        // already holds the new position; e.g. turning sw_party on sends party_notice "1".
        switch (view.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.sw_msg:
                setMsg();
                break;
            case R.id.sw_party:
                setParty();
                break;
            case R.id.sw_passapplication:
                setPassMsg();
                break;
            case R.id.sw_invitecode:
                setInviteCode();
                break;
            case R.id.sw_feesocial:
                setFeeSocial();
                break;
            case R.id.sw_sendsocial:
                setSendSocial();
                break;
            case R.id.sw_manapplication:
                setApplication();
                break;
            case R.id.sw_feephoto:
                setFeePhoto();
                break;
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, and initUI needs the bound views, so these
     * three steps keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_msg_set_activity);
        ButterKnife.bind(this);
        initUI();
    }
}
