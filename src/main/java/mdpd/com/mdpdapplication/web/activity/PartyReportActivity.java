/*
 * Reuses UserReportActivity's report form and supplies only the title and the submit step, which
 * sends the party report with the user's token and id and the party_id extra through partyOperate,
 * leaving the reply to reportCallBack.
 */
package mdpd.com.mdpdapplication.web.activity;

import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 举报派对（表单同 UserReportActivity）
 */
public class PartyReportActivity extends UserReportActivity {

    @Override
    protected String getReportTitle() {
        return "举报派对";
    }

    @Override
    protected void submit(String reason, String describe, String image_url) {
        PartyReq req = new PartyReq();
        req.actType = "120";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.party_id = getIntent().getStringExtra("party_id");
        req.reason = reason;
        req.describe = describe;
        req.image_url = image_url;
        // The signature covers only actType, from, token, user_id and party_id, in that order.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.party_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.partyOperate(req), reportCallBack());
    }
}
