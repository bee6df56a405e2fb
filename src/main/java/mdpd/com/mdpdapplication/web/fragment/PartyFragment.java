/*
 * Hosts a two-page pager of party lists with a tab strip, and lets the user filter them by region
 * and sex or start creating a party from a theme grid. When the view is created, initUI wires the
 * clicks, builds the pager, the sex options and the theme dialog, and requests the province and
 * city list, which fills list_city and map_city once the response arrives. Each filter dialog
 * writes its pick back into shared fields (current_city, sex and the *_now selections). partyEvent
 * then posts both filters together as one PartyReq on the default EventBus.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.model.dialog.Option;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.model.resp.ProvinceCity;
import mdpd.com.mdpdapplication.model.resp.ProvinceCityResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.view.ChooseOptionDialog;
import mdpd.com.mdpdapplication.view.PartyLaunchThemeDailog;
import mdpd.com.mdpdapplication.view.TabberUnderLineLayout;
import mdpd.com.mdpdapplication.view.TwoOptionDialog;
import mdpd.com.mdpdapplication.view.mainpage.viewpager.SViewPager;
import mdpd.com.mdpdapplication.web.activity.PartyInsertAcitivty;

import org.greenrobot.eventbus.EventBus;

public class PartyFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.iv_launch)
    ImageView iv_launch;

    @BindView(R.id.party_tab)
    TabberUnderLineLayout party_tab;
    @BindView(R.id.party_pager)
    SViewPager party_pager;

    /**
     * Drives both the number of pager pages and the tab labels, so its length is the page count.
     */
    private String[] title = new String[]{"最新发布","最近派对"};    //标题

    /**
     * Parallel to theme_icon: the theme dialog reports a position that indexes both arrays, so
     * they must keep the same length and order.
     */
    private String[] theme_title = new String[]{"看电影","去唱歌","吃吃喝喝","旅游","夜蒲聚会","玩游戏","运动","其他"};    //主题
    private Integer[] theme_icon = new Integer[]{R.mipmap.party_theme_movie_icon,R.mipmap.party_theme_sing_icon,
            R.mipmap.party_theme_eat_icon,R.mipmap.party_theme_travel_icon,R.mipmap.party_theme_metting_icon,
            R.mipmap.party_theme_game_icon,R.mipmap.party_theme_move_icon,R.mipmap.party_theme_other_icon};

    private PartyLaunchThemeDailog themeDailog;

    /**
     * Empty until the region request succeeds, so a region dialog opened before then is built from
     * empty data.
     */
    private List<Option> list_city = new ArrayList<>();
    private List<Option> list_sex = new ArrayList<>();
    /**
     * Last selections returned by each dialog, passed back as the old list so a reopened dialog
     * starts from the previous pick.
     */
    private List<? extends PickOptionData> list_city_now = new ArrayList<>();
    private List<? extends PickOptionData> list_sex_now = new ArrayList<>();
    /**
     * Maps each top-level region name to its child options; its keys match the names in list_city.
     */
    private Map<String, List<? extends PickOptionData>> map_city = new HashMap<>();

    /**
     * Both filters start as empty strings and are posted as they are until the user picks
     * something.
     */
    private String sex = "";
    private String current_city = "";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.party_fragment);
        // Must run after setContentView, because binding looks the views up inside the content
        // view.
        ButterKnife.bind(this, getContentView());
        initUI();
    }

    /**
     * A new dialog is built on every click, so it always reads the latest list_city and map_city.
     */
    private void createCityDialog(){
        new TwoOptionDialog.Builder(getActivity(), new TwoOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                StringBuilder sb = new StringBuilder("");

                list_city_now = list;

                // Joins the picked texts with commas, e.g. [X, 不限地区] gives "X,不限地区".
                for (PickOptionData data : list_city_now) {
                    if (CheckUtil.isEmpty(sb.toString())) {
                        sb.append(data.getPickOptionText());
                    } else {
                        sb.append("," + data.getPickOptionText());
                    }
                }
                // An empty selection falls back to the "any region" text.
                if(CheckUtil.isEmpty(sb.toString())){
                    sb.append("不限地区");
                }
                // the displayed text drops the "any region" entry when combined with others
                String addstr = sb.toString().replaceAll(",不限地区","");
                // Strips the leading form too, so "不限地区,X" also displays as "X".
                String backstr = addstr.replaceAll("不限地区,","");
                tv_city.setText(backstr);

                // Keeps the unstripped string, so the posted filter can still contain the "any
                // region" entry that the label hides.
                current_city = sb.toString();

                partyEvent();
            }
        })
                .setMaxChooseNum(1)
                .setIs_show_title(true)
                .setList_data(list_city)
                .setList_map(map_city)
                .setOld_list(list_city_now)
                .setChoose(false)
                .create().show();
    }

    private void createSexDialog(){
        new ChooseOptionDialog.Builder(getActivity(), new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {

                StringBuilder sb = new StringBuilder("");

                list_sex_now = list;

                // An empty or null result leaves sex at its previous value, yet the icon update
                // and partyEvent still run.
                if(list_sex_now != null && list_sex_now.size() > 0){
                    sex = list_sex_now.get(0).getCallBackData();
                }

                // Values match the callback data of the three options built in initUI; any other
                // value leaves the icon unchanged.
                if("0".equals(sex)){
                    iv_sex.setImageResource(R.mipmap.party_sex_icon);
                }else if("1".equals(sex)){
                    iv_sex.setImageResource(R.mipmap.party_sex_man);
                }else if("2".equals(sex)){
                    iv_sex.setImageResource(R.mipmap.party_sex_woman);
                }

                partyEvent();

            }
        }).setTitle("选择过滤条件")
                .setIs_checkbox(false)
                .setShowbt(false)
                .setList(list_sex)
                .setOld_list(list_sex_now)
                .create().show();

    }

    private void createThemeDialog(){
        // Built once in initUI and reused on every launch click; the chosen theme title is passed
        // to the insert screen under "theme".
        themeDailog = new PartyLaunchThemeDailog.Builder(getActivity(), new PartyLaunchThemeDailog.onClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(),PartyInsertAcitivty.class);
                intent.putExtra("theme",theme_title[position]);
                startActivity(intent);
            }
        }).setLineLength(4).setmTitle(Arrays.asList(theme_title)).setmIcon(Arrays.asList(theme_icon)).create();
    }

    private void initUI() {
        ll_city.setOnClickListener(this);
        iv_sex.setOnClickListener(this);
        iv_launch.setOnClickListener(this);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        PartyPagerAdapter adapter = new PartyPagerAdapter(getChildFragmentManager(),title);
        party_pager.setAdapter(adapter);
        party_pager.setCanScroll(true);
        party_tab.setViewPager(party_pager,title);

        list_sex = new ArrayList<>();
        list_sex.add(new Option("全部","0"));
        list_sex.add(new Option("男士","1"));
        list_sex.add(new Option("女士","2"));

        createThemeDialog();

        BaseReq req = new BaseReq();
        req.actType = "181";
        addSubscription(apiService.province_city_list(req),new SubscriberCallBack<>(new ApiCallBack<ProvinceCityResp>() {
            @Override
            public void onSuccess(ProvinceCityResp model) {
                // Any error code other than "0000" shows the server message and leaves the
                // previous lists untouched.
                if(!"0000".equals(model.error)){
                    showMsg(model.msg);
                    return;
                }

                list_city = new ArrayList<>();
                // The "any region" entry is added first, both as a top-level option and as a map
                // key with a single child, so it also has a second level to pick.
                list_city.add(new Option("不限地区","不限地区"));

                map_city = new HashMap<>();
                List<Option> list_option = new ArrayList<>();
                list_option.add(new Option("不限地区","不限地区"));

                map_city.put("不限地区",list_option);

                // Each province gets one top-level option and one map entry under the same name,
                // with its child_list as the second level; text and callback data are both the
                // name.
                for (ProvinceCity city : model.province_list) {
                    list_city.add(new Option(city.getProvince_city(),city.getProvince_city()));

                    List<Option> option = new ArrayList<>();

                    for (ProvinceCity city2 : city.getChild_list()) {
                        option.add(new Option(city2.getProvince_city(),city2.getProvince_city()));
                    }

                    map_city.put(city.getProvince_city(),option);

                }
            }

            // Failure and completion do nothing, so on failure the region lists stay as they were.
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        })
        );
    }

    private class PartyPagerAdapter extends FragmentPagerAdapter{

        private String[] title;

        public PartyPagerAdapter(FragmentManager fm,String[] title) {
            super(fm);
            this.title = title;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        /**
         * Each page fragment gets its own title, and its arguments set the lazy-load flag to
         * false.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new PartyItemFragment(title[position]);

            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_boolean_lazyLoad", false);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    /**
     * Always sends both filters together, so changing one resends the current value of the other.
     */
    private void partyEvent(){
        PartyReq req = new PartyReq();
        req.user_sex = sex;
        req.current_city = current_city;

        EventBus.getDefault().post(req);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_city:
                createCityDialog();
                break;
            case R.id.iv_sex:
                createSexDialog();
                break;
            case R.id.iv_launch:
                // Null check because the theme dialog exists only after initUI has run.
                if(themeDailog != null) themeDailog.show();
                break;
        }
    }
}
