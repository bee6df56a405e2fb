/*
 * Lets a new user pick a sex and sends them on to the next sign-up screen. Tapping a row calls
 * chooseSex, which stores the choice in sex and swaps the icons and text colours. The confirm
 * button then calls setSex, which picks the next activity from sex and from the parent_id read
 * from the launching intent. The back arrow and the back key both open the confirm dialog that
 * quits registration.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.view.ConfirmDialog;

public class SetSexActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;//标题

    @BindView(R.id.iv_man)
    ImageView iv_man;//男

    @BindView(R.id.iv_woman)
    ImageView iv_woman;//女

    @BindView(R.id.tv_man)
    TextView tv_man;//男

    @BindView(R.id.tv_woman)
    TextView tv_woman;//女

    /**
     * 1 for man and 2 for woman, as set by onClick; it defaults to 1, so setSex takes the man
     * branch if the user confirms without tapping either row.
     */
    private int sex = 1;//性别

    private ConfirmDialog confirmDialog;//弹框

    /**
     * Read from the intent in initUI; it is 0 when the extra is absent, and setSex only checks
     * whether it is 0. It is passed on unchanged to the next screen.
     */
    private int parent_id = 0;//推荐人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_sex_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("选择性别");
        parent_id = getIntent().getIntExtra("parent_id",0);
        //确认弹框
        confirmDialog = new ConfirmDialog.Builder(SetSexActivity.this)
                .setTitle("提示").setMessage("确定要放弃注册吗？")
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSureBtton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // As on the password screen: if at most one activity is alive,
                        // LoginActivity is started before this one finishes; otherwise the screen
                        // only finishes.
                        if(MdpdApplication.getInstance().notDestroyedActivity() <= 1){
                            Intent intent = new Intent(SetSexActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            outerActivity();
                        }else{
                            finish();
                        }
                    }
                }).create();
    }

    private void chooseSex(int mSex){
        sex = mSex;
        // Any value other than 1 is drawn as the woman choice.
        if (sex == 1) {
            iv_man.setImageResource(R.mipmap.man_selectedal_icon);
            iv_woman.setImageResource(R.mipmap.woman_normal_icon);
            tv_man.setTextColor(Color.parseColor("#FF4E6D"));
            tv_woman.setTextColor(Color.parseColor("#445966"));
        } else {
            iv_woman.setImageResource(R.mipmap.woman_selected_icon);
            iv_man.setImageResource(R.mipmap.man_normal_icon);
            tv_woman.setTextColor(Color.parseColor("#FF4E6D"));
            tv_man.setTextColor(Color.parseColor("#445966"));
        }
    }

    private void setSex(){
        Intent intent = new Intent();
        // Man with a non-zero parent_id goes to ManPerfectActivity, and man with 0 goes to
        // ManWelcomeActivity; woman always goes to WomanPerfectActivity whatever parent_id is. For
        // example, sex 1 with parent_id 0 opens ManWelcomeActivity.
        if(sex == 1) {
            if(parent_id != 0) {
                intent.setClass(this, ManPerfectActivity.class);
            }else{
                intent.setClass(this, ManWelcomeActivity.class);
            }
        }else{
            intent.setClass(this, WomanPerfectActivity.class);
        }
        intent.putExtra("parent_id", parent_id);
        // This screen is not finished here, so pressing back on the next screen returns to it with
        // the choice still set.
        startActivity(intent);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                if(null != confirmDialog){
                    confirmDialog.show();
                }
                break;
            case R.id.ll_man://男
                chooseSex(1);
                break;
            case R.id.ll_woman://女
                chooseSex(2);
                break;
            case R.id.bt_sex://设置性别
                setSex();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Key-down of back opens the dialog instead of closing the screen; all other keys fall
        // through to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(null != confirmDialog){
                confirmDialog.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
