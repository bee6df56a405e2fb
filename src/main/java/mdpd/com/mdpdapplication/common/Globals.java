package mdpd.com.mdpdapplication.common;

public class Globals {
    /**
     * SharedPreferences 中云信 token 的键
     */
    public static final String IM_TOKER = "im_token";
    /**
     * true：按真实金额支付；false：测试时只付 0.01 元
     */
    public static final boolean REAL_AMOUNT = true;
}
