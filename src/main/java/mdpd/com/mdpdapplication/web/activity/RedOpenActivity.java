/*
 * Opens red packets for the current user when bt_open is pressed and shows what was received.
 * openRed sends one signed request, narrowed to the red_packet_record_id extra when one is given.
 * On success it sums the amounts of every returned record, shows the first sender's avatar and
 * name with a count, and hides the button.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.RedReq;
import mdpd.com.mdpdapplication.model.resp.Red_packet_record;
import mdpd.com.mdpdapplication.model.resp.ResultListOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 拆红包：extra red_packet_record_id 指定一个红包，没有时拆开所有发给我的未拆红包，金额存入余额
 */
public class RedOpenActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_open_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("红包");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.bt_open:
                openRed();
                break;
        }
    }

    private void openRed() {
        RedReq req = new RedReq();
        req.actType = "139";
        req.token = new SPUtils(this).getString("token");
        req.current_user_id = new SPUtils(this).getString("user_id");
        // Null when the extra is absent; this id is not part of the signature built next, which
        // chains actType, from, token and current_user_id.
        req.red_packet_record_id = getIntent().getStringExtra("red_packet_record_id");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.current_user_id + "YOUR_SECRET_KEY");
        // Disabled while the request is pending so repeated taps send one request; both callbacks
        // enable it again.
        findViewById(R.id.bt_open).setClickable(false);
        addSubscription(apiService.red_operate(req), new SubscriberCallBack<>(new ApiCallBack<ResultListOneResp<Red_packet_record>>() {
            @Override
            public void onSuccess(ResultListOneResp<Red_packet_record> resp) {
                findViewById(R.id.bt_open).setClickable(true);
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                TextView tv_msg = findViewById(R.id.tv_msg);
                // An empty or null list means there was nothing to open; the button stays visible
                // for another try.
                if (resp.value == null || resp.value.isEmpty()) {
                    tv_msg.setText("暂无可领取的红包");
                    return;
                }
                // Amounts are added as BigDecimal values rather than floats before
                // CommonUtil.getMoney formats the total.
                BigDecimal total = BigDecimal.ZERO;
                for (Red_packet_record red : resp.value) {
                    total = total.add(new BigDecimal(red.getRed_packet_amount()));
                }
                // The first record supplies the avatar and name; the name line reads, for example,
                // name的红包 for one record or name等3个红包 for three.
                Red_packet_record first = resp.value.get(0);
                ImageView iv_head_url = findViewById(R.id.iv_head_url);
                // is_shield 2 replaces the first sender's avatar with the hidden-head icon; any
                // other value loads head_img as a circle, with the default head icon as fallback.
                if (first.getIs_shield() == 2) {
                    iv_head_url.setImageResource(R.mipmap.head_image_hide_icon);
                } else {
                    CommonUtil.setCircleImage(RedOpenActivity.this, first.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, iv_head_url);
                }
                ((TextView) findViewById(R.id.tv_nick_name)).setText(first.getNick_name() + (resp.value.size() > 1 ? "等" + resp.value.size() + "个红包" : "的红包"));
                ((TextView) findViewById(R.id.tv_amount)).setText(CommonUtil.getMoney(total.toString()) + "元");
                tv_msg.setText("已存入余额");
                // Hiding the button after success stops this screen from sending another open
                // request.
                findViewById(R.id.bt_open).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                findViewById(R.id.bt_open).setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
}
