/*
 * Plays the single video whose address arrives in the intent extra "video_url". onCreate binds the
 * player view, hides its title and fullscreen controls, routes its back button to gotoBack and
 * starts playback at once. onPause and onResume pause and resume that same player. onDestroy
 * releases every video GSYVideoManager holds, so playback never outlives the screen.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.view.video.MyVideoPlayerPreview;

/**
 * 播放我的认证视频（extra video_url）
 */
public class VideoViewActivity extends BaseActivity {
    @BindView(R.id.video_player)
    MyVideoPlayerPreview videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_activity);
        // Binding has to follow setContentView, or videoPlayer stays null and every later call on
        // it throws.
        ButterKnife.bind(this);
        setTransparentBar();
        videoPlayer.setUp(getIntent().getStringExtra("video_url"), true, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBack();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
