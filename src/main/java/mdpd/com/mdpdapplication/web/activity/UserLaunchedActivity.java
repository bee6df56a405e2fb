/*
 * Shows a user's list of parties and lets the viewer like, comment on, join, report or delete
 * them, keeping the on-screen rows in step through EventBus events. onCreate binds the views and
 * calls initUI, which reads the intent extras, sets up the adapter and click listeners, builds the
 * dialogs once in createDialog and loads the list in initData. Each action sends a signed request
 * through apiService, and most also post a PartyReq event that onPartyReq applies to list_party.
 * The fields party and party_id hold the row a pending dialog acts on, and they are set just
 * before the dialog is shown. Joining goes through chooseImage, then onActivityResult, then
 * partyJoin, which uploads the photo first and then enrolls with the returned image URL.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.view.PartyCommentDialog;
import mdpd.com.mdpdapplication.view.PartyLaunchThemeDailog;
import mdpd.com.mdpdapplication.view.ReportDialog;
import mdpd.com.mdpdapplication.web.adapter.PartyAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserLaunchedActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyler_party)
    RecyclerView recyler_party;
    @BindView(R.id.swipe_party)
    SwipeRefreshLayout swipe_party;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Hidden by default and made visible in initUI only when the title is the own-party title;
     * tapping it opens themeDailog through onClick.
     */
    @BindView(R.id.iv_launch)
    ImageView iv_launch;

    /**
     * Built once in createDialog and null until then, which is why every show call checks them
     * first; confirmDialog confirms a delete and joinDialog starts the photo step of joining.
     */
    private ConfirmDialog confirmDialog, joinDialog;
    private PartyCommentDialog commentDialog;
    private PartyLaunchThemeDailog themeDailog;
    /**
     * Parallel to theme_icon: the position the theme dialog reports indexes both, so the two
     * arrays must keep the same length and order (8 entries each).
     */
    private String[] theme_title = {"看电影", "去唱歌", "吃吃喝喝", "旅游", "夜蒲聚会", "玩游戏", "运动", "其他"};
    private Integer[] theme_icon = {R.mipmap.party_theme_movie_icon, R.mipmap.party_theme_sing_icon,R.mipmap.party_theme_eat_icon,
            R.mipmap.party_theme_travel_icon,R.mipmap.party_theme_metting_icon,R.mipmap.party_theme_game_icon,R.mipmap.party_theme_move_icon,
            R.mipmap.party_theme_other_icon};
    private PartyAdapter adapter;
    /**
     * Decides the request actType in initData and whether iv_launch is shown; initUI replaces it
     * with the intent extra or a default.
     */
    private String title = "";
    private List<Party> list_party = new ArrayList<>();
    /**
     * Replaced by the picker result in onActivityResult; partyJoin reads only element 0.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The party that the open comment or join dialog acts on; the callbacks in createDialog and
     * partyJoin read it after the network reply, so it must be set before the dialog is shown.
     */
    private Party party = new Party();
    /**
     * Id of the party chosen through the report icon; the delete confirmation reads it, and it
     * stays set until another report icon is tapped.
     */
    private String party_id = "";
    /**
     * Owner of the listed parties: the intent's user_id extra, or the logged-in user when that
     * extra is empty.
     */
    private String user_id = "";

    /**
     * Passed to checkJoin and checkComment; it is first loaded from the local database in initUI
     * and then replaced by initUser's server reply.
     */
    private User current_user = new User();

    /**
     * Starts a fresh empty selection and opens the gallery for exactly one image; the chosen image
     * comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void chooseImage() {
        selectList = new ArrayList<>();
        PictureSelector.create(UserLaunchedActivity.this)
                .openGallery(PictureMimeType.ofImage())//.ofAll(),.ofImage()-只查看图片
                .theme(R.style.picture_default_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Builds the comment, delete-confirm, join and theme dialogs once; each click handler reads
     * the shared party or party_id fields at click time, not at build time.
     */
    private void createDialog() {
        commentDialog = PartyCommentDialog.getProgress(this, new PartyCommentDialog.onClickListener() {
            @Override
            public void onClick(Dialog dialog, EditText editText) {
                // A blank comment stops here with a prompt and leaves the dialog open so the user
                // can type.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showMsg("请输入评论内容");
                    return;
                }
                PartyReq post_req = new PartyReq();
                post_req.actType = "130";
                post_req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                post_req.token = new SPUtils(getApplicationContext()).getString("token");
                post_req.content = editText.getText().toString();
                post_req.party_id = "" + party.getId();
                // The signature is an MD5 of actType, from, token, user_id and party_id, joined in
                // that order with a fixed suffix; it uses the field values as they stand now, so
                // any field changed after this line is not covered.
                post_req.secret_key = MD5.md5(post_req.actType + post_req.from + post_req.token + post_req.user_id
                        + post_req.party_id + "YOUR_SECRET_KEY");
                addSubscription(apiService.partyOperate(post_req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the text is cleared and the dialog closed without a message,
                        // so the user has to reopen it to retry.
                        editText.setText("");
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        editText.setText("");
                        dialog.dismiss();
                        // "0000" is the success code checked by every call in this class; any
                        // other code shows the server's msg.
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        // The comment event goes back to onPartyReq, which adds one to the comment
                        // count of the matching row, so the count changes only after the server
                        // accepts.
                        PartyReq update = new PartyReq();
                        update.party_id = "" + party.getId();
                        update.type = "comment";
                        EventBus.getDefault().post(update);
                        showMsg("评论成功");
                    }
                }));
            }
        });
        confirmDialog = new ConfirmDialog.Builder(this)
                .setTitle("提示").setMessage("是否确认删除？").setCancelButtonText("取消")
                .setSureBtton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The delete event is posted before the request is sent, so the row leaves
                        // the list at once whatever the server later answers.
                        PartyReq update = new PartyReq();
                        update.type = "delete";
                        update.party_id = party_id;
                        EventBus.getDefault().post(update);

                        PartyReq post_req = new PartyReq();
                        post_req.token = new SPUtils(getApplicationContext()).getString("token");
                        post_req.actType = "144";
                        post_req.party_id = party_id;
                        // This request carries no user_id, so its signature covers only actType,
                        // from, token and party_id.
                        post_req.secret_key = MD5.md5(post_req.actType + post_req.from + post_req.token + post_req.party_id
                                + "YOUR_SECRET_KEY");
                        addSubscription(apiService.partyOperate(post_req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(BaseResp resp) {
                                dialog.dismiss();
                                if (!"0000".equals(resp.error)) {
                                    showMsg(resp.msg);
                                    return;
                                }
                                showMsg("删除成功");
                            }
                        }));
                    }
                }).create();

        // The sure button only opens the picker and does not close the dialog; partyJoin closes it
        // once an image comes back, and a cancelled picker leaves it open.
        joinDialog = new ConfirmDialog.Builder(this)
                .setTitle("报名派对").setMessage("报名派对需给对方发一张你的照片，照片会在对方长按屏幕查看的2秒内焚毁")
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSureBtton("选择照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseImage();
                    }
                }).create();

        // The chosen position selects the theme title that is passed to PartyInsertAcitivty as the
        // "theme" extra; the titles and icons passed below are the two parallel arrays.
        themeDailog = new PartyLaunchThemeDailog.Builder(this, new PartyLaunchThemeDailog.onClickListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(UserLaunchedActivity.this, PartyInsertAcitivty.class);
                intent.putExtra("theme", theme_title[pos]);
                startActivity(intent);
            }
        }).setLineLength(4).setmTitle(Arrays.asList(theme_title)).setmIcon(Arrays.asList(theme_icon)).create();
    }

    /**
     * Reloads the whole list; the work is posted to the RecyclerView's queue so that the refresh
     * spinner and request run on the main thread after the view is laid out.
     */
    private void initData() {
        recyler_party.post(new Runnable() {
            @Override
            public void run() {
                swipe_party.setRefreshing(true);
                PartyReq req = new PartyReq();
                // The own-party title selects actType "134"; every other title, including the
                // default, selects "124".
                req.actType = title.equals("我的派对")?"134": "124";
                req.user_id = user_id;
                req.current_user_id = new SPUtils(UserLaunchedActivity.this).getString("user_id");
                req.token = new SPUtils(UserLaunchedActivity.this).getString("token");
                // current_user_id is sent but not signed; the signature covers only actType, from,
                // token and user_id.
                req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
                addSubscription(apiService.partyPage(req), new SubscriberCallBack<ResultListResp<Party>>(new ApiCallBack<ResultListResp<Party>>() {
                    @Override
                    public void onCompoleted() {
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failed load marks the adapter's load-more as failed and stops the
                        // spinner; list_party is left as it was.
                        adapter.loadMoreFail();
                        swipe_party.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ResultListResp<Party> resp) {
                        swipe_party.setRefreshing(false);
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        // An empty reply shows the empty view and returns before clearing, so
                        // list_party keeps its old rows, only hidden.
                        if (resp.list == null || resp.list.size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyler_party.setVisibility(View.GONE);
                            return;
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyler_party.setVisibility(View.VISIBLE);
                        }
                        // The old size is taken before clearing so the removal notice covers the
                        // right range; for example, 5 old rows and 3 new ones give
                        // notifyItemRangeRemoved(0, 5) and then notifyItemRangeInserted(0, 3).
                        int size = list_party.size();
                        list_party.clear();
                        if (size > 0) {
                            adapter.notifyItemRangeRemoved(0, size);
                        }
                        list_party.addAll(resp.list);
                        adapter.notifyItemRangeInserted(0, list_party.size());
                    }
                }));
            }
        });

    }

    /**
     * The order matters: the title must be known before the request type is chosen, the adapter
     * must exist before initData's callbacks notify it, and the dialogs are built before the first
     * load.
     */
    private void initUI() {
        setTransparentDarkBar();
        title = getIntent().getStringExtra("title");
        title = CheckUtil.isEmpty(title) ? "正在发起的派对" : title;
        // The intent's user_id is read twice: once to test it for emptiness and once to use it.
        user_id = CheckUtil.isEmpty(getIntent().getStringExtra("user_id")) ? new SPUtils(this).getString("user_id") : getIntent().getStringExtra("user_id");
        tv_title.setText(title);
        if (title.equals("我的派对")) {
            iv_launch.setVisibility(View.VISIBLE);
        }
        // The stored user_id is parsed as an int to look up the cached user, so current_user is
        // ready for join and comment checks before initUser's network reply arrives.
        current_user = UserDbm.getInstance(this).selectUserById(Integer.parseInt(new SPUtils(this).getString("user_id")));
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无派对记录");
        swipe_party.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_party);//刷新条的颜色
        // The adapter is given list_party itself, so every change to that list below must be
        // followed by a matching notify call.
        adapter = new PartyAdapter(R.layout.party_item, list_party, this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyler_party.setAdapter(adapter);
        recyler_party.setLayoutManager(new LinearLayoutManager(this));

        recyler_party.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(UserLaunchedActivity.this, PartyInfoActivity.class);
                // The party id is passed as a string extra.
                intent.putExtra("party_id", "" + list_party.get(position).getId());
                startActivity(intent);
            }
        });

        recyler_party.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_party_report:
                        // Recorded whichever dialog opens, because the delete confirmation reads
                        // party_id rather than the position.
                        party_id = "" + list_party.get(position).getId();
                        // Parties owned by someone other than the logged-in user get the report
                        // option; the user's own parties get the delete option, which goes on to
                        // confirmDialog.
                        if (list_party.get(position).getUser_id() != Integer.parseInt(new SPUtils(getApplicationContext()).getString("user_id"))) {
                            ReportDialog.getProgress(UserLaunchedActivity.this, "匿名举报", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), PartyReportActivity.class);
                                    intent.putExtra("party_id", "" + list_party.get(position).getId());
                                    startActivity(intent);
                                }
                            }).show();
                        } else {
                            ReportDialog.getProgress(UserLaunchedActivity.this, "删除派对", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (confirmDialog != null) {
                                        confirmDialog.show();
                                    }
                                }
                            }).show();
                        }
                        break;
                    case R.id.ll_thumb:
                        // An is_support value of 1 means already liked, and nothing is sent.
                        if (list_party.get(position).getIs_support() == 1) {
                            showMsg("已经点赞过了噢");
                            return;
                        }
                        // The like is applied locally first through an event; the request's reply
                        // is ignored, so a server failure does not undo the local count.
                        PartyReq update = new PartyReq();
                        update.party_id = "" + list_party.get(position).getId();
                        update.type = "support";
                        update.is_like = true;
                        EventBus.getDefault().post(update);

                        PartyReq post_req = new PartyReq();
                        post_req.actType = "129";
                        post_req.token = new SPUtils(getApplicationContext()).getString("token");
                        post_req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                        post_req.party_id = "" + list_party.get(position).getId();
                        post_req.secret_key = MD5.md5(post_req.actType + post_req.from + post_req.token
                                + post_req.user_id + post_req.party_id + "YOUR_SECRET_KEY");
                        addSubscription(apiService.partyOperate(post_req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {

                            }

                            @Override
                            public void onSuccess(BaseResp resp) {

                            }
                        }));
                        break;
                    case R.id.ll_join:
                        // checkJoin returns "0000" when joining is allowed and a message to show
                        // otherwise; checkComment below follows the same rule.
                        String str = list_party.get(position).checkJoin(current_user);
                        if (!"0000".equals(str)) {
                            showMsg(str);
                            return;
                        }
                        if (joinDialog != null) {
                            // party is set only when the dialog exists, so partyJoin always finds
                            // the row that was tapped.
                            party = list_party.get(position);
                            joinDialog.show();
                        }
                        break;
                    case R.id.ll_comment:
                        String comment_str = list_party.get(position).checkComment(current_user);
                        if (!"0000".equals(comment_str)) {
                            showMsg(comment_str);
                            return;
                        }
                        if (commentDialog != null) {
                            party = list_party.get(position);
                            commentDialog.show();
                        }
                        break;
                }
            }
        });

        createDialog();
        initData();
    }

    /**
     * Two chained requests: the photo upload, then the enroll call using the URL it returns. The
     * progress dialog stays up until the second call ends or either call fails.
     */
    private void partyJoin() {
        joinDialog.dismiss();
        progress.setMessage("正在提交中...");
        progress.show();
        Map<String, RequestBody> map = new HashMap<>();
        // The picker allows exactly one image, so element 0 is the only selection.
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        Log.e("realpath", "realPath:" + CommonUtil.getRealPath(selectList.get(0)));
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        // 键名中带上文件名，作为 multipart 的 filename 部分
        map.put("pic_file\";filename=\"" + file.getName(), body);
        addSubscription(apiService.uploadImage(map), new SubscriberCallBack<ResultOneResp<String>>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                progress.dismiss();
            }

            @Override
            public void onSuccess(ResultOneResp<String> resp) {
                if (!"0000".equals(resp.error)) {
                    progress.dismiss();
                    showMsg(resp.msg);
                    return;
                }
                PartyReq req = new PartyReq();
                req.actType = "131";
                req.token = new SPUtils(getApplicationContext()).getString("token");
                req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                req.party_id = "" + party.getId();
                // The uploaded image's URL from the first reply is what links the photo to the
                // enrollment.
                req.image_url = resp.value;
                req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.party_id + "YOUR_SECRET_KEY");
                addSubscription(apiService.partyOperate(req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        progress.dismiss();
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        showMsg("报名成功");
                        // Only a successful enrollment adds one to the row's enroll count through
                        // onPartyReq.
                        PartyReq update = new PartyReq();
                        update.party_id = "" + party.getId();
                        update.type = "enroll";
                        EventBus.getDefault().post(update);
                    }
                }));
            }
        }));
    }

    /**
     * Fetches the logged-in user's profile, replaces current_user and saves it to the local
     * database; on failure current_user keeps its previous value. It runs on every onResume and on
     * pull-to-refresh.
     */
    @Override
    protected void initUser() {
        UserReq req = new UserReq();
        req.actType = "112";
        req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
        req.token = new SPUtils(getApplicationContext()).getString("token");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<ResultOneResp<User>>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(ResultOneResp<User> resp) {
                current_user = resp.value;
                UserDbm.getInstance(getApplicationContext()).insertOrUpdateUser(resp.value);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image picker continues the join; any other result
        // leaves the join dialog as it was.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            partyJoin();
        }
    }

    /**
     * iv_launch opens the theme picker, and iv_back calls gotoBack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_launch:
                if (themeDailog != null) {
                    themeDailog.show();
                }
                break;
            case R.id.iv_back:
                gotoBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_launched_activity);
        // Binding must come before initUI, which uses every bound view.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onResume and lasts until here, so events posted while this
        // screen is paused or covered still update the list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies PartyReq events to list_party on the main thread: "refresh" reloads the list, and
     * the other types find rows by party id and update them in place. Rows whose data type is the
     * announcement marker are always skipped, so the id comparison never applies to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartyReq(PartyReq req) {
        if ("refresh".equals(req.type)) {
            initData();
        } else if ("support".equals(req.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party item = list_party.get(i);
                if ("公告".equals(item.getData_type())) {
                    continue;
                }
                // party_id is parsed as an int each time through the loop, so these types expect a
                // numeric id.
                if (item.getId() == Integer.parseInt(req.party_id)) {
                    // The flag follows is_like, but the count always goes up by one; the only
                    // poster of "support" shown here sets is_like to true.
                    item.setIs_support(req.is_like ? 1 : 0);
                    item.setParty_support_count(item.getParty_support_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        } else if ("delete".equals(req.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party item = list_party.get(i);
                if ("公告".equals(item.getData_type())) {
                    continue;
                }
                if (item.getId() == Integer.parseInt(req.party_id)) {
                    // The row is removed from the shared list and the adapter is told about that
                    // exact position.
                    list_party.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
        } else if ("enroll".equals(req.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party item = list_party.get(i);
                if ("公告".equals(item.getData_type())) {
                    continue;
                }
                if (item.getId() == Integer.parseInt(req.party_id)) {
                    item.setParty_enroll_count(item.getParty_enroll_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        } else if ("comment".equals(req.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party item = list_party.get(i);
                if ("公告".equals(item.getData_type())) {
                    continue;
                }
                if (item.getId() == Integer.parseInt(req.party_id)) {
                    item.setParty_comment_count(item.getParty_comment_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads both the current user and the party list; the two requests run
     * independently.
     */
    @Override
    public void onRefresh() {
        initUser();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUser();
        // The check prevents a second registration, because onResume runs each time the screen
        // returns while registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
