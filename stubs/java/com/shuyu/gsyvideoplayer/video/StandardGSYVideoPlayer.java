// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: inflates the subclass's layout, shows a cover in
// `thumb`, and plays the url with the platform MediaPlayer onto a SurfaceView in `surface_container`
// (the library's own decoders are a renderer that is not rebuilt here). `start` plays, pauses and resumes.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public abstract class StandardGSYVideoPlayer extends FrameLayout {
    private View startButton;
    private ViewGroup thumb;
    private TextView titleView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ViewGroup surfaceContainer;

    private String url;
    private String title;
    private VideoAllCallBack callBack;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    /**
     * In this stub fullFlag is ignored. In the library it marks the new player as the full-screen
     * copy of another one.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public abstract int getLayoutId();

    private void init() {
        inflate(getContext(), getLayoutId(), this);
        startButton = findViewById(R.id.start);
        thumb = findViewById(R.id.thumb);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        fullscreenButton = findViewById(R.id.fullscreen);
        surfaceContainer = findViewById(R.id.surface_container);
        if (startButton != null) {
            startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStart();
                }
            });
        }
    }

    /** cacheWithPlay is the library's proxy cache, which the stand-in does without. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return true;
    }

    /**
     * In this stub cachePath and mapHeadData are ignored. The library caches into cachePath and
     * sends mapHeadData as request headers.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        if (thumb != null) {
            thumb.removeAllViews();
            thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    // List and gesture settings of the library player; the stand-in has no lists or gestures to apply them to.
    public void setPlayTag(String playTag) {
    }

    public void setPlayPosition(int playPosition) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Prepares the url and plays it when ready; reports onPrepared, then onAutoComplete or onPlayError. */
    public void startPlayLogic() {
        GSYVideoManager.setCurrent(this);
        releasePlayer();
        report("onStartPrepared");
        setShowing(false);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                report("onPrepared");
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                report("onAutoComplete");
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                report("onPlayError");
                return true;
            }
        });
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            release();
            report("onPlayError");
            return;
        }
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.prepareAsync();
    }

    public void onVideoPause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onVideoResume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Stops playing and shows the cover and start button again. */
    public void release() {
        releasePlayer();
        setShowing(true);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void clickStart() {
        if (url == null || url.isEmpty()) {
            report("onClickStartError");
        } else if (mediaPlayer == null) {
            report("onClickStartIcon");
            startPlayLogic();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            report("onClickStop");
        } else if (prepared) {
            mediaPlayer.start();
            report("onClickResume");
        }
    }

    /** Cover and start button while idle; the video surface while playing. */
    private void setShowing(boolean idle) {
        if (thumb != null) {
            thumb.setVisibility(idle ? VISIBLE : GONE);
        }
        if (startButton != null) {
            startButton.setVisibility(idle ? VISIBLE : GONE);
        }
        if (surfaceContainer == null) {
            return;
        }
        surfaceContainer.removeAllViews();
        surfaceHolder = null;
        if (!idle) {
            SurfaceView surface = new SurfaceView(getContext());
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceHolder = holder;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceHolder = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });
            surfaceContainer.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Moves this player over the whole window until GSYVideoManager.backFromWindowFull. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // In this stub actionBar and statusBar are ignored, and this same view is moved and
        // returned. The library builds a new full-screen player, hides the bars as asked and
        // returns that new player.
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (normalParent != null || content == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager.setFullscreen(this);
        report("onEnterFullscreen");
        return this;
    }

    /** Puts the player back where it was before startWindowFullscreen. */
    public void exitWindowFullscreen() {
        if (normalParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        GSYVideoManager.setFullscreen(null);
        report("onQuitFullscreen");
    }

    /**
     * In this stub only the ten events below ever reach the callback. The others, such as the
     * seekbar, touch-gesture, thumb and blank-area events that the library reports, are never
     * called here.
     */
    private void report(String event) {
        if (callBack == null) {
            return;
        }
        switch (event) {
            case "onStartPrepared": callBack.onStartPrepared(url, title, this); break;
            case "onPrepared": callBack.onPrepared(url, title, this); break;
            case "onAutoComplete": callBack.onAutoComplete(url, title, this); break;
            case "onPlayError": callBack.onPlayError(url, title, this); break;
            case "onClickStartIcon": callBack.onClickStartIcon(url, title, this); break;
            case "onClickStartError": callBack.onClickStartError(url, title, this); break;
            case "onClickStop": callBack.onClickStop(url, title, this); break;
            case "onClickResume": callBack.onClickResume(url, title, this); break;
            case "onEnterFullscreen": callBack.onEnterFullscreen(url, title, this); break;
            case "onQuitFullscreen": callBack.onQuitFullscreen(url, title, this); break;
        }
    }
}
