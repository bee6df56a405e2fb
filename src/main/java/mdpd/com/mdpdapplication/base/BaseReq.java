/*
 * Plain field holder with no logic; every field except from starts null.
 */
package mdpd.com.mdpdapplication.base;

/**
 * 请求基类：actType 选择服务端操作，secret_key 为签名
 */
public class BaseReq {
    public String actType;
    public String from = "1";
    public String token;
    public String secret_key;
    public String currentPage;
}
