/*
 * Collects a party post (theme, expectation, date, time slot, city, description, up to six photos
 * and two switches), validates it, charges the user when required, uploads the photos and submits
 * the post. initUI builds the option lists and pickers and loads the price setting and the current
 * user; the save button runs check, which either goes straight to uploadImage or opens payDialog.
 * The three payment paths (aliPay, webchatPay, balancePay) store the server's buy_record_id and
 * end in paySuccess, which saves a local payment record and then calls uploadImage. uploadImage
 * hands a copy of the photo list to getUploadImageUrl, which uploads the photos one at a time and
 * finally calls submit with their URLs joined by commas. The picked values live in shared fields
 * (theme, except, date_, time, place, buy_record_id) that the pickers and payment callbacks write
 * and submit reads.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.common.Constans;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.PartyPayRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.dialog.Option;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.PayResult;
import mdpd.com.mdpdapplication.model.resp.ProvinceCity;
import mdpd.com.mdpdapplication.model.resp.ProvinceCityResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ChooseOptionDialog;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.view.option.TimePickerView;
import mdpd.com.mdpdapplication.web.adapter.FullyGridRightLayoutManager;
import mdpd.com.mdpdapplication.web.adapter.GridRightImageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for publishing a party; it also receives WeChat pay results through EventBus, registering
 * in onResume and unregistering in onDestroy.
 */
public class PartyInsertAcitivty extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_theme)
    RelativeLayout rl_theme;
    @BindView(R.id.et_theme)
    EditText et_theme;
    @BindView(R.id.tv_except)
    TextView tv_except;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_place)
    TextView tv_place;
    @BindView(R.id.et_content)
    EditText et_content;
    /**
     * Grid of the chosen photos, fed by gridImageAdapter, four columns wide.
     */
    @BindView(R.id.recyler_desc)
    RecyclerView recyler_desc;
    /**
     * Sent as is_sex_view: "2" when checked, "1" otherwise.
     */
    @BindView(R.id.sw_hide)
    Switch sw_hide;
    /**
     * Sent as is_ban: "2" when checked, "1" otherwise.
     */
    @BindView(R.id.sw_comment)
    Switch sw_comment;
    @BindView(R.id.bt_save)
    Button bt_save;
    /**
     * Filled with the price text once the system settings arrive.
     */
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Replaced in initUI by the "theme" intent extra; when that is "其他", check swaps in the text
     * typed into et_theme.
     */
    private String theme = "";
    /**
     * Picked expectation texts joined with "/", for example "A/B"; null until the dialog is
     * confirmed.
     */
    private String except;
    /**
     * Either a "yyyy-MM-dd" date or the literal "不限时间", which submit sends as an empty party_time.
     */
    private String date_;
    /**
     * Picked time-slot text; the dialog is single-choice, so there is normally no comma in it.
     */
    private String time;
    /**
     * Only the city from the second-level picker is kept, not its province.
     */
    private String place;
    /**
     * Stays "0" until a payment response or a stored PartyPayRecord supplies an id; it is part of
     * the submit request and its signature.
     */
    private String buy_record_id = "0";

    /**
     * Replaced wholesale by the selector result in onActivityResult; uploadImage reads it through
     * a copy.
     */
    private List<LocalMedia> list_image = new ArrayList<>();
    private GridRightImageAdapter gridImageAdapter;// 中间图片适配器
    /**
     * Caps both the selector and the adapter at six photos.
     */
    private int maxSelectNum = 6;
    /**
     * Holds an empty default until the settings response arrives; every payment reads its price
     * from here.
     */
    private System_set systemSet = new System_set();
    /**
     * Read from the local database in initUI, then replaced by the server copy in initUser; check
     * decides from it whether payment is needed.
     */
    private User current_user = new User();

    private UserDbm userDbm;

    /**
     * Full expectation options, plus the last picked subset, which is passed back as the old list
     * so the dialog reopens with the previous choice ticked.
     */
    private List<Option> list_except;
    private List<? extends PickOptionData> list_except_now;
    /**
     * Stays null until the province/city response arrives, so a tap on ll_place does nothing
     * before then.
     */
    private ChooseOptionDialog cityDiaolog;
    private List<Option> list_city;
    /**
     * Maps a province name to its city options; a repeated province name overwrites the earlier
     * entry.
     */
    private Map<String, List<? extends PickOptionData>> map_city;

    /**
     * Time-slot options, plus the last pick, which preselects the dialog the next time it opens.
     */
    private List<Option> list_time;
    private List<? extends PickOptionData> list_time_now;
    private TimePickerView timePickerView;

    /**
     * The what value of messages that the Alipay thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 162;

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * looper and may touch views and call paySuccess.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only a status equal to "9000" leads to paySuccess; any other status,
                    // including null, shows the failure message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySuccess(2);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showMsg("支付失败");
                    }
                    break;
                }


            }
        }
    };

    /**
     * Asks payOperate for an order, keeps its buy_record_id and passes resp.value to the Alipay
     * PayTask on a background thread; the outcome comes back through mHandler as SDK_PAY_FLAG.
     */
    private void aliPay() {
        PayReq payReq = new PayReq();
        payReq.actType = "162";
        payReq.token = new SPUtils(PartyInsertAcitivty.this).getString("token");
        payReq.current_user_id = current_user.getUser_id() + "";
        payReq.relation_id = "0";
        // When Globals.REAL_AMOUNT is false, the configured price is overridden with "0.01".
        payReq.buy_amount = systemSet.getF_vip_party_price();
        if (!Globals.REAL_AMOUNT) {
            payReq.buy_amount = "0.01";
        }
        payReq.buy_type = "3";

        // Signature is the MD5 of the fields concatenated in this exact order plus the key; a
        // different order or field set gives a different digest.
        String jiami = payReq.actType + payReq.from + payReq.token + payReq.relation_id + payReq.buy_type + payReq.current_user_id + payReq.buy_amount + "YOUR_SECRET_KEY";
        payReq.secret_key = MD5.md5(jiami);
        progress.setMessage("加载中...");
        progress.show();
        // The progress dialog shown above is closed in both onSuccess and onFailure; any error
        // other than "0000" shows the server message and stops before payment.
        addSubscription(apiService.payOperate(payReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp resp) {
                progress.dismiss();
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                // Saved before paying so that paySuccess can store it in the local record.
                buy_record_id = resp.buy_record_id;

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PartyInsertAcitivty.this);
                        // payV2 blocks until the payment UI returns, which is why this runs on
                        // payThread and hands the result back through the handler.
                        Map<String, String> result = alipay.payV2(resp.value, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();

            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * Pays from the account balance: adds pay_type "3", takes the user id from SPUtils, applies no
     * REAL_AMOUNT override and shows no progress; a "0000" response goes straight to
     * paySuccess(3).
     */
    private void balancePay() {
        PayReq payReq = new PayReq();
        payReq.actType = "119";
        payReq.relation_id = "0";
        payReq.pay_type = "3";
        payReq.buy_type = "3";
        payReq.current_user_id = new SPUtils(PartyInsertAcitivty.this).getString("user_id");
        payReq.token = new SPUtils(PartyInsertAcitivty.this).getString("token");
        payReq.buy_amount = systemSet.getF_vip_party_price();
        // pay_type goes into the signature between relation_id and buy_type, so this order is not
        // the same as the one in aliPay.
        String jiami = payReq.actType + payReq.from + payReq.token + payReq.relation_id + payReq.pay_type + payReq.buy_type + payReq.current_user_id + payReq.buy_amount + "YOUR_SECRET_KEY";
        payReq.secret_key = MD5.md5(jiami);
        addSubscription(apiService.payOperate(payReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp resp) {
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                buy_record_id = resp.buy_record_id;
                paySuccess(3);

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
     * Stops at the first missing field and shows its message; once all are present it chooses
     * between publishing without payment, reusing an earlier unconsumed payment, or asking the
     * user to pay.
     */
    private void check() {
        // Only when the intent theme is "其他" is the typed text required, and it replaces theme.
        if (theme.equals("其他")) {
            if (CheckUtil.isEmpty(et_theme.getText().toString())) {
                showMsg("请填写派对主题");
                return;
            }
            theme = et_theme.getText().toString();
        }

        if (CheckUtil.isEmpty(except)) {
            showMsg("请选择派对期望");
            return;
        }
        if (CheckUtil.isEmpty(date_)) {
            showMsg("请选择派对日期");
            return;
        }
        if (CheckUtil.isEmpty(time)) {
            showMsg("请选择派对时间");
            return;
        }
        if (CheckUtil.isEmpty(place)) {
            showMsg("请选择派对地点");
            return;
        }

        // A template holding only user_id, used to query stored payment records for this user.
        PartyPayRecord partyPayRecord = new PartyPayRecord();
        partyPayRecord.setUser_id(current_user.getUser_id().intValue());
        List<PartyPayRecord> list = PartyPayRecordDbm.getInstance(PartyInsertAcitivty.this).getList(partyPayRecord);

        // No charge when user_sex is 1 and CommonUtil.isMember accepts the user type and member
        // end time, or when user_sex is 2 and is_ident is 2; for example sex 2 with is_ident 2
        // goes straight to uploadImage.
        boolean isNoChargeMale = current_user.getUser_sex() == 1 && CommonUtil.isMember(current_user.getUser_type(), current_user.getMember_end_time());
        boolean isNochargeUser = current_user.getUser_sex() == 2 & current_user.getIs_ident() == 2;

        if (isNoChargeMale || isNochargeUser) {
            //会员或已认证用户无需支付
            uploadImage();
        } else {
            // Records are deleted only after a successful submit, so a payment whose publish
            // failed is reused here instead of charging again.
            if (list != null && list.size() > 0) {
                buy_record_id = list.get(0).getBuy_record_id();
                uploadImage();
            } else {
                payDialog();
            }
        }

    }

    /**
     * Fetches the province/city tree and builds the two-level place picker when it arrives; the
     * date picker is built right away, without waiting.
     */
    private void createDialog() {
        BaseReq baseReq = new BaseReq();
        baseReq.actType = "181";
        addSubscription(apiService.province_city_list(baseReq), new SubscriberCallBack<>(new ApiCallBack<ProvinceCityResp>() {
            @Override
            public void onSuccess(ProvinceCityResp resp) {
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                // Both collections are rebuilt from scratch, so a second response would replace
                // the earlier ones.
                list_city = new ArrayList<>();
                map_city = new HashMap<>();
                // Each province becomes a first-level option, and its child list becomes the
                // cities stored under its name.
                for (ProvinceCity provinceCity : resp.province_list) {
                    list_city.add(new Option(provinceCity.getProvince_city(), provinceCity.getProvince_city()));
                    List<Option> lists = new ArrayList<>();
                    for (ProvinceCity provinceCity1 : provinceCity.getChild_list()) {
                        lists.add(new Option(provinceCity1.getProvince_city(), provinceCity1.getProvince_city()));
                    }
                    map_city.put(provinceCity.getProvince_city(), lists);
                }

                cityDiaolog = new ChooseOptionDialog.Builder(PartyInsertAcitivty.this, new ChooseOptionDialog.PickOptionInterface() {
                    @Override
                    public void pickOption(List<? extends PickOptionData> list) {
                        // The first pick is a province name, used as the key into map_city for a
                        // second, one-off city dialog.
                        if (list != null && list.size() > 0) {
                            new ChooseOptionDialog.Builder(PartyInsertAcitivty.this, new ChooseOptionDialog.PickOptionInterface() {
                                @Override
                                public void pickOption(List<? extends PickOptionData> list) {
                                    // The city's callback text becomes both the label and place.
                                    tv_place.setText(list.get(0).getCallBackData());
                                    place = list.get(0).getCallBackData();
                                    tv_place.setTextColor(Color.parseColor("#405563"));


                                }
                            }).setTitle("派对地点城市").setIs_checkbox(false).setShowbt(false).setList(map_city.get(list.get(0).getCallBackData())).create().show();
                        }
                    }
                }).setTitle("派对地点").setIs_checkbox(false).setShowbt(false).setList(list_city).create();


            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));

        // The current moment is both the earliest selectable date (no upper bound is set) and the
        // picker's initial selection.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());

        // Shows only year, month and day columns; the cancel button is relabelled as a "no set
        // time" choice rather than a dismissal.
        timePickerView = new TimePickerView.Builder(PartyInsertAcitivty.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date_ = CommonUtil.getDateString(date, "yyyy-MM-dd");
                tv_date.setText(date_);
                tv_date.setTextColor(Color.parseColor("#405563"));
            }
        }).setDividerColor(Color.parseColor("#CDCDCD"))
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#FF4E6D"))
                .setRangDate(instance, null)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("不限时间").setTimeCancelListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the label text itself; submit turns it into an empty party_time.
                date_ = "不限时间";
                tv_date.setText(date_);
                tv_date.setTextColor(Color.parseColor("#405563"));
            }
        })
                .build();
        timePickerView.setDate(instance);

    }

    /**
     * Multi-choice with at most four picks; the labels are joined with "/", so picking A then B
     * gives "A/B".
     */
    private void createExceptDialog() {
        new ChooseOptionDialog.Builder(PartyInsertAcitivty.this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                // The first label goes in without a separator, and each later one gets a "/"
                // prefix.
                StringBuilder sb = new StringBuilder("");
                list_except_now = list;
                for (PickOptionData option : list_except_now) {
                    if (CheckUtil.isEmpty(sb.toString())) {
                        sb.append(option.getPickOptionText());
                    } else {
                        sb.append("/" + option.getPickOptionText());
                    }
                }
                tv_except.setTextColor(Color.parseColor("#405563"));
                tv_except.setText(sb.toString());
                except = sb.toString();
            }
        }).setTitle("派对期望（可多选）").setIs_checkbox(true).setMaxChooseNum(4).setShowbt(true).setList(list_except).setOld_list(list_except_now).create().show();

    }

    /**
     * Single-choice; the loop joins labels with "," but normally gets one item.
     */
    private void createTimeDialog() {
        new ChooseOptionDialog.Builder(PartyInsertAcitivty.this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                StringBuilder sb = new StringBuilder("");
                list_time_now = list;
                for (PickOptionData option : list_time_now) {
                    if (CheckUtil.isEmpty(sb.toString())) {
                        sb.append(option.getPickOptionText());
                    } else {
                        sb.append("," + option.getPickOptionText());
                    }
                }
                tv_time.setText(sb.toString());
                tv_time.setTextColor(Color.parseColor("#405563"));
                time = sb.toString();
            }
        }).setTitle("派对时间").setIs_checkbox(false).setShowbt(false).setList(list_time).setOld_list(list_time_now).create().show();

    }

    /**
     * URLs collected in upload order; uploadImage resets it before each run, and getUploadImageUrl
     * needs it non-null.
     */
    private List<String> list_url = null;
    /**
     * Uploads the head of the list, removes it on success and calls itself on the rest; when the
     * list is empty it joins the URLs and calls submit, so ["u1","u2"] becomes "u1,u2". It
     * consumes the list it is given.
     */
    private void getUploadImageUrl(final List<LocalMedia> list) {
        Map<String, RequestBody> bodyMap = new HashMap<>();

        // CommonUtil.getRealPath resolves where the selected media actually sits on disk.
        File file = new File(CommonUtil.getRealPath(list.get(0)));
        Log.e("realpath", "realPath:" + CommonUtil.getRealPath(list.get(0)));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/png"), file);
        bodyMap.put("pic_file\";filename=\"" + file.getName(), requestFile);

        addSubscription(apiService.uploadImage(bodyMap), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> resp) {
                // The upload chain continues only on "0000"; an error shows the message and ends
                // it, with progress dismissed and submit never reached.
                if ("0000".equals(resp.error)) {
                    list_url.add(resp.value);
                    list.remove(0);
                    if (list.size() > 0) {
                        getUploadImageUrl(list);
                    } else {
                        // Builds the comma-separated list with no leading comma: the first URL is
                        // assigned, and each later one is appended after a comma.
                        String image_url = "";
                        for (String url : list_url) {
                            if (CheckUtil.isEmpty(image_url)) {
                                image_url = url;
                            } else {
                                image_url = image_url + "," + url;
                            }
                        }
                        submit(image_url);
                    }
                } else {
                    showMsg(resp.msg);
                    progress.dismiss();
                }
            }

            // A transport failure also ends the chain, with nothing uploaded after the failed
            // file.
            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {

            }
        }));


    }


    /**
     * Requires the "theme" intent extra, because theme.equals is called on it directly; it also
     * needs a numeric "user_id" in SPUtils for the local user lookup.
     */
    private void initUI() {
        setTransparentDarkBar();
        progress.setCancelable(false);
        tv_title.setText("发布派对");
        theme = getIntent().getStringExtra("theme");
        // The free-text theme row is visible only for the "其他" theme.
        rl_theme.setVisibility(theme.equals("其他") ? View.VISIBLE : View.GONE);
        userDbm = UserDbm.getInstance(PartyInsertAcitivty.this);
        current_user = userDbm.selectUserById(Integer.parseInt(new SPUtils(PartyInsertAcitivty.this).getString("user_id")));


        // Created and registered here; webchatPay sends requests through it and onDestroy detaches
        // it.
        wx_api = WXAPIFactory.createWXAPI(this, null);
        wx_api.registerApp("YOUR_WX_APP_ID");

        //选择照片


        gridImageAdapter = new GridRightImageAdapter(PartyInsertAcitivty.this, onAddPicClickListener);
        // The adapter starts out sharing the list_image instance; onActivityResult later gives it
        // the new list.
        gridImageAdapter.setList(list_image);
        gridImageAdapter.setSelectMax(maxSelectNum);
        recyler_desc.setAdapter(gridImageAdapter);
        FullyGridRightLayoutManager manager = new FullyGridRightLayoutManager(PartyInsertAcitivty.this, 4, GridLayoutManager.VERTICAL, false);
        recyler_desc.setLayoutManager(manager);
        gridImageAdapter.setOnItemClickListener(new GridRightImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping a thumbnail previews the whole selection starting at that position.
                if (list_image.size() > 0) {
                    PictureSelector.create(PartyInsertAcitivty.this).externalPicturePreview(position, list_image);
                }
            }
        });
        // Each constant string serves as both the display text and the callback data.
        list_except = new ArrayList<>();
        for (int i = 0; i < Constans.expect_data.length; i++) {
            list_except.add(new Option(Constans.expect_data[i], Constans.expect_data[i]));
        }

        list_time = new ArrayList<>();
        for (int i = 0; i < Constans.party_time.length; i++) {
            list_time.add(new Option(Constans.party_time[i], Constans.party_time[i]));
        }

        // Starts the province/city request and builds the date picker.
        createDialog();
        BaseReq baseReq = new BaseReq();
        baseReq.actType = "168";
        addSubscription(apiService.systemSetInfo(baseReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<System_set>>() {
            @Override
            public void onSuccess(ResultOneResp<System_set> resp) {
                // The value is taken without checking resp.error; from here on, payment amounts
                // and the payment dialog use this price.
                systemSet = resp.value;
                tv_msg.setText("非会员/未认证用户需要支付"+systemSet.getF_vip_party_price()+"元发起广播");


            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }));
        // Refreshes current_user from the server after the cached copy has been loaded above.
        initUser();


    }

    /**
     * Shows the configured price; type 1 goes to WeChat, 2 to Alipay, and any other value to the
     * balance.
     */
    private void payDialog() {
        new PayAmountDailog.Builder(PartyInsertAcitivty.this, new PayAmountDailog.payListener() {
            @Override
            public void payListener(int type, DialogInterface dialog) {
                dialog.dismiss();
                if (type == 1) {
                    webchatPay();
                } else if (type == 2) {
                    aliPay();
                } else {
                    balancePay();
                }

            }
        }).setAmount(systemSet.getF_vip_party_price()).show();
    }

    /**
     * Called by all three payment paths once payment is reported as successful; it stores the
     * payment locally and continues with the photo upload and submission.
     */
    private void paySuccess(int pay_type) {
        showMsg("支付成功");

        // Stored so that if publishing fails afterwards, check finds this record and reuses
        // buy_record_id without charging again.
        PartyPayRecord partyPayRecord = new PartyPayRecord();
        partyPayRecord.setUser_id(current_user.getUser_id().intValue());
        partyPayRecord.setPayamount(systemSet.getF_vip_party_price());
        partyPayRecord.setBuy_record_id(buy_record_id);
        partyPayRecord.setCreate_time(new Date());
        PartyPayRecordDbm.getInstance(PartyInsertAcitivty.this).insertRecod(partyPayRecord);
        uploadImage();
    }

    /**
     * Opens the multi-select gallery with the current selection preloaded; the result comes back
     * to onActivityResult under CHOOSE_REQUEST.
     */
    private GridRightImageAdapter.onAddPicClickListener onAddPicClickListener = new GridRightImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PictureSelector.create(PartyInsertAcitivty.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)/// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(list_image)// 是否传入已选图片
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    /**
     * Routes taps on the save, back and picker rows; the pickers for place and date are shown only
     * once they exist.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                check();
                break;
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_except:
                createExceptDialog();

                break;
            case R.id.ll_date:
                if (timePickerView != null) {
                    timePickerView.show();
                }

                break;
            case R.id.ll_time:
                createTimeDialog();

                break;
            case R.id.ll_place:
                if (cityDiaolog != null) {
                    cityDiaolog.show();
                }

                break;
        }
    }

    /**
     * Fetches the latest user record and writes it both to current_user and to the local database;
     * its signature covers actType, from, token and user_id in that order.
     */
    @Override
    protected void initUser() {
        UserReq req = new UserReq();
        req.actType = "112";
        req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
        req.token = new SPUtils(getApplicationContext()).getString("token");
        String jiami = req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY";
        req.secret_key = MD5.md5(jiami);
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<ResultOneResp<User>>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> resp) {
                // From this point, check judges membership and identity from the server copy
                // instead of the cached one.
                current_user = resp.value;
                UserDbm.getInstance(getApplicationContext()).insertOrUpdateUser(resp.value);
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
     * ButterKnife.bind must run before initUI, which uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_insert_activity);
        ButterKnife.bind(this);
        initUI();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with CHOOSE_REQUEST are handled; the returned list replaces the
        // whole previous selection, because the selector was given that selection to start with.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    list_image = PictureSelector.obtainMultipleResult(data);
                    gridImageAdapter.setList(list_image);
                    gridImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Shows progress, which submit or an upload failure dismisses, then either submits with no
     * images or starts the sequential upload.
     */
    private void uploadImage() {
        progress.setMessage("正在提交中...");
        progress.show();
        // Cleared for each attempt so URLs from a previous failed run are not included.
        list_url = new ArrayList<>();
        // A copy, because getUploadImageUrl removes items as it goes and list_image must keep the
        // user's selection.
        List<LocalMedia> list = new ArrayList<>();
        list.addAll(list_image);
        if (list.size() == 0) {
            submit("");
        } else {
            getUploadImageUrl(list);
        }
    }
    /**
     * Sends the party with the shared field values and disables the save button while the request
     * runs; an error or a failure re-enables it, while success clears the stored payments and
     * closes the screen.
     */
    private void submit(String image_url) {
        PartyReq req = new PartyReq();
        req.actType = "127";
        req.user_id = new SPUtils(PartyInsertAcitivty.this).getString("user_id");
        req.token = new SPUtils(PartyInsertAcitivty.this).getString("token");
        req.theme = theme;
        req.expect_content = except;
        // Maps the "no set time" label to an empty string; any other value is sent as it is.
        req.party_time = date_.equals("不限时间")?"":date_;
        req.slot_time = time;
        req.city_name = place;
        req.describe = et_content.getText().toString();
        req.is_ban = sw_comment.isChecked() ? "2" : "1";
        req.is_sex_view = sw_hide.isChecked() ? "2" : "1";
        req.image_url = image_url;
        req.buy_record_id = buy_record_id;
        // Only actType, from, token, user_id and buy_record_id are signed; the party fields are
        // not part of the digest.
        String jiami = req.actType + req.from + req.token + req.user_id + req.buy_record_id + "YOUR_SECRET_KEY";
        req.secret_key = MD5.md5(jiami);
        // Blocks repeated taps from sending duplicate posts while the request is in flight.
        bt_save.setClickable(false);
        addSubscription(apiService.partyOperate(req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                progress.dismiss();
                if (!"0000".equals(resp.error)) {
                    bt_save.setClickable(true);
                    showMsg(resp.msg);
                    return;
                }
                // The payment has been used up, so later publishes must pay again unless the user
                // is exempt.
                PartyPayRecordDbm.getInstance(PartyInsertAcitivty.this).deleteByUserid(current_user.getUser_id().intValue());
                showMsg("发布成功");
                finish();
                innerActivity();
                // A PartyReq with type "refresh" is posted for any EventBus subscriber that
                // reloads party data.
                PartyReq req1 = new PartyReq();
                req1.type = "refresh";
                EventBus.getDefault().post(req1);
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
                bt_save.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * Registers for WeChat pay results; the guard matters because onResume runs every time the
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles WeChat responses delivered through EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onBaseResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        com.tencent.mm.opensdk.modelpay.PayResp res = (com.tencent.mm.opensdk.modelpay.PayResp) baseResp;
        // Only payments started by this screen are handled, since webchatPay tags its request's
        // extData with this class's simple name.
        if (!PartyInsertAcitivty.class.getSimpleName().equals(res.extData)) {
            return;
        }

        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        // The absolute value folds negative codes onto these cases: 0 means success, -1 becomes 1
        // (failure) and -2 becomes 2 (cancel); other codes are ignored.
        int errCode = Math.abs(baseResp.errCode);
        switch (errCode) {
            case 0:
                showMsg("支付成功");
                paySuccess(1);

                break;
            case 1:
                showMsg("支付失败");
                break;
            case 2:
                showMsg("取消支付");
                break;
            default:
                break;

        }
    }

    /**
     * Same order request as aliPay under a different actType; the response's partner, prepay,
     * nonce, timestamp, package and sign fields are copied into a WeChat PayReq and sent, and the
     * outcome arrives later in onBaseResp.
     */
    private void webchatPay() {
        PayReq payReq = new PayReq();
        payReq.actType = "167";
        payReq.token = new SPUtils(PartyInsertAcitivty.this).getString("token");
        payReq.current_user_id = current_user.getUser_id() + "";
        payReq.relation_id = "0";
        // As with aliPay, the price is overridden with "0.01" when Globals.REAL_AMOUNT is false.
        payReq.buy_amount = systemSet.getF_vip_party_price();
        if (!Globals.REAL_AMOUNT) {
            payReq.buy_amount = "0.01";
        }
        payReq.buy_type = "3";
        String jiami = payReq.actType + payReq.from + payReq.token + payReq.relation_id + payReq.buy_type + payReq.current_user_id + payReq.buy_amount + "YOUR_SECRET_KEY";
        payReq.secret_key = MD5.md5(jiami);
        progress.setMessage("加载中...");
        progress.show();
        addSubscription(apiService.payOperate(payReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp resp) {
                progress.dismiss();
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                buy_record_id = resp.buy_record_id;
                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                req.appId  = "YOUR_WX_APP_ID";
                req.partnerId  = resp.partnerid;
                req.prepayId  = resp.prepayid;
                req.nonceStr  = resp.noncestr;
                req.timeStamp = resp.timestamp;
                req.packageValue  = resp.packageValue;
                req.sign  = resp.sign;
                // This tag is what onBaseResp checks to recognise this screen's payments.
                req.extData  = PartyInsertAcitivty.class.getSimpleName() ; // optional
                wx_api.sendReq(req);
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();

            }

            @Override
            public void onCompoleted() {

            }
        }));
    }


    /**
     * Null until initUI creates it; onDestroy checks for null before detaching.
     */
    private IWXAPI wx_api;

    /**
     * Detaches the WeChat API and drops the EventBus registration so the finished activity
     * receives no more pay results.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wx_api != null) {
            wx_api.detach();

        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
