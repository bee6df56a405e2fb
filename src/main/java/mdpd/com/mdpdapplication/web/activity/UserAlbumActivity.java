/*
 * Shows the signed-in user's album as a three-column grid and uploads one picked image or video at
 * a time. A tap on the adapter's add cell opens the picker, and its result arrives in
 * onActivityResult. getUploadImageUrl then sends the file to the video or image upload endpoint by
 * MIME type, and addAlbum registers the returned URL and appends the new entry locally. initData
 * replaces the list from the server on every resume and pull-to-refresh, and the progress dialog
 * stays up from the start of an upload until an error, a failure or addAlbum's answer.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.req.AlbumReq;
import mdpd.com.mdpdapplication.model.resp.AlbumResp;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.adapter.AlbumAdapter;
import mdpd.com.mdpdapplication.web.adapter.FullyGridLayoutManager;

/**
 * 个人相册界面
 */
public class UserAlbumActivity extends BaseActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.recyler_album) RecyclerView recyler_album;
    @BindView(R.id.tv_read) TextView tv_read;       //查看红包按钮
    @BindView(R.id.swipe_album) SwipeRefreshLayout swipe_album; //相册下拉刷新

    /**
     * Handed to the adapter as its limit; onActivityResult checks the same count of 20 with a
     * literal before uploading.
     */
    private int selectMax = 20; //相册照片最大数量限制
    private List<Album_photo> list_album = new ArrayList<>(); //相册的照片集合
    /**
     * Replaced by an empty list before each picker launch so no earlier pick is passed in as
     * preselected, then reassigned to the picker's result.
     */
    private List<LocalMedia> list_media = new ArrayList<>(); //照片选择集合
    private AlbumAdapter adapter;
    /**
     * An empty User until initUI loads the stored row, so the sex and ident checks must handle
     * null fields.
     */
    private User curr = new User();         //当前登陆帐号信息


    private void initUI() {
        progress.setCancelable(false);
        CommonUtil.setSwipeColor(swipe_album);
        swipe_album.setOnRefreshListener(this);
        setTransparentDarkBar();
        // The stored user_id is parsed as an int to load the local user row. The red packet button
        // shows only when sex and ident are both non-null and equal 2; the null tests come first
        // because comparing a null boxed value with 2 would throw NullPointerException.
        curr = UserDbm.getInstance(this).selectUserById(Integer.parseInt(new SPUtils(this).getString("user_id")));
        adapter = new AlbumAdapter(this,onAddListener);
        adapter.setList(list_album);
        adapter.setSelectMax(selectMax);
        recyler_album.setAdapter(adapter);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        recyler_album.setLayoutManager(manager);
        //只有认证的女性有查看红包的按钮
        if(curr.getUser_sex()!=null && curr.getIs_ident()!=null && curr.getUser_sex()==2 && curr.getIs_ident()==2 )
            tv_read.setVisibility(View.VISIBLE);
        else
            tv_read.setVisibility(View.GONE);
    }

    //事件监听
    private AlbumAdapter.onPhotoListener onAddListener = new AlbumAdapter.onPhotoListener() {
        // Runs when the adapter reports a tap on its add cell; it only launches the picker, and
        // the chosen file is handled in onActivityResult.
        @Override
        public void onAddListener() {
            list_media = new ArrayList<>();
            // The notice is shown to a sex 2 user whose ident is not 2, but the method goes on and
            // the next line limits the picker to images.
            if(curr.getUser_sex() != null && curr.getIs_ident() !=null  && curr.getUser_sex()==2 && curr.getIs_ident()!=2 )
                showMsg("只有认证的女性用户才能上传视频");
            // Only sex 2 with ident 2 may pick videos: sex 2 and ident 2 gives ofAll, sex 2 and
            // ident 1 gives ofImage, and a null sex gives ofImage without unboxing because the ||
            // stops at the first true test.
            int type = (curr.getUser_sex()==null || curr.getIs_ident()==null || curr.getUser_sex()!=2 || curr.getIs_ident()!=2)? PictureMimeType.ofImage():PictureMimeType.ofAll();
            // Single selection with one minimum and one maximum, so a result is expected to hold
            // the one item getUploadImageUrl reads. isBurned(true) sets the burn flag default that
            // is later read from the picked item.
            PictureSelector.create(UserAlbumActivity.this)
                    .openGallery(type)        //全部.ofAll()、图片.ofImage()
                    .theme(R.style.picture_default_style)//主题样式
                    .maxSelectNum(1)        // 最大图片选择数量
                    .minSelectNum(1)        // 最小选择数量
                    .imageSpanCount(4)      // 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)       // 单选
                    .previewImage(false)     // 是否可预览图片
                    .isCamera(true)         // 是否显示拍照按钮
                    .isZoomAnim(true)       // 图片列表点击 缩放效果
                    .imageFormat(".png")   // 拍照保存图片格式后缀
                    .enableCrop(false)       // 是否裁剪
                    .compress(true)          // 是否压缩
                    .synOrAsy(true)         //同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)  // 裁剪宽高比，设置如果大于图片本身宽高则无效
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)           // 是否显示gif图片
                    .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                    .circleDimmedLayer(false) // 是否圆形裁剪
                    .showCropFrame(false)   // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)    // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)  // 是否开启点击声音
                    .selectionMedia(list_media)             // 是否传入已选图片
                    .minimumCompressSize(100)    // 小于100kb的图片不压缩
                    .isBurned(true)             //默认启用阅后即焚功能
                    .forResult(PictureConfig.CHOOSE_REQUEST);        //结果回调onActivityResult code
        }
        // No action is taken for this adapter callback.
        @Override
        public void onchooseListener() {    }
    };

    /**
     * @Description 照片上传处理方法
     * @param imageUrl      图片地址
     * @param isBurn        是否阅后即焚（1--否 2--是）
     * @param is_image_video    1.图片 2.视频
     */
    private void addAlbum(final String imageUrl, final int isBurn, final int is_image_video) {
        // Runs only after a successful file upload, so every outcome here dismisses the progress
        // dialog that getUploadImageUrl showed.
        final AlbumReq request = new AlbumReq();
        request.actType = "137";
        request.current_user_id = new SPUtils(this).getString("user_id");
        request.token = new SPUtils(this).getString("token");
        request.image_url = imageUrl;
        // Both flags are turned into strings because they are sent and also concatenated into the
        // digest below.
        request.is_burn = isBurn+"";
        request.is_img_video = is_image_video+"";
        // The digest covers actType, from, token, current_user_id, is_burn and is_img_video in
        // that order, plus a fixed suffix; image_url is not part of it.
        request.secret_key = MD5.md5(request.actType + request.from + request.token + request.current_user_id+request.is_burn+request.is_img_video+ "YOUR_SECRET_KEY");

        addSubscription(apiService.albumOperate(request),new SubscriberCallBack<>(new ApiCallBack<AlbumResp>() {
            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {
            }

            @Override
            public void onSuccess(AlbumResp result) {
                progress.dismiss();
                // An error code other than "0000" shows the message and adds nothing to the grid.
                if (!"0000".equals(result.error)) {
                    showMsg(result.msg);
                    return;
                }
                //上传成功，将信息保存刷新
                Album_photo info = new Album_photo();
                // The entry is built locally from the returned id and the values sent, with
                // is_red_packet fixed at 1, instead of reloading the list; the next initData
                // replaces it with the server's copy.
                info.setId(result.album_photo_id);
                info.setImage_url(imageUrl);
                info.setIs_burn(isBurn);
                info.setIs_img_video(is_image_video);
                info.setIs_red_packet(1);
                list_album.add(info);
                adapter.notifyDataSetChanged();
                showMsg("上传成功");
            }
        }));
    }

    /**
     * @Description 调用照片的上传接口
     */
    private void getUploadImageUrl(final List<LocalMedia> list) {
        // Precondition: list holds at least one item; only list.get(0) is uploaded and any further
        // items are ignored.
        progress.setMessage("正在上传中...");
        progress.show();
        Map<String, RequestBody> paramsList = new HashMap<>();
        File f = new File(CommonUtil.getRealPath(list.get(0)));
        // The map key closes the part name's quote and appends a filename attribute, so the
        // multipart header for pic_file carries the file's own name; the body's media type is the
        // picked item's MIME type.
        paramsList.put("pic_file\";filename=\"" + f.getName(), RequestBody.create(MediaType.parse(list.get(0).getPictureType()), f));
        // Any MIME type containing "mp4", such as video/mp4, goes to the video endpoint and is
        // saved with type 2; anything else, for example image/png, goes to the image endpoint with
        // type 1.
        if(list.get(0).getPictureType().indexOf("mp4")>=0){  //上传视频文件
            addSubscription(apiService.uploadVideo(paramsList),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
                @Override
                public void onFailure(int code, String msg) {
                    progress.dismiss();
                }

                @Override
                public void onCompoleted() {
                }

                @Override
                public void onSuccess(ResultOneResp<String> result) {
                    // On an error code the dialog is dismissed here because addAlbum will not run.
                    if (!"0000".equals(result.error)) {
                        showMsg(result.msg);
                        progress.dismiss();
                        return;
                    }
                    // The burn flag maps true to 2 and false to 1; the progress dialog stays up
                    // until addAlbum's request finishes.
                    addAlbum(result.value, list.get(0).isBurned()?2:1 , 2);     //上传视频的地址保存到相册中
                }
            }));
        }else{  //上传图片文件
            addSubscription(apiService.uploadImage(paramsList),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
                @Override
                public void onFailure(int code, String msg) {
                    progress.dismiss();
                }

                @Override
                public void onCompoleted() {
                }

                @Override
                public void onSuccess(ResultOneResp<String> result) {
                    if (!"0000".equals(result.error)) {
                        showMsg(result.msg);
                        progress.dismiss();
                        return;
                    }
                    addAlbum(result.value, list.get(0).isBurned()?2:1 , 1);     //上传图片的地址保存到相册中
                }
            }));
        }

    }

    /**
     * @Description 获取该当前登陆帐号的所有相册的照片列表
     */
    private void initData() {
        // Shows the refresh spinner even when called from onResume; both the failure and success
        // callbacks hide it.
        swipe_album.setRefreshing(true);
        final AlbumReq request = new AlbumReq();
        request.actType = "136";
        request.token = new SPUtils(this).getString("token");
        request.user_id = new SPUtils(this).getString("user_id");
        request.secret_key = MD5.md5(request.actType + request.from + request.token + request.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.albumList(request),new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Album_photo>>() {
            @Override
            public void onFailure(int code, String msg) {
                swipe_album.setRefreshing(false);
            }

            @Override
            public void onCompoleted() {
            }

            @Override
            public void onSuccess(ResultListResp<Album_photo> result) {
                swipe_album.setRefreshing(false);
                if (!"0000".equals(result.error)) {
                    showMsg(result.msg);
                    return;
                }
                // The field is replaced by the server's list and given to the adapter again, so
                // later appends in addAlbum go to the list the adapter was last handed.
                list_album = result.list;
                adapter.setList(list_album);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    //选择相片回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:  //相片选择
                    // Example: with 20 entries in the list the pick is dropped with a notice and
                    // nothing is uploaded, while with 19 the upload goes ahead. The count is the
                    // list as last loaded or appended.
                    if(list_album.size()>=20){
                        showMsg("最多上传20张照片和视频");
                        return;
                    }
                    //图片选择结果回调
                    list_media = PictureSelector.obtainMultipleResult(data);
                    getUploadImageUrl(list_media);
                    break;
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_read:      //跳转到红包消息界面
                startActivity(new Intent(UserAlbumActivity.this,UserAlbumRedActivity.class));
                break;
            case R.id.iv_back:  //上一级页面跳转事件
                gotoBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_album_activity);
        ButterKnife.bind(this);
        // initUI runs once here because it creates the adapter and sets listeners; loading data is
        // left to onResume, which follows onCreate.
        initUI();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list from the server.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the grid matches the server each time the screen comes back
        // into view.
        initData();
    }
}
