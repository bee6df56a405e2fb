// Stand-in for GSYVideoPlayer's PlayerFactory: the chosen decoder class is only kept; the stand-in player
// always plays through the platform MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
