/*
 * Runs video verification for the signed-in user. On start it asks the server for the current
 * verification state and shows it as a status line. Pressing the confirm button opens a
 * single-video picker that can also record. The chosen file is uploaded, and the returned video
 * address is then saved by a second signed request that puts the account under review. The
 * progress dialog is opened before the upload and closed by whichever of the two requests ends the
 * chain, so it stays up across both on success.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.UserVideo;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频认证：录制或选择视频，上传后提交审核（album_cnt 为 0 时先去相册上传照片）
 */
public class UserIndentVideoActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_examine_msg;
    /**
     * Only an exact 0 blocks recording. Any positive count, and the -1 default, let the picker
     * open.
     */
    private int album_cnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_indent_video_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("视频认证");
        tv_examine_msg = findViewById(R.id.tv_examine_msg);
        // MessageMdActivity 不带 album_cnt：-1 表示未知，由服务端检查
        album_cnt = getIntent().getIntExtra("album_cnt", -1);
        initData();
    }

    /**
     * Fetches the verification state with action "128". The signature is an MD5 over actType,
     * from, token and user_id in that order, followed by a fixed key; the server presumably checks
     * it in the same order, so changing the order or fields breaks it. If the call fails, or the
     * reply is not "0000", the status text keeps whatever the layout set.
     */
    private void initData() {
        UserReq req = new UserReq();
        req.actType = "128";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userVideoInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<UserVideo>>() {
            @Override
            public void onSuccess(ResultOneResp<UserVideo> resp) {
                if ("0000".equals(resp.error) && resp.value != null) {
                    showState(resp.value.getIs_ident(), resp.value.getExamine_state());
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
     * is_ident 2 wins over any examine_state. For example, is_ident 1 with examine_state 3 shows
     * the failure text, and is_ident 2 with examine_state 3 still shows verified. Any other
     * examine_state clears the text.
     */
    private void showState(int is_ident, int examine_state) {
        if (is_ident == 2) {
            tv_examine_msg.setText("已认证");
        } else if (examine_state == 1) {
            tv_examine_msg.setText("认证视频审核中");
        } else if (examine_state == 3) {
            tv_examine_msg.setText("认证失败，请重新上传");
        } else {
            tv_examine_msg.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.bt_sure:
                // This check runs before the picker opens, so no upload starts while the album is
                // known to be empty.
                if (album_cnt == 0) {
                    showMsg("请先在相册上传本人照片");
                    return;
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used; the picker is limited to one in single mode anyway.
            if (!list.isEmpty()) {
                upload(list.get(0));
            }
        }
    }

    private void upload(LocalMedia media) {
        progress.setMessage("正在上传中...");
        progress.show();
        Map<String, RequestBody> paramsList = new HashMap<>();
        File f = new File(CommonUtil.getRealPath(media));
        // The key carries a quote-closed filename after the part name, so a part header built as
        // name="key" reads as the pic_file field plus the file's own name. The media type comes
        // from the picked item rather than a fixed video type.
        paramsList.put("pic_file\";filename=\"" + f.getName(), RequestBody.create(MediaType.parse(media.getPictureType()), f));
        addSubscription(apiService.uploadVideo(paramsList), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> result) {
                // On a server error the dialog is closed here, because saveVideo will not run to
                // close it.
                if (!"0000".equals(result.error)) {
                    progress.dismiss();
                    showMsg(result.msg);
                    return;
                }
                // The dialog is left open on success; saveVideo's callbacks close it.
                saveVideo(result.value);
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

    /*保存认证视频地址，进入审核*/
    private void saveVideo(String video_url) {
        UserReq req = new UserReq();
        // Action "125" stores the uploaded address. The signature covers the same four fields as
        // the state query, so video_url is sent but not signed.
        req.actType = "125";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.video_url = video_url;
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                progress.dismiss();
                if ("0000".equals(model.error)) {
                    showMsg("提交成功，请等待审核");
                    // Shows the under-review text straight away instead of querying the state
                    // again.
                    showState(1, 1);
                } else {
                    showMsg(model.msg);
                }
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
}
