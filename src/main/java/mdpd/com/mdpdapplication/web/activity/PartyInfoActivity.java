/*
 * Shows one party's details and lets the current user comment on it, like it, sign up for it with
 * a photo, report it or, as its owner, delete it. Each resume or pull-to-refresh reloads the user
 * profile and the party. Each successful load rebuilds the header, the image grid and the filtered
 * comment list, and rebinds the comment and join buttons against that latest party. Comment, join,
 * like and delete send MD5-signed requests through apiService. They post a PartyReq with a type
 * tag on the default EventBus so other screens can update. Joining first uploads the chosen photo,
 * then sends the returned URL.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.Image;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.model.resp.PartyComment;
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
import mdpd.com.mdpdapplication.view.ReportDialog;
import mdpd.com.mdpdapplication.web.adapter.FullyGridLayoutManager;
import mdpd.com.mdpdapplication.web.adapter.GridImageShowAdapter;
import mdpd.com.mdpdapplication.web.adapter.PartyCommentAdpater;

import org.greenrobot.eventbus.EventBus;

/**
 * The views are bound by ButterKnife in onCreate, so none of them may be touched before
 * ButterKnife.bind runs.
 */
public class PartyInfoActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.iv_user_sex)
    ImageView iv_user_sex;
    @BindView(R.id.iv_user_flag)
    ImageView iv_user_flag;

    @BindView(R.id.tv_party_time)
    TextView tv_party_time;
    @BindView(R.id.iv_party_like)
    ImageView iv_party_like;

    @BindView(R.id.tv_theme)
    TextView tv_theme;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_event)
    TextView tv_event;
    @BindView(R.id.tv_except)
    TextView tv_except;

    @BindView(R.id.ll_join)
    LinearLayout ll_join;
    @BindView(R.id.iv_is_comment)
    ImageView iv_is_comment;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_comment_cnt)
    TextView tv_comment_cnt;
    @BindView(R.id.tv_join_cnt)
    TextView tv_join_cnt;

    @BindView(R.id.tv_comments_cnt)
    TextView tv_comments_cnt;
    /**
     * Fed by each successful party load; it shows the party's attached images in a four-column
     * grid.
     */
    private GridImageShowAdapter adapter_image;

    @BindView(R.id.swipe_party)
    SwipeRefreshLayout swipe_party;
    @BindView(R.id.recyler_desc)
    RecyclerView recyler_desc;
    @BindView(R.id.recyler_comment)
    RecyclerView recyler_comment;
    /**
     * Backs the comment list; after a load its data is replaced through setNewData, and after a
     * new comment it is refreshed through notifyDataSetChanged.
     */
    private PartyCommentAdpater adpater;

    private List<Image> list_image=new ArrayList<>();
    /**
     * Holds only the comments that pass the visibility filter in initData, newest local comment
     * first; its size drives both comment counters.
     */
    private List<PartyComment> list_comment=new ArrayList<>();


    /**
     * Comes from the launching intent extra "party_id" and is sent with every party request on
     * this screen.
     */
    private String party_id;
    /**
     * Read from shared preferences and parsed with Integer.parseInt in several places, so it must
     * hold a numeric id.
     */
    private String user_id;
    /**
     * Created once in createDialog and reused; each is shown only after the matching server-side
     * check or menu choice passes.
     */
    private PartyCommentDialog commentDialog;
    private ConfirmDialog joinDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Filled by the picture selector result; partyJoin reads only its first entry.
     */
    private List<LocalMedia> selectList = new ArrayList<>();



    /**
     * Starts as an empty Party so that party_like and operate_more can read it before the first
     * load finishes; it is replaced on each successful load.
     */
    private Party party=new Party();
    /**
     * First filled from the local database in initUI, then replaced by the server copy in
     * initUser; comment and join checks and new comment rows read from it.
     */
    private User current_user=new User();


    /**
     * Layout and binding must come before initUI, which registers listeners and adapters on the
     * bound views. Data loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_info_activity);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Runs on first show and on every return to the screen, including after the photo picker.
     * Android delivers onActivityResult before onResume, so a party reload starts while a join
     * upload may still be running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUser();
        initData();
    }

    /**
     * Fetches the profile of the logged-in user and, on success, replaces current_user and stores
     * it in the local user table. Failures are ignored, so the cached copy from initUI stays in
     * use.
     */
    @Override
    protected void initUser() {
        UserReq reqObj=new UserReq();
        reqObj.actType="112";
        reqObj.user_id=new SPUtils(getApplicationContext()).getString("user_id");
        reqObj.token=new SPUtils(getApplicationContext()).getString("token");
        // The signature is an MD5 over actType, from, token and user_id, concatenated in that
        // order with a fixed suffix; each request below uses its own field order, which must match
        // what the server expects.
        reqObj.secret_key= MD5.md5(reqObj.actType+reqObj.from+reqObj.token+reqObj.user_id+"YOUR_SECRET_KEY");
        addSubscription(apiService.userInfo(reqObj),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> model) {
                current_user=model.value;
                UserDbm.getInstance(getApplicationContext()).insertOrUpdateUser(model.value);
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
     * Reads the party id and user id, and wires the refresh listener and both recycler views. It
     * builds the dialogs once, so initData only needs to fill data in.
     */
    private void initUI() {
        party_id=getIntent().getStringExtra("party_id");
        user_id=new SPUtils(this).getString("user_id");

        setTransparentDarkBar();
        swipe_party.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_party);
        // Loads the cached user by numeric id, so comment and join checks have a user before the
        // network call in initUser returns.
        current_user= UserDbm.getInstance(this).selectUserById(Integer.parseInt(user_id));
        // Images are laid out four per row, matching the picker's span count.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        adapter_image = new GridImageShowAdapter(this);
        recyler_desc.setAdapter(adapter_image);
        recyler_desc.setLayoutManager(manager);

        // Both the adapter and list_comment point at the same list object here; initData later
        // hands the adapter a fresh list through setNewData.
        adpater = new PartyCommentAdpater(R.layout.party_comment_item,list_comment,this);
        adpater.setLoadMoreView(new MyLoadMoreView());
        recyler_comment.setAdapter(adpater);
        recyler_comment.setLayoutManager(new LinearLayoutManager(this));

        createDialog();
    }

    /**
     * Creates the comment input dialog, the join confirmation and the delete confirmation. Their
     * callbacks send the matching requests and update this screen on success.
     */
    private void createDialog() {
        commentDialog= PartyCommentDialog.getProgress(this, new PartyCommentDialog.onClickListener() {
            @Override
            public void onClick(Dialog dialog, EditText editText) {
                // Blank input stops here with a prompt and sends nothing; the dialog stays open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showMsg("请输入评论内容");
                    return;
                }

                PartyReq partyReq=new PartyReq();
                partyReq.actType="130";
                partyReq.user_id=new SPUtils(getApplicationContext()).getString("user_id");
                partyReq.token=new SPUtils(getApplicationContext()).getString("token");
                partyReq.content=editText.getText().toString();
                partyReq.party_id=party_id;
                // Signed over actType, from, token, user_id and party_id, in that order.
                partyReq.secret_key= MD5.md5(partyReq.actType+partyReq.from+partyReq.token+partyReq.user_id+partyReq.party_id+"YOUR_SECRET_KEY");

                addSubscription(apiService.partyComment(partyReq),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<Party>>() {
                    @Override
                    public void onSuccess(ResultOneResp<Party> model) {
                        // The input is cleared and the dialog closed on any server reply, before
                        // the result code is checked, so a rejected comment must be typed again.
                        editText.setText("");
                        dialog.dismiss();
                        // Any error code other than "0000" shows the server message and skips the
                        // local update.
                        if(!"0000".equals(model.error)){
                            showMsg(model.msg);
                            return;
                        }
                        // Tells other screens that this party gained a comment, using type
                        // "comment".
                        PartyReq req=new PartyReq();
                        req.party_id=party_id;
                        req.type="comment";
                        EventBus.getDefault().post(req);

                        // Builds the new comment locally from current_user instead of reloading,
                        // so it appears at once with the current time as its creation time.
                        PartyComment comment=new PartyComment();
                        comment.setParty_id(party_id);
                        comment.setUser_id(current_user.getUser_id()+"");
                        comment.setMember_end_time(current_user.getMember_end_time());
                        comment.setNick_name(current_user.getNick_name());
                        comment.setUser_sex(current_user.getUser_sex());
                        comment.setUser_type(current_user.getUser_type());
                        comment.setIs_ident(current_user.getIs_ident());
                        comment.setHead_img(current_user.getHead_img());
                        comment.setIs_shield(current_user.getIs_shield());
                        comment.setContent(partyReq.content);
                        comment.setCreated_time(CommonUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss"));
                        // Both branches leave the new comment first; on an empty list, index 0 and
                        // append are the same position.
                        if(list_comment.size()>0){
                            list_comment.add(0,comment);
                        }else{
                            list_comment.add(comment);
                        }
                        adpater.notifyDataSetChanged();
                        // Both counters are derived from the filtered list size; for example, 3
                        // visible comments plus this one shows 评论4 and 4.
                        tv_comments_cnt.setText("评论"+ list_comment.size());
                        tv_comment_cnt.setText(list_comment.size()+"");
                        showMsg("评论成功");
                    }
                    // Network failures clear and close the dialog without a message.
                    @Override
                    public void onFailure(int code, String msg) {
                        editText.setText("");
                        dialog.dismiss();
                    }
                    @Override
                    public void onCompoleted() {
                    }
                }));
            }
        });

        // The confirm button opens the photo picker; the join request itself is sent from
        // partyJoin once a photo comes back.
        joinDialog= new ConfirmDialog.Builder(this)
                .setTitle("报名派对")
                .setMessage("报名派对需给对方发一张你的照片，照片会在对方长按屏幕查看的2秒内焚毁")
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSureBtton("选择照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseImage();
                    }
                })
                .create();

        // Offered only to the party owner through operate_more.
        confirmDialog= new ConfirmDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确认删除？")
                .setCancelButtonText("取消")
                .setSureBtton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The delete event is posted before the server is asked, so listeners drop
                        // the party whatever the request's outcome.
                        PartyReq req1=new PartyReq();
                        req1.type="delete";
                        req1.party_id=party_id;
                        EventBus.getDefault().post(req1);


                        // The delete request carries the token and party id but no user id, and
                        // its signature is built over actType, from, token and party_id.
                        PartyReq req=new PartyReq();
                        req.token=new SPUtils(getApplicationContext()).getString("token");
                        req.actType="144";
                        req.party_id=party_id;
                        req.secret_key= MD5.md5(req.actType+req.from+req.token+req.party_id+"YOUR_SECRET_KEY");
                        addSubscription(apiService.partyOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp model) {
                                dialog.dismiss();
                                if(!"0000".equals(model.error)){
                                    showMsg(model.msg);
                                    return;
                                }
                                // On success the screen closes, because the party no longer
                                // exists.
                                showMsg("删除成功");
                                finish();
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onCompoleted() {

                            }
                        }));


                    }
                })
                .create();
    }



    /**
     * Requests the party with the viewer's id, then renders it on success. The spinner is turned
     * on here and off in both outcomes; any error code only shows the message, leaving the
     * previous render in place.
     */
    private void initData() {
        swipe_party.setRefreshing(true);
        PartyReq reqObj=new PartyReq();
        reqObj.actType="145";
        reqObj.party_id=party_id;
        reqObj.current_user_id=user_id;
        reqObj.secret_key= MD5.md5(reqObj.actType+reqObj.from+reqObj.party_id+reqObj.current_user_id+"YOUR_SECRET_KEY");
        addSubscription(apiService.partyInfo(reqObj),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<Party>>() {
            @Override
            public void onSuccess(ResultOneResp<Party> model) {
                // Stops the spinner first so it ends even when the reply carries an error code.
                swipe_party.setRefreshing(false);
                if(!"0000".equals(model.error)){
                    showMsg(model.msg);
                    return;
                }

                party=model.value;
                // Avatar choice: is_shield equal to 2 shows the hidden-head icon, an empty
                // head_img shows the default icon, otherwise the URL is loaded as a circle.
                if(model.value.getIs_shield()==2) iv_user_head.setImageResource(R.mipmap.head_image_hide_icon);
                else if(CheckUtil.isEmpty(model.value.getHead_img())) iv_user_head.setImageResource(R.mipmap.user_item_default_head_icon);
                else CommonUtil.setCircleImage(PartyInfoActivity.this,model.value.getHead_img(),R.mipmap.user_item_default_head_icon,R.mipmap.user_item_default_head_icon,20,iv_user_head);
                tv_user_name.setText(model.value.getNick_name());

                // user_sex 1 picks the male icon; any other value picks the female one.
                iv_user_sex.setImageResource(model.value.getUser_sex()==1?R.mipmap.party_sex_man_icon:R.mipmap.party_sex_woman_icon);
                iv_user_flag.setVisibility(View.VISIBLE);
                // The member badge wins over the identity badge; with neither, the flag is removed
                // from layout.
                if(CommonUtil.isMember(model.value.getUser_type(),model.value.getMember_end_time())) iv_user_flag.setImageResource(R.mipmap.party_vip_icon);
                else if(model.value.getIs_ident()==2) iv_user_flag.setImageResource(R.mipmap.party_ident_icon);
                else iv_user_flag.setVisibility(View.GONE);

                tv_party_time.setText(CommonUtil.getDateMsg(model.value.getCreated_time()));
                iv_party_like.setImageResource(model.value.getIs_support()==1?R.mipmap.party_thumbsup_selected_icon:R.mipmap.party_thumbsup_normal_icon);
                tv_theme.setText(model.value.getTheme());
                // Date, slot and city are joined with no separator between party_time and
                // slot_time.
                tv_time.setText(model.value.getParty_time()+model.value.getSlot_time()+","+model.value.getCity_name());
                tv_event.setText(model.value.getDesc_content());
                tv_except.setText(model.value.getExpect_content());

                // A null or empty image list hides the grid and leaves the adapter's previous list
                // as it was.
                if(model.value.getImage_json()!=null&&model.value.getImage_json().size()!=0){
                    recyler_desc.setVisibility(View.VISIBLE);
                    list_image=model.value.getImage_json();
                    adapter_image.setList_image(list_image);
                    adapter_image.notifyDataSetChanged();
                }else{
                    recyler_desc.setVisibility(View.GONE);
                }

                // Only comments by the current user, by the party owner, or all comments when the current user owns the party
                list_comment=new ArrayList<>();
                // getComment_json must be non-null, and each comment's user_id must parse as an
                // integer. For example, owner 7 viewed by user 3 with comments from 3, 7 and 9
                // keeps 3 and 7; viewed by 7, it keeps all three.
                for(PartyComment item:model.value.getComment_json()){
                    if((Integer.parseInt(item.getUser_id())==Integer.parseInt(user_id))||(model.value.getUser_id()==Integer.parseInt(item.getUser_id()))||(model.value.getUser_id()==Integer.parseInt(user_id))){
                        list_comment.add(item);
                    }
                }
                // With no visible comments, the header shows only the label and the counter is
                // blank rather than 0.
                if(list_comment==null ||list_comment.size()==0){
                    tv_comments_cnt.setText("评论");
                    tv_comment_cnt.setText("");
                }else{
                    tv_comments_cnt.setText("评论"+ list_comment.size());
                    tv_comment_cnt.setText(list_comment.size()+"");
                }

                recyler_comment.setVisibility(View.VISIBLE);
                // setNewData hands the adapter the freshly filtered list, replacing the one given
                // in initUI.
                adpater.setNewData(list_comment);

                // is_ban equal to 2 shows the forbidden-comment icon; the button stays clickable
                // and checkComment decides.
                iv_is_comment.setImageResource(model.value.getIs_ban()==2?R.mipmap.party_forbid_comment_icon:R.mipmap.party_comment_icon);

                // A count of 0 leaves the text empty; partyJoin relies on this when it increments
                // the count.
                tv_join_cnt.setText(model.value.getParty_enroll_count()==0?"":model.value.getParty_enroll_count()+"");

                // Rebinding on each load makes the click handlers capture the latest model.
                // checkComment returns "0000" to allow, or else a message to show.
                ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String is_result=model.value.checkComment(current_user);
                        if(!"0000".equals(is_result)){
                            showMsg(is_result);
                            return;
                        }
                        if(commentDialog!=null) commentDialog.show();
                    }
                });
                // checkJoin follows the same contract as checkComment, returning "0000" or a
                // message.
                ll_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String is_result=model.value.checkJoin(current_user);
                        if(!"0000".equals(is_result)){
                            showMsg(is_result);
                            return;
                        }
                        if(joinDialog!=null) joinDialog.show();
                    }
                });
            }
            @Override
            public void onFailure(int code, String msg) {
                swipe_party.setRefreshing(false);
            }
            @Override
            public void onCompoleted() {
            }
        }));
    }

    /**
     * Only a successful result from the picker request starts the join; a cancel or other result
     * codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:// 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    partyJoin();
                    break;
            }
        }
    }

    /**
     * Opens the gallery, with the camera available, for exactly one PNG image, compressed. The
     * result comes back through onActivityResult under CHOOSE_REQUEST.
     */
    private void chooseImage() {
        // Clearing the list first means the picker opens with nothing preselected.
        selectList=new ArrayList<>();
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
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

    /**
     * Two chained requests: the photo upload must succeed before the join request is sent with its
     * returned URL. The progress dialog stays up until the second request ends or either step
     * fails.
     */
    private void partyJoin() {
        joinDialog.dismiss();
        progress.setMessage("正在提交中...");
        progress.show();

        Map<String, RequestBody> params = new HashMap<>();
        // Exactly one image was selected, given the picker's min and max of 1, so index 0 exists
        // after a successful result.
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        Log.e("realpath","realPath:"+ CommonUtil.getRealPath(selectList.get(0)));
        // The map key joins the field name pic_file with the file's name, and the body is sent as
        // image/png to match the picker's format.
        params.put("pic_file\";filename=\"" + file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));

        addSubscription(apiService.uploadImage(params), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> model) {

                // An upload error ends the flow here with the server message; no join request is
                // made.
                if(!"0000".equals(model.error)){
                    progress.dismiss();
                    showMsg(model.msg);
                    return;
                }

                // Signed over actType, from, token, user_id and party_id; image_url carries the
                // value the upload returned.
                PartyReq req=new PartyReq();
                req.actType="131";
                req.token=new SPUtils(getApplicationContext()).getString("token");
                req.user_id=new SPUtils(getApplicationContext()).getString("user_id");
                req.party_id=party_id;
                req.image_url=model.value;
                req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+req.party_id+"YOUR_SECRET_KEY");
                addSubscription(apiService.partyOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                        progress.dismiss();
                        if(!"0000".equals(model.error)){
                            showMsg(model.msg);
                            return;
                        }
                        showMsg("报名成功");

                        // Bumps the shown count locally: empty text, as rendered for zero, becomes
                        // 1, and "4" becomes 5.
                        String join_cnt=tv_join_cnt.getText().toString();
                        String cnt=CheckUtil.isEmpty(join_cnt)?"1":(Integer.parseInt(join_cnt)+1)+"";
                        tv_join_cnt.setText(cnt);

                        // Tells other screens that this party gained an enrolment, using type
                        // "enroll".
                        PartyReq req=new PartyReq();
                        req.party_id=party_id;
                        req.type="enroll";
                        EventBus.getDefault().post(req);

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
     * Dispatches clicks by view id to back, the more menu and like; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.iv_more:
                operate_more();
                break;
            case R.id.iv_party_like:
                party_like();
                break;
        }
    }

    /**
     * Pull-to-refresh repeats the same two loads as onResume.
     */
    @Override
    public void onRefresh() {
        initUser();
        initData();
    }

    /**
     * Likes the party once. It refuses locally if the loaded party is already liked, posts the
     * "support" event at once, then sends the like request.
     */
    private void party_like(){
        // Before the first load, party is empty, so this check relies on Party's default
        // is_support.
        if(party.getIs_support()==1){
            showMsg("已经点赞过了噢");
            return;
        }

        PartyReq req1=new PartyReq();
        req1.type="support";
        req1.party_id=party_id;
        req1.is_like=true;
        EventBus.getDefault().post(req1);


        PartyReq req=new PartyReq();
        req.actType="129";
        req.token=new SPUtils(getApplicationContext()).getString("token");
        req.user_id=new SPUtils(getApplicationContext()).getString("user_id");
        req.party_id=party_id;
        req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+req.party_id+"YOUR_SECRET_KEY");
        // Any reply, including one with an error code, marks the party as liked locally; failures
        // change nothing.
        addSubscription(apiService.partyOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                party.setIs_support(1);
                iv_party_like.setImageResource(R.mipmap.party_thumbsup_selected_icon);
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
     * Offers a different single action depending on whether the viewer owns the loaded party.
     * Before the first load, party holds its default user id.
     */
    private void operate_more() {
        // Non-owners get anonymous reporting, which opens PartyReportActivity with this party's
        // id.
        if(party.getUser_id()!=Integer.parseInt(user_id)){
            ReportDialog.getProgress(this, "匿名举报", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent=new Intent(getApplicationContext(),PartyReportActivity.class);
                    intent.putExtra("party_id",party_id);
                    startActivity(intent);
                }
            }).show();
        }else{
            // Owners get delete, which goes through the confirmation dialog before any request is
            // sent.
            ReportDialog.getProgress(this, "删除派对", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(confirmDialog!=null) confirmDialog.show();
                }
            }).show();
        }
    }

}
