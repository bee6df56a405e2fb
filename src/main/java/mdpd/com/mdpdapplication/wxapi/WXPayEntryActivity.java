package mdpd.com.mdpdapplication.wxapi;

/**
 * 微信支付回调（PayResp.extData 指明发起支付的页面）：同样把结果发到 EventBus 后关闭
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
