/*
 * Lets the signed-in user pick photos from their album in a three-column grid and set or clear a
 * red-packet amount on the ones they picked. Every fetch goes through initData, which runs on
 * resume, on pull-to-refresh and after each successful change, and replaces list_album with the
 * server's list. Selection lives on each Album_photo as its is_choose flag, which save, cancelRed
 * and the dialog's send callback read to build a comma-separated id list. Setting an amount goes
 * through RedAmountDialog, built once in initUI, while clearing posts the same action with an
 * amount of "0".
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.AlbumReq;
import mdpd.com.mdpdapplication.model.resp.AlbumResp;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.RedAmountDialog;
import mdpd.com.mdpdapplication.web.adapter.AlbumAdapter;
import mdpd.com.mdpdapplication.web.adapter.FullyGridLayoutManager;

public class UserAlbumRedActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe_album)
    SwipeRefreshLayout swipe_album;
    @BindView(R.id.recyler_album)
    RecyclerView recyler_album;
    @BindView(R.id.tv_next)
    TextView tv_next;
    private AlbumAdapter adapter;
    /**
     * Shared with the adapter, but initData swaps in the server's list object on each successful
     * load and hands that to the adapter, so after a reload every reader here sees the new list,
     * not the one passed in initUI.
     */
    private List<Album_photo> list_album = new ArrayList<>();
    private RedAmountDialog dialog;

    /**
     * Both callbacks are empty, so picks made in the adapter reach this screen only through the
     * is_choose flags on the shared Album_photo objects.
     */
    private AlbumAdapter.onPhotoListener onAddListener = new AlbumAdapter.onPhotoListener() {

        @Override
        public void onAddListener() {
        }

        @Override
        public void onchooseListener() {
        }
    };

    /**
     * Reloads the whole album, showing both the swipe spinner and the progress dialog and clearing
     * both on success or failure; onCompoleted does nothing.
     */
    private void initData(){
        swipe_album.setRefreshing(true);
        progress.setMessage("正在加载中...");
        progress.show();
        AlbumReq req = new AlbumReq();
        req.actType = "136";
        req.token = new SPUtils(UserAlbumRedActivity.this).getString("token");
        req.user_id = new SPUtils(UserAlbumRedActivity.this).getString("user_id");
        // The signature is an MD5 over actType, from, token and user_id joined in that order plus
        // a fixed suffix, so it must be computed after those fields are set and in the same order
        // the server hashes them.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.albumList(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Album_photo>>() {
            @Override
            public void onSuccess(ResultListResp<Album_photo> model) {
                swipe_album.setRefreshing(false);
                progress.dismiss();
                // "0000" is the only error code taken as success; any other shows the server
                // message and leaves the current list in place.
                if("0000".equals(model.error)){
                    list_album = model.list;
                    // The selection limit equals the number of loaded photos, so any number of
                    // them, up to all, may be picked.
                    adapter.setSelectMax(list_album.size());
                    adapter.setList(list_album);
                    adapter.notifyDataSetChanged();
                }else{
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                swipe_album.setRefreshing(false);
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    private void initUI(){
        setTransparentDarkBar();
        CommonUtil.setSwipeColor(swipe_album);
        swipe_album.setOnRefreshListener(this);

        adapter = new AlbumAdapter(UserAlbumRedActivity.this, onAddListener);
        adapter.setList(list_album);
        adapter.setIs_choose(true);
        recyler_album.setAdapter(adapter);
        // Three columns, scrolling vertically.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        recyler_album.setLayoutManager(manager);

        // Built once and reused; its send callback reads list_album when it runs, so it always
        // works on the latest loaded list.
        dialog = RedAmountDialog.getProgress(this, new RedAmountDialog.sendListener() {
            @Override
            public void send(final EditText editText,final DialogInterface dialog) {
                if(CheckUtil.isEmpty(editText.getText().toString())){
                    showMsg("请输入照片金额");
                }else {
                    // A lone decimal point has no digit and is no amount
                    if(editText.getText().toString().matches(".*\\d.*") && new BigDecimal(editText.getText().toString()).compareTo(BigDecimal.ZERO) > 0){
                        // Ids of picked photos are joined with commas and no trailing separator:
                        // picked ids 5 and 9 give "5,9".
                        String album_photo_id = "";
                        for (Album_photo p : list_album){
                            if(p.getIs_choose() == 1){
                                if(CheckUtil.isNotEmpty(album_photo_id)){
                                    album_photo_id = album_photo_id + "," + p.getId();
                                }else{
                                    album_photo_id = album_photo_id + p.getId();
                                }
                            }
                        }
                        AlbumReq req = new AlbumReq();
                        req.actType = "138";
                        req.token = new SPUtils(UserAlbumRedActivity.this).getString("token");
                        req.album_photo_id = album_photo_id;
                        // The raw typed text is sent, not the parsed BigDecimal, so "05" goes out
                        // as "05".
                        req.red_packet_amount = editText.getText().toString();
                        // Same signing scheme as the list call, with album_photo_id and
                        // red_packet_amount after token; this request carries no user_id.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id
                                + req.red_packet_amount + "YOUR_SECRET_KEY");

                        addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<AlbumResp>() {
                            @Override
                            public void onSuccess(AlbumResp model) {
                                if("0000".equals(model.error)){
                                    showMsg("设置成功");
                                    // The dialog closes and its field is cleared so the reused
                                    // dialog opens empty next time, then the album reloads to show
                                    // the new amounts.
                                    dialog.dismiss();
                                    editText.setText("");
                                    initData();
                                }else{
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
                    }else{
                        showMsg("请输入大于0的照片金额");
                    }

                }
            }
        });

    }

    /**
     * 删除红包
     */
    private void cancelRed(){
        // Counts picked photos and joins their ids the same way the dialog's send callback does.
        int count = 0;
        String album_photo_id = "";
        for (Album_photo p : list_album){
            if(p.getIs_choose() == 1){
                count ++;
                if(CheckUtil.isNotEmpty(album_photo_id)){
                    album_photo_id = album_photo_id + "," + p.getId();
                }else{
                    album_photo_id = album_photo_id + p.getId();
                }
            }
        }
        // Nothing is sent when no photo is picked.
        if(count == 0){
            showMsg("请选择图片/视频");
        }else{
            AlbumReq req = new AlbumReq();
            req.actType = "138";
            req.token = new SPUtils(UserAlbumRedActivity.this).getString("token");
            req.album_photo_id = album_photo_id;
            // Clearing uses the same action code and signing as setting an amount, differing only
            // in the amount "0".
            req.red_packet_amount = "0";
            req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id + req.red_packet_amount + "YOUR_SECRET_KEY");

            addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<AlbumResp>() {
                @Override
                public void onSuccess(AlbumResp model) {
                    if("0000".equals(model.error)){
                        showMsg("设置成功");
                        initData();
                    }else{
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
    }

    /**
     * Only checks that something is picked and opens the dialog; the request itself is sent from
     * the dialog's send callback set up in initUI.
     */
    private void save(){
        int count = 0;
        for (Album_photo p : list_album){
            if(p.getIs_choose() == 1){
                count ++;
            }
        }
        if(count == 0){
            showMsg("请选择图片/视频");
        }else{
            if(null != dialog){
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.tv_cancel:
                cancelRed();
                break;
            case R.id.tv_next:
                save();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_album_red_activity);
        ButterKnife.bind(this);
        // initUI uses the bound views, so it must follow ButterKnife.bind; the first load comes
        // from onResume, which runs after onCreate.
        initUI();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every return to the foreground, including the first start.
        initData();
    }
}
