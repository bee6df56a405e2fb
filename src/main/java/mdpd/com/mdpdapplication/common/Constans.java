/*
 * Holds three constant string lists and no logic: seven cup sizes from A to G, eight party wishes
 * and five time slots.
 */
package mdpd.com.mdpdapplication.common;

public class Constans {
    /**
     * 罩杯
     */
    public static final String[] bust_data = {"A", "B", "C", "D", "E", "F", "G"};
    /**
     * 派对期望
     */
    public static final String[] expect_data = {"吃饭", "喝酒", "唱歌", "看电影", "旅行", "运动", "逛街", "游戏"};
    /**
     * 派对时间段
     */
    public static final String[] party_time = {"上午", "中午", "下午", "晚上", "通宵"};
}
