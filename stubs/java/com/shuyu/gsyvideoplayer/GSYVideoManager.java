// Stand-in for GSYVideoPlayer's GSYVideoManager: one player plays at a time; the host activity pauses,
// resumes and releases it, and Back leaves its full-screen mode.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class GSYVideoManager {
    private static StandardGSYVideoPlayer current;
    private static StandardGSYVideoPlayer fullscreen;

    private GSYVideoManager() {
    }

    /** Called by a player that starts: any other one stops. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Called by a player that enters (player) or leaves (null) full screen. */
    public static void setFullscreen(StandardGSYVideoPlayer player) {
        fullscreen = player;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            StandardGSYVideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }

    /** True when a player was in full screen and has left it. */
    public static boolean backFromWindowFull(Context context) {
        // In this stub the context is ignored and only the player last passed to setFullscreen is
        // found. The library looks for its full-screen player in that context's window.
        if (fullscreen == null) {
            return false;
        }
        fullscreen.exitWindowFullscreen();
        return true;
    }
}
