/*
 * Builds a one-page layout of a user profile, where detail fields and the album sit on the same
 * page instead of in a pager. onCreate only inflates the layout and runs ButterKnife binding;
 * nothing here loads data or handles clicks, so the views keep their layout defaults.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.view.widget.RoundProgressBar;

/**
 * 单页的用户详情（资料和相册在同一页），没有入口
 */
public class UserInfoTwoActivity extends BaseActivity {
    /**
     * The first group matches UserInfoActivity's header, action bar and status fields by name and
     * type.
     */
    LinearLayout ll_hide;
    CoordinatorLayout container;
    Toolbar mToolBar;
    ViewGroup titleContainer;
    AppBarLayout mAppBarLayout;
    ViewGroup titleCenterLayout;
    RoundProgressBar progressBar;
    TextView tv_nickname;
    ImageView iv_head_url;
    RelativeLayout rl_detail_2;
    LinearLayout ll_detail_3;
    RelativeLayout rl_identity;
    LinearLayout ll_reply;
    LinearLayout ll_bottom;
    LinearLayout ll_social;
    ImageView iv_like;
    LinearLayout ll_detail4;
    ImageView iv_share;
    ImageView iv_more;
    ImageView iv_head_url1;
    TextView tv_nickname1;
    TextView tv_distance;
    TextView tv_range;
    ImageView iv_sex;
    TextView tv_age;
    TextView tv_identity;
    TextView tv_city;
    TextView tv_occupation;
    TextView tv_user_flag;
    TextView tv_examine_msg;
    LinearLayout ll_video;
    RelativeLayout rl_party;
    LinearLayout ll_black;
    TextView tv_party;
    TextView tv_reply_msg;
    /**
     * These extra fields cover the inline detail section (height, weight, contacts, introduction,
     * bust row) and the album section with its list and pay prompt.
     */
    LinearLayout ll_info;
    LinearLayout ll_album;
    LinearLayout ll_detail;
    TextView tv_height;
    TextView tv_weight;
    TextView tv_program;
    LinearLayout ll_qq;
    TextView tv_qq;
    LinearLayout ll_webchat;
    TextView tv_webchat;
    TextView tv_introduce;
    LinearLayout ll_bust;
    TextView tv_bust;
    LinearLayout ll_introcude;
    RecyclerView recyler_album;
    LinearLayout ll_pay;
    TextView tv_pay_album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_two_activity);
        // Whatever bindings the ButterKnife binding class defines take effect only from this call
        // on, so any code added later that uses these fields must run after it.
        ButterKnife.bind(this);
    }
}
