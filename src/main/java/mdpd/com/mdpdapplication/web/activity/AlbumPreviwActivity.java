/*
 * Shows a full-screen, swipeable preview of album photos. From it the user can delete the current
 * photo or switch its burn flag, and both changes are sent to the server. Callers must go through
 * the static startActivity, which stores the list, the start index and the bottom-bar flag in
 * static fields that initUI reads, so those fields must be set before the activity is created. The
 * pager's page listener keeps cur_item equal to the visible page. deleteAlbum and setBurned both
 * act on list_album.get(cur_item). Deleting a female user's last real photo first goes through a
 * confirm dialog, whose button sends the same delete request.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.AlbumReq;
import mdpd.com.mdpdapplication.model.resp.AlbumResp;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.web.adapter.AlbumPreviewAdapter;

/**
 * 相册预览
 */

public class AlbumPreviwActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows one page per entry of list_album through adapter. After a deletion its current item is
     * read back into cur_item.
     */
    @BindView(R.id.preview_pager)
    PreviewViewPager pager;
    private AlbumPreviewAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Built once in initUI and shown only by deleteAlbum. Its sure button repeats the delete
     * request for whatever cur_item is when it is pressed.
     */
    private ConfirmDialog confirmDialog;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.cb_burned)
    CheckBox cb_burned;

    /**
     * Static hand-off from startActivity to the new instance. It holds the caller's own list
     * object, and the adapter is given the same list, so a removal here is seen by the pager after
     * notifyDataSetChanged.
     */
    public static List<Album_photo> list_album = new ArrayList<>();
    /**
     * Index into list_album. It must be within range when initUI runs, because it is used in
     * list_album.get(cur_item) there.
     */
    public static int cur_item = 0;
    public static boolean show_bottom =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_activity);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, so a video page does not keep playing
        // after the screen closes.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video playback follows the activity lifecycle: it resumes here and is paused in onPause.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    private void initUI() {
        setForbidScreen();
        setTransparentBar();
        rl_bottom.setVisibility(show_bottom?View.VISIBLE:View.GONE);
        // The page counter is 1-based and hidden for a single photo. For example, cur_item 0 of 3
        // photos reads "1/3".
        tv_title.setVisibility(list_album.size()>1?View.VISIBLE:View.GONE);
        tv_title.setText((cur_item + 1) + "/" + list_album.size());
        // An is_burn value of 2 means checked. setBurned writes 2 for checked and 1 for unchecked.
        cb_burned.setChecked(list_album.get(cur_item).getIs_burn() == 2);
        adapter = new AlbumPreviewAdapter(list_album, this);
        pager.setAdapter(adapter);
        // Called after setAdapter, so the pager already has list_album.size() pages to land on.
        pager.setCurrentItem(cur_item);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cur_item = position;
                tv_title.setText((cur_item + 1) + "/" + list_album.size());
                cb_burned.setChecked(list_album.get(cur_item).getIs_burn() == 2);
                // Switching pages releases all players, so a video from the previous page stops.
                GSYVideoManager.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        confirmDialog = new ConfirmDialog.Builder(this)
                .setTitle("提示")
                .setMessage("删除最后一张真实照片，会影响您的真实认证？")
                .setCancelButtonText("取消")
                .setSureBtton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final AlbumReq req = new AlbumReq();
                        req.actType = "142";
                        req.token = new SPUtils(AlbumPreviwActivity.this).getString("token");
                        req.album_photo_id = list_album.get(cur_item).getId() + "";
                        // The signature is the MD5 of actType, from, token, photo id and the fixed
                        // suffix, joined in that order. It is the same string that deleteAlbum
                        // builds.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id + "YOUR_SECRET_KEY");
                        addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp model) {
                                if ("0000".equals(model.error)) {
                                    // Removing the only photo closes the screen instead of leaving
                                    // an empty pager.
                                    if(list_album.size()==1){
                                        list_album.remove(cur_item);
                                        finish();
                                    }else{
                                        list_album.remove(cur_item);
                                        tv_title.setVisibility(list_album.size()>1?View.VISIBLE:View.GONE);
                                        adapter.notifyDataSetChanged();
                                        // The index is taken from the pager after the refresh, not
                                        // kept at the removed position, so the counter follows the
                                        // page the pager now shows.
                                        cur_item = pager.getCurrentItem();
                                        tv_title.setText((cur_item + 1) + "/" + list_album.size());
                                    }
                                } else {
                                    // Any code other than "0000" leaves the list untouched and
                                    // only shows the server message.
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
                }).create();
    }

    /**
     * 进入相册预览界面
     *
     * @param context
     */
    public static void startActivity(Context context, List<Album_photo> alList, int index, boolean isShowBottom) {
        // A null or empty list never opens the screen, because initUI reads
        // list_album.get(cur_item) unconditionally.
        if (alList == null || alList.size() == 0)
            return;
        // The caller's list is stored by reference, so photos deleted here also disappear from the
        // caller's list.
        list_album = alList;
        cur_item = index;
        show_bottom = isShowBottom;
        context.startActivity(new Intent(context, AlbumPreviwActivity.class));
    }

    /**
     * Deletes the current photo. When the stored sex is 2 and the current photo has getImg_real()
     * == 2, it counts the real photos first. For example, real flags [2,1,2] give realSize 2 and
     * the request goes out directly. With [2,1,1] and the current photo at index 0, realSize is 1
     * and the dialog is shown instead.
     */
    public void deleteAlbum() {
        if (new SPUtils(this).getInt("sex") == 2 && list_album.get(cur_item).getImg_real() == 2) {
            int realSize = 0;
            for (Album_photo album : list_album) {
                if (album.getImg_real() == 2) {
                    realSize++;
                }
            }
            if (realSize == 1) {
                if (confirmDialog != null) {
                    confirmDialog.show();
                }
                // The return keeps the request from being sent until the dialog's sure button is
                // pressed.
                return;
            }
        }
        final AlbumReq req = new AlbumReq();
        req.actType = "142";
        req.token = new SPUtils(this).getString("token");
        req.album_photo_id = list_album.get(cur_item).getId() + "";
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                if ("0000".equals(model.error)) {
                    if(list_album.size()==1){
                        list_album.remove(cur_item);
                        // The adapter is told about the removal before finish, so the pager never
                        // holds a page for an item that no longer exists.
                        adapter.notifyDataSetChanged();
                        finish();
                    }else{
                        list_album.remove(cur_item);
                        tv_title.setVisibility(list_album.size()>1?View.VISIBLE:View.GONE);
                        adapter.notifyDataSetChanged();
                        cur_item = pager.getCurrentItem();
                        tv_title.setText((cur_item + 1) + "/" + list_album.size());
                    }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_burned:
                setBurned();
                break;
            case R.id.tv_delete:
                deleteAlbum();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When a full-screen video window is open, back only leaves full screen. The activity
        // closes on a later press.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    public void setBurned() {
        // The checkbox state is written into the model first. This way onPageSelected shows the
        // new state when the user pages back, and is_burn below is read from it. The local value
        // is left as set whatever the server answers.
        list_album.get(cur_item).setIs_burn(cb_burned.isChecked() ? 2 : 1);
        final AlbumReq req = new AlbumReq();
        req.actType = "13701";
        req.token = new SPUtils(this).getString("token");
        req.album_photo_id = list_album.get(cur_item).getId() + "";
        req.is_burn = list_album.get(cur_item).getIs_burn()+"";
        // Unlike the delete request, this signature puts is_burn between the photo id and the
        // suffix.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.album_photo_id + req.is_burn + "YOUR_SECRET_KEY");
        addSubscription(apiService.albumOperate(req), new SubscriberCallBack<>(new ApiCallBack<AlbumResp>() {
            @Override
            public void onSuccess(AlbumResp model) {
                // A "0000" reply needs no UI change, because the checkbox and the model already
                // hold the new state.
                if (!"0000".equals(model.error)) {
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
