/*
 * Holds the message type codes for chat records. ImUtils compares against these codes to choose
 * the media type of an attached file.
 */
package com.netease.nim.uikit.net;

public class Constans {

    public static class MSG_TYPE {
        //1、文本，2、图片，3、阅后即焚，4、音频，5、视频，6、地址，7、红包
        public static final int TEXT_TYPE = 1;
        public static final int IMAGE_TYPE = 2;
        public static final int BURNED_IMAGE_TYPE = 3;
        public static final int AUDIO_TYPE = 4;
        public static final int VIDEO_TYPE = 5;
        public static final int LOCATION_TYPE = 6;
        public static final int RED_TYPE = 7;
    }
}
