/*
 * Full-screen pager over another user's album photos, where red-packet photos are unlocked by
 * paying and burn-after-reading photos are recorded once viewed. Callers set the photo list and
 * start index through the static startActivity, and the owner through setRelation_user_id, before
 * launching; onCreate reads those statics into the pager adapter. The adapter's callbacks drive
 * three paths: payClick opens an amount dialog, pay signs a request and branches to balance,
 * WeChat or Alipay, and burnedRecord records a viewed photo. Every successful payment ends in
 * paySuccess, with WeChat results arriving through EventBus and Alipay results through mHandler.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.PhotoBurnedRecordDbm;
import mdpd.com.mdpdapplication.model.req.AlbumReq;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.resp.AlbumResp;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.PayResult;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.CircleCountDownView;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.web.adapter.AlbumInfoPreviewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人相册预览：红包照片付费查看，阅后即焚照片长按查看
 */
public class AlbumInfoPreviwActivity extends BaseActivity {
    /**
     * Message code for the Alipay result posted from the worker thread; handleMessage ignores any
     * other what value.
     */
    private static final int SDK_PAY_FLAG = 162;
    /**
     * Static hand-off: startActivity writes list_album and cur_item, onCreate reads them, and page
     * changes keep cur_item in step with the visible page.
     */
    public static List<Album_photo> list_album = new ArrayList<>();
    public static int cur_item = 0;
    /**
     * Owner of the album, static, so it must be set with setRelation_user_id before launch; it is
     * sent with payments and passed to OpenMemberActivity.
     */
    private static String relation_user_id;
    PreviewViewPager pager;
    TextView tv_title;
    private IWXAPI wx_api;
    /**
     * Callback the adapter supplied with the latest payClick; paySuccess invokes it so the adapter
     * can refresh the unlocked photo.
     */
    private AlbumInfoPreviewAdapter.payCallBack payCallBack;
    /**
     * Photo being paid for, fixed at click time so swiping to another page during payment does not
     * change which photo gets unlocked.
     */
    private Album_photo pay_photo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(new PayResult((Map<String, String>) msg.obj).getResultStatus(), "9000")) {
                    paySuccess();
                } else {
                    showMsg("支付失败");
                }
            }
        }
    };

    public static void setRelation_user_id(String user_id) {
        relation_user_id = user_id;
    }

    /**
     * 进入相册预览界面
     */
    public static void startActivity(Context context, List<Album_photo> alList, int index) {
        // A null or empty list launches nothing, so onCreate can assume at least one photo when it
        // builds the title.
        if (alList == null || alList.size() == 0)
            return;
        list_album = alList;
        cur_item = index;
        context.startActivity(new Intent(context, AlbumInfoPreviwActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_info_preview_activity);
        setForbidScreen();
        setTransparentBar();
        // The WeChat API is registered before any payment so sendReq in pay can reach the WeChat
        // app; onDestroy detaches it.
        wx_api = WXAPIFactory.createWXAPI(this, null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        pager = findViewById(R.id.preview_pager);
        tv_title = findViewById(R.id.tv_title);
        // The position counter is shown only for two or more photos; e.g. cur_item 0 of 5 photos
        // reads 1/5.
        tv_title.setVisibility(list_album.size() > 1 ? View.VISIBLE : View.GONE);
        tv_title.setText((cur_item + 1) + "/" + list_album.size());
        AlbumInfoPreviewAdapter adapter = new AlbumInfoPreviewAdapter(list_album, this);
        adapter.setPager(pager);
        adapter.setView_count((CircleCountDownView) findViewById(R.id.view_count));
        adapter.setClickListener(new AlbumInfoPreviewAdapter.clickListener() {
            @Override
            public void payClick(AlbumInfoPreviewAdapter.payCallBack callBack) {
                payCallBack = callBack;
                // Reads the photo at the pager's current position, which is the page whose pay
                // button was tapped.
                pay_photo = list_album.get(pager.getCurrentItem());
                new PayAmountDailog.Builder(AlbumInfoPreviwActivity.this, new PayAmountDailog.payListener() {
                    @Override
                    public void payListener(int type, DialogInterface dialog) {
                        // The dialog is closed before pay shows its own progress indicator.
                        dialog.dismiss();
                        pay(type);
                    }
                }).setAmount(pay_photo.getRed_packet_amount()).show();
            }

            @Override
            public void openMember() {
                Intent intent = new Intent(AlbumInfoPreviwActivity.this, OpenMemberActivity.class);
                intent.putExtra("relation_user_id", relation_user_id);
                startActivity(intent);
            }

            @Override
            public void burnedRecord() {
                // Records the photo on the currently shown page whenever the adapter triggers
                // burnedRecord.
                burned(list_album.get(pager.getCurrentItem()));
            }
        });
        pager.setAdapter(adapter);
        pager.setCurrentItem(cur_item);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                cur_item = position;
                tv_title.setText((cur_item + 1) + "/" + list_album.size());
                // Releases all players so a video on the page just left does not keep playing.
                GSYVideoManager.releaseAllVideos();
            }
        });
    }

    /*记下已看过的阅后即焚照片：本机记录，并告知服务端*/
    private void burned(Album_photo photo) {
        String user_id = new SPUtils(this).getString("user_id");
        // The local record is written before the server call and does not wait for it; the stored
        // user_id must be a decimal integer or parseInt throws.
        PhotoBurnedRecordDbm.getInstance(this).insertOrUpdateRecord(new PhotoBurnedRecord(Integer.parseInt(user_id), photo.getId()));
        AlbumReq req = new AlbumReq();
        req.actType = "160";
        req.token = new SPUtils(this).getString("token");
        req.album_photo_id = photo.getId() + "";
        // The signature is an MD5 over actType, from, token and photo id in this order plus the
        // key, so adding fields or reordering them changes the digest.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id + "YOUR_SECRET_KEY");
        // The reply is not used: success, failure and completion handlers are all empty.
        addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<AlbumResp>() {
            @Override
            public void onSuccess(AlbumResp model) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCompoleted() {
            }
        }));
    }

    /*给照片发红包：1 微信，2 支付宝，3 余额*/
    private void pay(final int type) {
        PayReq req = new PayReq();
        // Types 1 and 2 select their own action codes; every other type gets the balance code.
        req.actType = type == 1 ? "167" : type == 2 ? "162" : "119";
        req.token = new SPUtils(this).getString("token");
        req.current_user_id = new SPUtils(this).getString("user_id");
        req.relation_id = pay_photo.getId() + "";
        req.relation_user_id = relation_user_id;
        req.buy_type = "4";
        req.buy_amount = pay_photo.getRed_packet_amount();
        String key;
        // Balance payments put pay_type in both the request and the signed string and always
        // charge the photo's amount; the third-party channels sign without pay_type.
        if (type == 3) {
            req.pay_type = "3";
            key = req.actType + req.from + req.token + req.relation_id + req.pay_type + req.buy_type + req.current_user_id + req.buy_amount;
        } else {
            // With Globals.REAL_AMOUNT false, WeChat and Alipay orders are sent for 0.01 instead
            // of the photo's amount; this happens before the key is built, so the signature covers
            // the amount actually sent.
            if (!Globals.REAL_AMOUNT) {
                req.buy_amount = "0.01";
            }
            key = req.actType + req.from + req.token + req.relation_id + req.buy_type + req.current_user_id + req.buy_amount;
        }
        req.secret_key = MD5.md5(key + "YOUR_MD5_KEY");
        progress.setMessage("加载中...");
        progress.show();
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp payResp) {
                progress.dismiss();
                // A non-0000 error shows the server message and starts no payment; for balance,
                // 0000 already means paid.
                if (!"0000".equals(payResp.error)) {
                    showMsg(payResp.msg);
                } else if (type == 3) {
                    paySuccess();
                } else if (type == 1) {
                    com.tencent.mm.opensdk.modelpay.PayReq wx_req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    wx_req.appId = "YOUR_WX_APP_ID";
                    wx_req.partnerId = payResp.partnerid;
                    wx_req.prepayId = payResp.prepayid;
                    wx_req.nonceStr = payResp.noncestr;
                    wx_req.timeStamp = payResp.timestamp;
                    wx_req.packageValue = payResp.packageValue;
                    wx_req.sign = payResp.sign;
                    // extData tags the request so onBaseResp can ignore WeChat payment results
                    // meant for other screens.
                    wx_req.extData = "AlbumInfoPreviwActivity";
                    wx_api.sendReq(wx_req);
                } else {
                    // 在子线程中调起支付宝支付
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            // payV2 blocks until the Alipay flow ends and returns a result map,
                            // which is why it runs on its own thread and hands the map to
                            // mHandler.
                            msg.obj = new PayTask(AlbumInfoPreviwActivity.this).payV2(payResp.value, true);
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the progress indicator is dismissed; a network failure shows no message
                // here.
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {
            }
        }));
    }

    private void paySuccess() {
        showMsg("支付成功");
        // Marks the photo as paid in the shared list so the adapter sees it unlocked, then lets
        // the adapter refresh through the stored callback; payCallBack is null only if no pay
        // click has happened.
        pay_photo.setIs_my_red_packet(true);
        if (payCallBack != null) {
            payCallBack.callBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(BaseResp resp) {
        // Only WeChat payment responses carrying this activity's extData tag are handled; other
        // BaseResp events on the bus are ignored.
        if (!(resp instanceof com.tencent.mm.opensdk.modelpay.PayResp)
                || !"AlbumInfoPreviwActivity".equals(((com.tencent.mm.opensdk.modelpay.PayResp) resp).extData)) {
            return;
        }
        // abs folds the SDK's negative codes, e.g. -2 becomes 2 and shows the cancel message;
        // codes other than 0, 1 and 2 are ignored.
        switch (Math.abs(resp.errCode)) {
            case 0:
                paySuccess();
                break;
            case 1:
                showMsg("支付失败");
                break;
            case 2:
                showMsg("取消支付");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // The guard prevents double registration on repeated resumes, and unregistering waits
        // until onDestroy, so a WeChat result that arrives while the WeChat app is in front is
        // still received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (wx_api != null) {
            wx_api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video if one is showing, and only then closes the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
