/*
 * Supplies online-status text for contacts to the UIKit; both methods return an empty string, so
 * no status is shown.
 */
package mdpd.com.mdpdapplication.view.imview.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * 联系人在线状态文字；应用没有订阅在线状态，所以不显示
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        return "";
    }

    @Override
    public String getDetailDisplay(String account) {
        return "";
    }
}
