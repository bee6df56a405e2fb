/*
 * Shows and edits the user's privacy switches, and also offers a restore action and a paid-album
 * amount. On creation, initUI asks for the profile with actType 112 and fills every switch from
 * it. It also keeps the returned User in the user field and builds the restore dialog. Each switch
 * click then sends one SetReq to set_operate with its own actType and one flag field, signed by an
 * MD5 digest. If the server returns a non-"0000" error or the call fails, the switch is put back,
 * so the UI matches the last saved state. Turning the paid album on adds a FeeDialog step that
 * must be confirmed before anything is sent.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.SetReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.FeeDialog;

/**
 * 隐私设置*
 **/
public class UserSecrectSetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sw_info)
    Switch sw_info;
    @BindView(R.id.sw_social)
    Switch sw_social;
    @BindView(R.id.sw_distance)
    Switch sw_distance;
    @BindView(R.id.sw_hide)
    Switch sw_hide;
    @BindView(R.id.sw_fee_album)
    Switch sw_fee_album;
    @BindView(R.id.sw_identity_video)
    Switch sw_identity_video;
    @BindView(R.id.tv_burn)
    TextView tv_burn;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_social)
    LinearLayout ll_social;
    /**
     * Built once by createDialog at the end of initUI; until then it is null, which is why the
     * restore click checks it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Starts as a blank User, so albumSet and createPayDialog read its default getters if used
     * before the actType 112 reply replaces it; the fee path also updates its image amount locally
     * after a save.
     */
    private User user = new User();

    @Override
    public void onClick(View v) {
        // For the switch ids, the CompoundButton has already toggled before this listener runs, so
        // each handler reads isChecked() as the state the user just chose and sends that.
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.sw_info:
                infoSet();
                break;
            case R.id.sw_social:
                socilaSet();
                break;
            case R.id.sw_distance:
                distanceSet();
                break;
            case R.id.sw_hide:
                hideSet();
                break;
            case R.id.sw_fee_album:
                albumSet();
                break;
            case R.id.sw_identity_video:
                videoSet();
                break;
            case R.id.rl_blacklist:
                startActivity(new Intent(UserSecrectSetActivity.this, UserBlackerActivity.class));
                break;
            case R.id.rl_gesture:
                startActivity(new Intent(UserSecrectSetActivity.this, GestureEditActivity.class));
                break;
            case R.id.ll_recover_burn:
                // Clicks that arrive before initUI has built the dialog are ignored instead of
                // throwing.
                if (confirmDialog != null) {
                    confirmDialog.show();
                }
                break;

        }
    }

    /**
     * Builds the restore dialog, which sends actType 157 only when the user presses its confirm
     * button; cancel just closes it.
     */
    private void createDialog() {
        confirmDialog = new ConfirmDialog
                .Builder(this)
                .setCancelButtonText("取消")
                .setTitle("提示")
                .setMessage("是否一键恢复？")
                .setSureBtton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        SetReq req = new SetReq();
                        req.actType = "157";
                        req.user_id = new SPUtils(UserSecrectSetActivity.this).getString("user_id");
                        req.token = new SPUtils(UserSecrectSetActivity.this).getString("token");
                        // The digest covers actType, from, token and user_id joined with no
                        // separators, in this exact order, followed by the key string; adding,
                        // dropping or reordering fields changes the digest.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
                        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp data) {
                                // Sets the burn counter text to zero locally rather than asking
                                // for the profile again, then closes the dialog.
                                tv_burn.setText("有0人焚毁了您的照片");
                                dialogInterface.dismiss();
                                showMsg("恢复成功");
                            }

                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        }));
                    }
                })
                .create();
    }

    private void createPayDialog() {
        new FeeDialog.Builder(this)
                .setSureBtton(new FeeDialog.onSureListener() {

                    @Override
                    public void onSure(EditText et, android.content.DialogInterface di) {
                        // Accepts plain decimal text only: "12", "1.5", ".5" and "3." pass, while
                        // "", "-1", "1e3" and "1,5" fail. This keeps the BigDecimal constructor
                        // below from throwing.
                        if (CheckUtil.isEmpty(et.getText().toString()) || !et.getText().toString().matches("\\d*\\.?\\d+|\\d+\\.")) {
                            showMsg("请输入照片金额");
                            return;
                        }
                        BigDecimal bigDecimal = new BigDecimal(et.getText().toString());
                        // Parsing succeeds for "0" and "0.00", so zero is rejected here; "0.01"
                        // gives compareTo 1 and goes on.
                        if (bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
                            showMsg("请输入大于0的照片金额");
                            return;
                        }

                        // Declared final because onSuccess reads its image_amount after the
                        // request returns.
                        final SetReq req = new SetReq();
                        req.actType = "155";
                        req.user_id = new SPUtils(UserSecrectSetActivity.this).getString("user_id");
                        req.token = new SPUtils(UserSecrectSetActivity.this).getString("token");
                        // The pay dialog is only opened from albumSet when the switch is on, so
                        // this is "2" in practice.
                        req.is_pay_fee = sw_fee_album.isChecked() ? "2" : "1";
                        req.image_amount = et.getText().toString();
                        // Unlike the other actions, the digest here also covers is_pay_fee and
                        // image_amount, in that order after user_id.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_pay_fee + req.image_amount + "YOUR_SECRET_KEY");
                        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp data) {
                                // On a server error the switch is forced off, not flipped, since
                                // the album was turned on only to open this dialog.
                                if (!"0000".equals(data.error)) {
                                    showMsg(data.msg);
                                    sw_fee_album.setChecked(false);
                                    return;
                                }
                                // Saves the accepted amount in the cached User, so the next dialog
                                // gets it through setImage_amount without a new profile fetch.
                                user.setImage_amount(req.image_amount);
                                showMsg("保存成功");
                            }

                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                sw_fee_album.setChecked(false);
                            }
                        }));
                        // The dialog closes and the field clears as soon as the request is sent,
                        // before any reply; a failure only shows up as the switch turning back
                        // off.
                        di.dismiss();
                        et.setText("");
                    }
                })
                .setImage_amount(user.getImage_amount())
                .setCancelListener(new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Cancelling backs out of the on toggle that opened the dialog.
                        sw_fee_album.setChecked(false);
                    }
                })
                .create().show();
    }

    /**
     * 照片设置 *
     **/
    private void albumSet() {
        // With user_sex 2 and is_ident 1 the toggle is undone at once and nothing is sent. Before
        // the profile reply, these values come from the blank User.
        if (user.getUser_sex() == 2 && user.getIs_ident() == 1) {
            showMsg("您还未认证，不能设置付费相册");
            sw_fee_album.setChecked(false);
            return;
        }
        // Turning the switch on only opens the amount dialog; the request is sent from that
        // dialog's confirm handler.
        if (sw_fee_album.isChecked()) {
            createPayDialog();
            return;
        }
        SetReq req = new SetReq();
        req.actType = "155";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Only the off path reaches here, so is_pay_fee is always "1" and the amount is sent as
        // "0".
        req.is_pay_fee = sw_fee_album.isChecked() ? "2" : "1";
        req.image_amount = "0";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_pay_fee + req.image_amount + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    // setChecked does not call the click listener, so undoing the toggle here
                    // sends no second request.
                    sw_fee_album.setChecked(!sw_fee_album.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_fee_album.setChecked(!sw_fee_album.isChecked());
            }
        }));

    }

    /**
     * 隐身开关 *
     **/
    private void hideSet() {
        SetReq req = new SetReq();
        req.actType = "154";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Checked gives "2" and unchecked gives "1". For example, switching invisibility on sends
        // is_invisible "2", and a failed call turns the switch back off.
        req.is_invisible = sw_hide.isChecked() ? "2" : "1";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_invisible + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    sw_hide.setChecked(!sw_hide.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_hide.setChecked(!sw_hide.isChecked());
            }
        }));
    }

    /**
     * 距离保密 *
     **/
    private void distanceSet() {
        SetReq req = new SetReq();
        req.actType = "153";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Same encoding as the other switches: checked is "2" and unchecked is "1"; initUI reads
        // is_distance 2 back as checked.
        req.is_distance = sw_distance.isChecked() ? "2" : "1";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_distance + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    sw_distance.setChecked(!sw_distance.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_distance.setChecked(!sw_distance.isChecked());
            }
        }));
    }

    /**
     * 社交开关 *
     **/
    private void socilaSet() {
        SetReq req = new SetReq();
        req.actType = "152";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // The encoding is reversed for this switch: checked sends is_hide "1" and unchecked sends
        // "2", which matches initUI treating is_hide 1 as checked.
        req.is_hide = sw_social.isChecked() ? "1" : "2";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_hide + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    sw_social.setChecked(!sw_social.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_social.setChecked(!sw_social.isChecked());
            }
        }));

    }

    /**
     * 信息开关 *
     **/
    private void infoSet() {
        SetReq req = new SetReq();
        req.actType = "151";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Checked sends is_checking "2"; initUI maps is_checking 2 back to checked, so a reload
        // shows what was saved.
        req.is_checking = sw_info.isChecked() ? "2" : "1";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_checking + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    sw_info.setChecked(!sw_info.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_info.setChecked(!sw_info.isChecked());
            }
        }));

    }

    /**
     * 视频 *
     **/
    private void videoSet() {

        SetReq req = new SetReq();
        req.actType = "156";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Checked sends is_video_hide "2"; this row is only made visible in initUI when the
        // profile's user_sex is 2.
        req.is_video_hide = sw_identity_video.isChecked() ? "2" : "1";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.is_video_hide + "YOUR_SECRET_KEY");
        addSubscription(apiService.set_operate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    sw_identity_video.setChecked(!sw_identity_video.isChecked());
                    return;
                }
                showMsg("保存成功");
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                sw_identity_video.setChecked(!sw_identity_video.isChecked());
            }
        }));


    }

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("隐私设置");
        // The social row's visibility comes from the stored "sex" value at once, while the video
        // row waits for user_sex in the profile reply.
        ll_social.setVisibility(new SPUtils(this).getInt("sex") == 2 ? View.VISIBLE : View.GONE);

        UserReq req = new UserReq();
        req.actType = "112";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    return;
                }
                // Replaces the blank User, so later fee and album checks use the server's values.
                user = data.value;
                sw_info.setChecked(data.value.getIs_checking() == 2);
                // The reversed mapping of socilaSet: is_hide 1 shows as checked.
                sw_social.setChecked(data.value.getIs_hide() == 1);
                sw_distance.setChecked(data.value.getIs_distance() == 2);
                sw_hide.setChecked(data.value.getIs_invisible() == 2);
                sw_fee_album.setChecked(data.value.getIs_pay_fee() == 2);
                // The video row is only ever made visible here, never hidden, so for other values
                // it keeps whatever visibility the layout gives it.
                if (data.value.getUser_sex() == 2) {
                    ll_video.setVisibility(View.VISIBLE);
                    sw_identity_video.setChecked(data.value.getIs_video_hide() == 2);
                }
                // The counter text is built from the profile's album photo count, and the restore
                // dialog later overwrites it with zero.
                tv_burn.setText("有" + data.value.getAlbum_photo_count() + "人焚毁了您的照片");
            }

            @Override
            public void onCompoleted() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }));
        // The dialog is built right after the request is queued, without waiting for the reply, so
        // restore works even if the profile call fails.
        createDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and bind must run before initUI,
        // because initUI writes to the bound views.
        setContentView(R.layout.user_secrect_set_activity);
        ButterKnife.bind(this);
        initUI();
    }

}
