/*
 * Shows one tab of a paged feed that mixes party rows and announcement rows, with pull-to-refresh
 * and load-more, and handles each row's like, comment, delete, report, join and profile actions.
 * initData fetches page currentPage into list_party, which is the same list the PartyAdapter
 * draws. For party rows, most actions send a signed request and post a PartyReq on EventBus;
 * onPartyReq then updates the matching rows in every registered feed. Joining is a chain:
 * joinDialog, then chooseImage, then onActivityResult, then partyJoin, which uploads the photo and
 * then enrolls with the returned URL. The field party carries the chosen row along that chain.
 * EventBus registration is made in onResumeLazy and removed in onDestroyViewLazy.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.base.LazyFragment;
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
import mdpd.com.mdpdapplication.view.MyLinearLayoutManager;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.view.PartyCommentDialog;
import mdpd.com.mdpdapplication.view.ReportDialog;
import mdpd.com.mdpdapplication.web.activity.PartyInfoActivity;
import mdpd.com.mdpdapplication.web.activity.PartyReportActivity;
import mdpd.com.mdpdapplication.web.activity.UserInfoActivity;
import mdpd.com.mdpdapplication.web.adapter.PartyAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The title passed to the constructor is the only input that sets which tab this instance loads,
 * through getTitleIndex.
 */
@SuppressLint({"NewApi", "ValidFragment", "MissingPermission"})
public class PartyItemFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.recyler_party)
    RecyclerView recyler_party;
    @BindView(R.id.swipe_party)
    SwipeRefreshLayout swipe_party;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;

    private PartyAdapter adapter;
    private String title = "";
    // The page number is 1-based. onLoadMoreRequested raises it before fetching, and the failure
    // paths in initData lower it again so the same page is requested next time.
    private int currentPage = 1;
    // One request object is reused for every page load, so the user_sex and current_city filters
    // set by onPartyReq persist across refreshes and load-more calls.
    private PartyReq req = new PartyReq();
    // This is the same list object the adapter was built with, so it must be changed in place and
    // each change followed by the matching notify call.
    private List<Party> list_party = new ArrayList<>();
    private PartyCommentDialog commentDialog;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog joinDialog;
    // Holds the picker result; partyJoin reads element 0, so it must hold at least one image when
    // partyJoin runs.
    private List<LocalMedia> selectList = new ArrayList<>();
    // The row whose comment or join dialog was opened last. The dialog and upload callbacks read
    // it only when they fire, so it must be set before a dialog is shown.
    private Party party = new Party();
    // Id of the row whose report icon was tapped; confirmDialog deletes this id.
    private String party_id;
    // Starts from the local database in initUI and is replaced by each successful initUser.
    // checkComment and checkJoin test against it.
    private User current_user = new User();

    public PartyItemFragment(String title) {
        this.title = title;
    }

    // Opens a single-image gallery picker with no camera, no crop and with compression. A fresh
    // empty selectList is passed as the preselection, so the picker always starts blank. The
    // result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
    private void chooseImage() {
        selectList = new ArrayList<>();
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //dialog
    private void createDialog() {
        // Builds the three dialogs once per view. Their click handlers read the party and party_id
        // fields at click time, not at build time.
        commentDialog = PartyCommentDialog.getProgress(getActivity(), new PartyCommentDialog.onClickListener() {
            @Override
            public void onClick(Dialog dialog, EditText editText) {
                // An empty comment is rejected and the dialog stays open for another try.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    PartyItemFragment.super.showMsg("请输入评论内容");
                    return;
                }
                PartyReq req = new PartyReq();
                req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                req.content = editText.getText().toString();
                // Announcement comments carry notice_id and no token or signature. The
                // comment_count of matching announcement rows is raised here, before the request
                // is sent.
                if ("公告".equals(party.getData_type())) {
                    req.actType = "173";
                    req.notice_id = party.getId() + "";
                    for (int i = 0; i < list_party.size(); i++) {
                        Party party = list_party.get(i);
                        // The loop variable shadows the field, so the field must be reached
                        // through PartyItemFragment.this.
                        if ("公告".equals(party.getData_type()) && PartyItemFragment.this.party.getId() == party.getId()) {
                            party.setComment_count(party.getComment_count() + 1);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    // Party comments are signed: the MD5 covers actType, from, token, user_id and
                    // party_id in that order, followed by a constant suffix. Changing the order or
                    // the set of fields changes the hash.
                    req.actType = "130";
                    req.token = new SPUtils(getApplicationContext()).getString("token");
                    req.party_id = party.getId() + "";
                    req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.party_id + "SECRET_KEY_PLACEHOLDER");
                }

                addSubscription(apiService.partyOperate(req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        // The text is cleared and the dialog closed before the error code is
                        // checked, so a rejected comment is lost from the input either way.
                        editText.setText("");
                        dialog.dismiss();
                        if (!"0000".equals(baseResp.error)) {
                            showMsg(baseResp.msg);
                            return;
                        }

                        // Party comment counts are not changed here. The posted "comment" event
                        // makes onPartyReq raise party_comment_count, which is a different counter
                        // from the comment_count used by announcements.
                        if (!"公告".equals(party.getData_type())) {
                            PartyReq req = new PartyReq();
                            req.party_id = party.getId() + "";
                            req.type = "comment";
                            EventBus.getDefault().post(req);
                        }

                        showMsg("评论成功");
                    }

                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        editText.setText("");
                        dialog.dismiss();
                    }
                }));
            }
        });
        confirmDialog = new ConfirmDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否确认删除？")
                .setCancelButtonText("取消")
                .setSureBtton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A "delete" event is posted first, so onPartyReq removes the row from
                        // every feed before the server call is made. A new request is then built,
                        // and its signature covers actType, from, token and party_id with no
                        // user_id.
                        PartyReq req = new PartyReq();
                        req.type = "delete";
                        req.party_id = party_id;
                        EventBus.getDefault().post(req);
                        req = new PartyReq();
                        req.token = new SPUtils(getApplicationContext()).getString("token");
                        req.actType = "144";
                        req.party_id = party_id;
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.party_id + "SECRET_KEY_PLACEHOLDER");
                        addSubscription(apiService.partyOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(final BaseResp baseResp) {
                                dialogInterface.dismiss();
                                if (!"0000".equals(baseResp.error)) {
                                    showMsg(baseResp.msg);
                                    return;
                                }
                                showMsg("删除成功");
                            }

                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int i, String s) {
                                dialogInterface.dismiss();
                            }
                        }));
                    }
                }).create();

        // The sure button only launches the picker; this dialog stays open until partyJoin
        // dismisses it after a photo is returned.
        joinDialog = new ConfirmDialog.Builder(getActivity())
                .setTitle("报名派对")
                .setMessage("报名派对需给对方发一张你的照片，照片会在对方长按屏幕查看的2秒内焚毁")
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setSureBtton("选择照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PartyItemFragment.this.chooseImage();
                    }
                }).create();
    }

    // Loads page currentPage. The work is posted to the RecyclerView so it runs as a later
    // UI-thread message, after the current layout or event has finished.
    private void initData() {
        recyler_party.post(new Runnable() {
            @Override
            public void run() {
                swipe_party.setRefreshing(true);
                req.actType = "126";
                req.currentPage = currentPage + "";
                req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                req.tab_type = getTitleIndex() + "";
                // Empty filters fall back to defaults: "不限地区" for the city and "0" for the sex.
                // The defaults are written back into the shared req, so later loads send them too.
                req.current_city = CheckUtil.isEmpty(req.current_city) ? "不限地区" : req.current_city;
                req.user_sex = CheckUtil.isEmpty(req.user_sex) ? "0" : req.user_sex;

                swipe_party.setRefreshing(true);
                addSubscription(apiService.partyPage(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Party>>() {
                    @Override
                    public void onSuccess(ResultListResp<Party> partyResultListResp) {
                        swipe_party.setRefreshing(false);
                        // Any error code other than "0000" counts as failure. On page 1 there is
                        // no counter to roll back, so only the message is shown.
                        if (!"0000".equals(partyResultListResp.error)) {
                            showMsg(partyResultListResp.msg);
                            // the page was not loaded: the next load-more asks for it again
                            if (currentPage > 1) {
                                currentPage--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }

                        // The empty view is shown only when page 1 reports a totalCount of 0.
                        // Later pages never hide the list.
                        if (currentPage == 1 && partyResultListResp.totalCount == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyler_party.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyler_party.setVisibility(View.VISIBLE);
                        }

                        // An empty or missing page ends load-more and returns before the list is
                        // touched.
                        if (partyResultListResp.list == null || partyResultListResp.list.size() == 0) {
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd();
                            return;
                        }


                        // Page 1 replaces the list. With 10 old rows and 20 new ones, this sends
                        // notifyItemRangeRemoved(0, 10) and then notifyItemRangeInserted(0, 20).
                        if (currentPage == 1) {
                            int size = list_party.size();
                            list_party.clear();
                            if (size > 0) {
                                adapter.notifyItemRangeRemoved(0, size);
                            }
                            list_party.addAll(partyResultListResp.list);
                            adapter.notifyItemRangeInserted(0, list_party.size());
                        } else {
                            // Rows are appended only while the page is within the reported total.
                            // For example, with currentPage 3 and totalPageNum 2, nothing is
                            // appended.
                            if (currentPage <= partyResultListResp.totalPageNum) {
                                int size = list_party.size();
                                list_party.addAll(partyResultListResp.list);
                                adapter.notifyItemRangeInserted(size, partyResultListResp.list.size());
                            }
                        }

                        adapter.loadMoreComplete();
                        // Once the last page is reached the footer shows its end state and no
                        // further load-more requests are made. For example, currentPage 3 with
                        // totalPageNum 3 calls loadMoreEnd.
                        if (currentPage >= partyResultListResp.totalPageNum) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Undoes the increment from onLoadMoreRequested so the failed page is
                        // asked for again.
                        if (currentPage > 1) currentPage--;
                        adapter.loadMoreFail();
                        swipe_party.setRefreshing(false);
                    }
                }));
            }
        });

    }

    // Runs once per created view, after ButterKnife has bound the fields. It needs a numeric
    // "user_id" in SPUtils, because Integer.parseInt throws NumberFormatException on anything
    // else.
    private void initUI() {
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的派对");
        swipe_party.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_party);
        current_user = UserDbm.getInstance(getActivity()).selectUserById(Integer.parseInt(new SPUtils(getActivity()).getString("user_id")));
        // The adapter shares list_party by reference, which is why initData and onPartyReq change
        // that list directly.
        adapter = new PartyAdapter(R.layout.party_item, list_party, getActivity());
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyler_party.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyler_party);
        recyler_party.setLayoutManager(new MyLinearLayoutManager(getApplicationContext()));

        recyler_party.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Announcement rows have no detail page; tapping one only shows a message.
                if ("公告".equals(list_party.get(position).getData_type())) {
                    showMsg("这是麦地公告");
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), PartyInfoActivity.class);
                // The detail screen receives the party id as a String extra named "party_id".
                intent.putExtra("party_id", String.valueOf(list_party.get(position).getId()));
                startActivity(intent);
            }
        });

        recyler_party.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_party_report:
                        party_id = list_party.get(position).getId() + "";
                        // If the stored user owns the party, the menu offers delete, which leads
                        // to confirmDialog. Otherwise it offers an anonymous report, which opens
                        // PartyReportActivity for that id.
                        if (list_party.get(position).getUser_id() == Integer.parseInt(new SPUtils(getApplicationContext()).getString("user_id"))) {
                            ReportDialog.getProgress(getActivity(), "删除派对", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (confirmDialog != null) {
                                        confirmDialog.show();
                                    }
                                }
                            }).show();
                        } else {
                            ReportDialog.getProgress(getActivity(), "匿名举报", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), PartyReportActivity.class);
                                    intent.putExtra("party_id", list_party.get(position).getId() + "");
                                    startActivity(intent);
                                }
                            }).show();
                        }
                        break;
                    case R.id.ll_thumb:
                        // A row with is_support equal to 1 is already liked, so it cannot be liked
                        // twice from here.
                        if (list_party.get(position).getIs_support() == 1) {
                            showMsg("已经点赞过了噢");
                            return;
                        }
                        PartyReq req = new PartyReq();
                        req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                        // An announcement like is applied to its row directly. A party like is
                        // applied through a "support" event with is_like true, handled by
                        // onPartyReq, and is sent with a signed request.
                        if ("公告".equals(list_party.get(position).getData_type())) {
                            req.actType = "172";
                            req.notice_id = list_party.get(position).getId() + "";
                            list_party.get(position).setIs_support(1);
                            list_party.get(position).setParty_support_count(list_party.get(position).getParty_support_count() + 1);
                            adapter.notifyItemChanged(position);
                        } else {
                            PartyReq req1 = new PartyReq();
                            req1.party_id = list_party.get(position).getId() + "";
                            req1.type = "support";
                            req1.is_like = true;
                            EventBus.getDefault().post(req1);

                            req.actType = "129";
                            req.token = new SPUtils(getApplicationContext()).getString("token");
                            req.party_id = list_party.get(position).getId() + "";
                            req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.party_id + "SECRET_KEY_PLACEHOLDER");
                        }

                        // The server answer is ignored; the row was already updated locally before
                        // the call.
                        addSubscription(apiService.partyOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp baseResp) {

                            }

                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        }));
                        break;
                    case R.id.ll_comment:
                        // Announcement rows skip checkComment and open the comment dialog
                        // directly.
                        if ("公告".equals(list_party.get(position).getData_type())) {
                            if (commentDialog != null) {
                                party = list_party.get(position);
                                commentDialog.show();
                            }
                            return;
                        }
                        // checkComment returns "0000" when the current user may comment; any other
                        // value is a message to show.
                        String s = list_party.get(position).checkComment(current_user);
                        if (!"0000".equals(s)) {
                            showMsg(s);
                            return;
                        }
                        if (commentDialog != null) {
                            party = list_party.get(position);
                            commentDialog.show();
                        }
                        break;
                    case R.id.ll_join:
                        // checkJoin follows the same rule: "0000" opens the join dialog, and any
                        // other value is shown as a message.
                        String result = list_party.get(position).checkJoin(current_user);
                        if (!"0000".equals(result)) {
                            showMsg(result);
                            return;
                        }
                        if (joinDialog != null) {
                            party = list_party.get(position);
                            joinDialog.show();
                        }
                        break;
                    case R.id.iv_user_head:
                    case R.id.ll_user:
                        if ("公告".equals(list_party.get(position).getData_type())) {
                            return;
                        }
                        // A profile does not open when the row's user_sex equals the "sex" stored
                        // in SPUtils.
                        if (list_party.get(position).getUser_sex() == new SPUtils(getApplicationContext()).getInt("sex")) {
                            showMsg("抱歉，您不能查看同性别用户的资料");
                            return;
                        }
                        // A user_id of 0 opens no profile.
                        if (list_party.get(position).getUser_id() != 0) {
                            UserInfoActivity.startActivity(getApplicationContext(), String.valueOf(list_party.get(position).getUser_id()));
                        }
                        break;
                }

            }
        });
        // The dialogs must exist before any row click can reach them. The page and list are reset
        // so the first load starts from page 1 on an empty list.
        createDialog();
        currentPage = 1;
        list_party.clear();
        initData();
    }

    // Runs in two steps: it uploads the chosen image, then enrolls with the URL the upload
    // returns. The enroll step reads the party field, so it must still hold the row from the join
    // dialog.
    private void partyJoin() {
        joinDialog.dismiss();
        progress.setMessage("正在提交中...");
        progress.show();
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        // The map key closes the quoted field name and appends a filename attribute, so the part
        // goes out as pic_file carrying the file's own name.
        map.put("pic_file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        addSubscription(apiService.uploadImage(map), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> stringResultOneResp) {
                // A failed upload stops the chain; no enroll request is sent.
                if (!"0000".equals(stringResultOneResp.error)) {
                    progress.dismiss();
                    showMsg(stringResultOneResp.msg);
                    return;
                }

                PartyReq req = new PartyReq();
                req.actType = "131";
                req.token = new SPUtils(getApplicationContext()).getString("token");
                req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
                req.party_id = party.getId() + "";
                req.image_url = stringResultOneResp.value;
                // Signed the same way as the party comment: actType, from, token, user_id,
                // party_id, then the suffix.
                req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.party_id + "SECRET_KEY_PLACEHOLDER");
                addSubscription(apiService.partyOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        progress.dismiss();
                        if (!"0000".equals(baseResp.error)) {
                            showMsg(baseResp.msg);
                            return;
                        }
                        showMsg("报名成功");
                        // An "enroll" event makes onPartyReq raise party_enroll_count on the
                        // matching rows.
                        PartyReq req = new PartyReq();
                        req.party_id = party.getId() + "";
                        req.type = "enroll";
                        EventBus.getDefault().post(req);
                    }

                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        progress.dismiss();
                    }
                }));
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int i, String s) {
                progress.dismiss();
            }
        }));
    }

    @Override
    public void onClick(View v) {
    }

    // Maps the tab title, ignoring surrounding spaces, to a tab_type. "最近派对" gives 2; "最新发布" and
    // any other title give 1.
    public int getTitleIndex() {
        if ("最新发布".equals(title.trim())) {
            return 1;
        } else if ("最近派对".equals(title.trim())) {
            return 2;
        }
        return 1;
    }

    // Refreshes the current user from the server and stores the result in the local database. On
    // failure current_user keeps its previous value.
    @Override
    protected void initUser() {
        UserReq req = new UserReq();
        req.actType = "112";
        req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
        req.token = new SPUtils(getApplicationContext()).getString("token");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "SECRET_KEY_PLACEHOLDER");
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> userResultOneResp) {
                current_user = userResultOneResp.value;
                UserDbm.getInstance(getApplicationContext()).insertOrUpdateUser(userResultOneResp.value);
            }

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        }));
    }

    // Only a RESULT_OK result from the picker starts partyJoin. A cancelled pick changes nothing
    // and leaves joinDialog as it was.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 188: image picker request
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                partyJoin();
            }
        }
    }

    // Called when the lazy fragment first builds its view. Binding has to come before initUI,
    // because initUI uses the bound views.
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.party_item_fragment);
        ButterKnife.bind(this, getContentView());
        initUI();
    }

    // Pairs with the registration in onResumeLazy, so no events reach this fragment after its view
    // is gone.
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }

    // Asks for the next page. The failure paths in initData lower currentPage again.
    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        initData();
    }

    // Dispatches on the event type and runs on the main thread because it changes the adapter.
    // Announcement rows are skipped in every per-row branch, so only party rows are matched by id.
    // Integer.parseInt requires a numeric party_id on those events.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartyReq(PartyReq partyReq) {
        if ("refresh".equals(partyReq.type)) {
            currentPage = 1;
            initData();
        } else if ("support".equals(partyReq.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party party = list_party.get(i);
                if ("公告".equals(party.getData_type())) {
                    continue;
                }
                if (party.getId() == Integer.parseInt(partyReq.party_id)) {
                    party.setIs_support(partyReq.is_like ? 1 : 0);
                    // The count rises by one on every "support" event, while is_like only sets the
                    // flag.
                    party.setParty_support_count(party.getParty_support_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        } else if ("delete".equals(partyReq.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party party = list_party.get(i);
                if ("公告".equals(party.getData_type())) {
                    continue;
                }
                if (party.getId() == Integer.parseInt(partyReq.party_id)) {
                    list_party.remove(i);
                    // the load-more footer leaves with the last row
                    if (list_party.isEmpty()) adapter.notifyDataSetChanged(); else adapter.notifyItemRemoved(i);
                }
            }
        } else if ("enroll".equals(partyReq.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party party = list_party.get(i);
                if ("公告".equals(party.getData_type())) {
                    continue;
                }
                if (party.getId() == Integer.parseInt(partyReq.party_id)) {
                    party.setParty_enroll_count(party.getParty_enroll_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        } else if ("comment".equals(partyReq.type)) {
            for (int i = 0; i < list_party.size(); i++) {
                Party party = list_party.get(i);
                if ("公告".equals(party.getData_type())) {
                    continue;
                }
                if (party.getId() == Integer.parseInt(partyReq.party_id)) {
                    party.setParty_comment_count(party.getParty_comment_count() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        } else {
            // Any other type, including null, is treated as a filter change. The sex and city are
            // copied into the shared req and page 1 is reloaded. Empty values fall back to the
            // defaults in initData.
            currentPage = 1;
            this.req.user_sex = partyReq.user_sex;
            this.req.current_city = partyReq.current_city;
            initData();
        }

    }


    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    // Pull-to-refresh reloads page 1 and the current user's profile.
    @Override
    public void onRefresh() {
        currentPage = 1;
        initData();
        initUser();
    }

    // The profile is refreshed on every resume. The isRegistered check matters because EventBus
    // rejects a second registration of the same subscriber.
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        initUser();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
