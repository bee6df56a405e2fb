/*
 * Shows the member service agreement by reusing the registration agreement layout with a different
 * title and text; the back icon is its only action.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;

/**
 * 会员服务协议
 */
public class MemberAgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_agreement_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("会员服务协议");
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.member_agreement);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            gotoBack();
        }
    }
}
