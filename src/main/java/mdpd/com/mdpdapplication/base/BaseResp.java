package mdpd.com.mdpdapplication.base;

/**
 * 响应基类：error 为 "0000" 表示成功，否则 msg 为提示
 */
public class BaseResp {
    public String error;
    public String msg;
}
