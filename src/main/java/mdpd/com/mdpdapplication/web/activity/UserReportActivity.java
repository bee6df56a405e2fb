/*
 * Reports a user with a reason, an optional note and up to three screenshots. Tapping confirm
 * checks that a reason is chosen, locks the button, then uploads the screenshots one at a time.
 * Each upload adds its returned address to list_url, and the last upload sends the report with the
 * addresses joined by commas. submit, reportCallBack and getReportTitle are protected so that a
 * subclass can send its own kind of report on the same form.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.adapter.GridImageAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 举报用户：原因、补充说明、截图（PartyReportActivity 用同一表单举报派对）
 */
public class UserReportActivity extends BaseActivity implements View.OnClickListener {
    RadioGroup rg_reason;
    EditText et_content;
    Button bt_sure;
    private GridImageAdapter adapter;
    /**
     * The images currently shown in the grid. onActivityResult replaces it with whatever the
     * picker returns.
     */
    private List<LocalMedia> list_image = new ArrayList<>();
    /**
     * Addresses collected during one submit run. It is cleared before each run, so a retry after a
     * failed upload does not keep addresses from the earlier run.
     */
    private List<String> list_url = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_report_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText(getReportTitle());
        rg_reason = findViewById(R.id.rg_reason);
        et_content = findViewById(R.id.et_content);
        bt_sure = findViewById(R.id.bt_sure);
        RecyclerView recyler_desc = findViewById(R.id.recyler_desc);
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // selectionMedia passes in the current picks, so the picker opens with them
                // already checked and returns the full new set rather than only additions.
                PictureSelector.create(UserReportActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(true)
                        .compress(true)
                        .selectionMedia(list_image)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        adapter.setList(list_image);
        // The adapter is capped at 3, the same as the picker's maxSelectNum; the two must change
        // together.
        adapter.setSelectMax(3);
        recyler_desc.setLayoutManager(new GridLayoutManager(this, 4));
        recyler_desc.setAdapter(adapter);
    }

    protected String getReportTitle() {
        // Any sex value other than 2, including a missing extra, gives the male form.
        return getIntent().getIntExtra("sex", 0) == 2 ? "举报她" : "举报他";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            list_image = PictureSelector.obtainMultipleResult(data);
            // The adapter is given the new list object, because the assignment above replaced the
            // one it held.
            adapter.setList(list_image);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.bt_sure:
                // With no radio button checked, getCheckedRadioButtonId returns -1 and the lookup
                // finds no view, which is caught here.
                RadioButton rb_reason = findViewById(rg_reason.getCheckedRadioButtonId());
                if (rb_reason == null) {
                    showMsg("请选择举报原因");
                    return;
                }
                progress.setMessage("正在提交中...");
                progress.show();
                // Locks the button until a callback re-enables it, so a second tap cannot start a
                // parallel upload chain.
                bt_sure.setClickable(false);
                list_url.clear();
                // A copy is passed because upload removes items as it goes; passing list_image
                // would empty the grid.
                upload(new ArrayList<>(list_image), rb_reason.getText().toString());
                break;
        }
    }

    /*逐张上传截图，全部上传后提交*/
    private void upload(final List<LocalMedia> list, final String reason) {
        // The end of the recursion is also the no-screenshot path: with zero images the report is
        // sent at once with no addresses.
        if (list.isEmpty()) {
            submit(reason, et_content.getText().toString(), TextUtils.join(",", list_url));
            return;
        }
        Map<String, RequestBody> bodyMap = new HashMap<>();
        File file = new File(CommonUtil.getRealPath(list.get(0)));
        // The media type is always image/png, whatever the picked file's format.
        bodyMap.put("pic_file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        addSubscription(apiService.uploadImage(bodyMap), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> resp) {
                if ("0000".equals(resp.error)) {
                    // For example, with three images each success adds one address and drops the
                    // head. The third call sees an empty list and submits all three addresses
                    // joined by commas, in upload order.
                    list_url.add(resp.value);
                    list.remove(0);
                    upload(list, reason);
                } else {
                    // An error stops the chain; addresses already collected stay in list_url until
                    // the next confirm clears them.
                    showMsg(resp.msg);
                    progress.dismiss();
                    bt_sure.setClickable(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
                bt_sure.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    protected void submit(String reason, String describe, String image_url) {
        UserReq req = new UserReq();
        // Action "117" sends the report. The signature covers actType, from, token, own id and
        // reported id, in that order; the reason, note and image addresses are sent but not
        // signed.
        req.actType = "117";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        // The reported id comes from the same user_id extra that UserInfoActivity puts in its
        // report intent.
        req.report_user_id = getIntent().getStringExtra("user_id");
        req.reason = reason;
        req.describe = describe;
        req.image_url = image_url;
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.report_user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userOperate(req), reportCallBack());
    }

    protected SubscriberCallBack<BaseResp> reportCallBack() {
        // Every reply path dismisses the dialog and unlocks the button; only a "0000" reply closes
        // the screen.
        return new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                progress.dismiss();
                bt_sure.setClickable(true);
                if ("0000".equals(model.error)) {
                    showMsg("举报成功，我们会尽快处理");
                    finish();
                } else {
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
                bt_sure.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        });
    }
}
