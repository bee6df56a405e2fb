// Stand-in for GSYVideoPlayer's GSYVideoType: decoder and render settings. The stand-in player always plays
// through the platform MediaPlayer onto a SurfaceView, so these are only kept.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    private static boolean mediaCodec;
    private static boolean mediaCodecTexture;
    private static int renderType;

    private GSYVideoType() {
    }

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
