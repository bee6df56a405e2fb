/*
 * Video player view that inherits all playback behaviour from the standard GSY player and differs
 * only by returning its own layout, my_videro_player_preview; every constructor simply forwards to
 * the parent.
 */
package mdpd.com.mdpdapplication.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import mdpd.com.mdpdapplication.R;

public class MyVideoPlayerPreview extends StandardGSYVideoPlayer {
    public MyVideoPlayerPreview(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyVideoPlayerPreview(Context context) {
        super(context);
    }

    public MyVideoPlayerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_videro_player_preview;
    }
}
