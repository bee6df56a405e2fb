/*
 * Home screen that hosts four pages (users, party, messages, mine) in one layout and shows one at
 * a time, building each page's content only the first time it is selected. Bottom-tab clicks route
 * through selectTab, which lazily calls initPage and recolors the tabs. initCity loads the region
 * lists once at start for the range picker. The picker's choice, together with the current user
 * sub-tab and the opposite sex, is broadcast on EventBus by userEvent. Unread counts arrive from
 * EventBus and ReminderManager and are summed into one badge.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.model.dialog.Option;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ProvinceCity;
import mdpd.com.mdpdapplication.model.resp.ProvinceCityResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.TabberUnderLineLayout;
import mdpd.com.mdpdapplication.view.TwoOptionDialog;
import mdpd.com.mdpdapplication.view.imview.reminder.ReminderManager;
import mdpd.com.mdpdapplication.web.adapter.UserPagerAdapter;
import mdpd.com.mdpdapplication.web.fragment.ChatFragment1;
import mdpd.com.mdpdapplication.web.fragment.MessageItemFragment;
import mdpd.com.mdpdapplication.web.fragment.MineFragment;
import mdpd.com.mdpdapplication.web.fragment.PartyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：用户、派对、消息、我的四个tab，extra curr_item 选择打开的tab（2为消息）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {
    /**
     * userEvent uses the user pager position as an index into this array, so its order must match
     * the adapter's page order.
     */
    private static final String[] USER_TITLES = {"附近", "新注册", "认证", "会员"};
    private static final String[] MESSAGE_TITLES = {"通知", "聊天"};

    /**
     * pages and tabs are parallel arrays indexed 0 to 3 in the same order as inited and the
     * initPage cases.
     */
    private View[] pages;
    private TextView[] tabs;
    private final boolean[] inited = new boolean[4];
    private TextView tv_unread;
    private TextView tv_range;
    private ViewPager pager_user;
    private int listSex;//列表显示异性
    /**
     * msgUnread and chatUnread are kept apart because they come from different sources; showUnread
     * shows their sum.
     */
    private int msgUnread;
    private int chatUnread;

    /**
     * Current region filter; "附近" is both the default and the fallback when the picker returns
     * nothing.
     */
    private String appoint_range = "附近";
    private List<Option> list_city = new ArrayList<>();
    private Map<String, List<? extends PickOptionData>> map_city = new HashMap<>();
    private List<? extends PickOptionData> list_city_now = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        pages = new View[]{findViewById(R.id.ll_user), findViewById(R.id.fl_party), findViewById(R.id.ll_message), findViewById(R.id.fl_mine)};
        tabs = new TextView[]{findViewById(R.id.tv_tab_user), findViewById(R.id.tv_tab_party),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine)};
        tv_unread = findViewById(R.id.tv_unread);
        tv_range = findViewById(R.id.tv_range);
        pager_user = findViewById(R.id.pager_user);
        // Stored sex 1 gives list sex 2; any other stored value, including none, gives 1.
        listSex = new SPUtils(this).getInt("sex") == 1 ? 2 : 1;

        // Registered here and unregistered only in onDestroy, so unread counts keep arriving while
        // other activities are on top.
        EventBus.getDefault().register(this);
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        // curr_item picks the starting tab; a missing extra opens tab 0.
        selectTab(getIntent().getIntExtra("curr_item", 0));
        initCity();
    }

    private void selectTab(int index) {
        // Out-of-range indexes fall back to the first tab, e.g. 5 or -1 opens the user page.
        if (index < 0 || index >= pages.length) {
            index = 0;
        }
        // inited makes initPage run once per tab, so fragments and adapters are not added twice
        // when the user returns to a tab.
        if (!inited[index]) {
            inited[index] = true;
            initPage(index);
        }
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(i == index ? Color.parseColor("#FF4E6E") : Color.parseColor("#405563"));
        }
    }

    /**
     * 第一次切到tab时才创建它的页面
     */
    private void initPage(int index) {
        switch (index) {
            case 0:
                // The adapter receives the sex filter once at creation; later range changes reach
                // the lists only through userEvent.
                pager_user.setAdapter(new UserPagerAdapter(getSupportFragmentManager(), Arrays.asList(USER_TITLES), listSex));
                ((TabberUnderLineLayout) findViewById(R.id.user_tab)).setViewPager(pager_user, USER_TITLES);
                pager_user.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        userEvent();//切换后的列表按当前地区筛选
                    }
                });
                break;
            case 1:
                // commitAllowingStateLoss lets the fragment be added even after the activity state
                // has been saved, at the cost of that transaction being missing from the saved
                // state.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_party, new PartyFragment()).commitAllowingStateLoss();
                break;
            case 2:
                ViewPager pager_message = findViewById(R.id.pager_message);
                pager_message.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Position 0 is the notice list and any other position the chat list,
                        // matching MESSAGE_TITLES.
                        return position == 0 ? new MessageItemFragment() : new ChatFragment1();
                    }

                    @Override
                    public int getCount() {
                        return MESSAGE_TITLES.length;
                    }
                });
                ((TabberUnderLineLayout) findViewById(R.id.message_tab)).setViewPager(pager_message, MESSAGE_TITLES);
                break;
            default:
                // Index 3 ends up here; selectTab passes no other value, since it maps bad indexes
                // to 0.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_mine, new MineFragment()).commitAllowingStateLoss();
                break;
        }
    }

    private void initCity() {
        BaseReq req = new BaseReq();
        req.actType = "181";
        addSubscription(apiService.province_city_list(req), new SubscriberCallBack<>(new ApiCallBack<ProvinceCityResp>() {
            @Override
            public void onSuccess(ProvinceCityResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                // Fresh collections replace the old ones; a picker opened before this reply still
                // uses the initial empty lists.
                list_city = new ArrayList<>();
                map_city = new HashMap<>();
                List<Option> near = new ArrayList<>();
                // "附近" is added both as a top-level entry and as its own single child, so the
                // two-level picker can select it like a city.
                near.add(new Option("附近", "附近"));
                list_city.add(new Option("附近", "附近"));
                map_city.put("附近", near);
                // Each province becomes a top-level option, and its child_list becomes the
                // second-level list keyed by the province name; two provinces with the same name
                // would leave only the later one's children.
                for (ProvinceCity city : model.province_list) {
                    list_city.add(new Option(city.getProvince_city(), city.getProvince_city()));
                    List<Option> option = new ArrayList<>();
                    for (ProvinceCity city2 : city.getChild_list()) {
                        option.add(new Option(city2.getProvince_city(), city2.getProvince_city()));
                    }
                    map_city.put(city.getProvince_city(), option);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCompoleted() {
            }
        }));
    }

    private void createCityDialog() {
        new TwoOptionDialog.Builder(this, new TwoOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                // The pick is kept and passed as the old list when the dialog opens next;
                // setMaxChooseNum(1) limits it to one item.
                list_city_now = list;
                // An empty pick resets the range to "附近".
                appoint_range = list.isEmpty() ? "附近" : list.get(0).getPickOptionText();
                tv_range.setText(appoint_range);
                userEvent();
            }
        }).setMaxChooseNum(1).setIs_show_title(true).setList_data(list_city).setList_map(map_city)
                .setOld_list(list_city_now).setChoose(false).create().show();
    }

    /**
     * 通知当前用户列表按地区刷新（UserFragment按tab_title、性别过滤事件）
     */
    private void userEvent() {
        UserReq ur = new UserReq();
        // Uses the visible user sub-tab, so both a sub-tab switch and a range change re-post the
        // filter.
        ur.tab_title = USER_TITLES[pager_user.getCurrentItem()];
        ur.user_sex = listSex + "";
        ur.appoint_range = appoint_range;
        EventBus.getDefault().post(ur);
    }

    /**
     * 通知的未读总数（MessageItemFragment发送）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCount(Integer count) {
        // Any Integer posted on the default bus lands here and is taken as the notification count.
        msgUnread = count;
        showUnread();
    }

    @Override
    public void onUnreadNumChanged(int unreadNum) {
        chatUnread = unreadNum;
        showUnread();
    }

    private void showUnread() {
        int total = msgUnread + chatUnread;
        // Totals above 99 show as 99+, e.g. 80 + 25 = 105 shows 99+; a total of 0 hides the badge.
        tv_unread.setText(total > 99 ? "99+" : String.valueOf(total));
        tv_unread.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_user:
                selectTab(0);
                break;
            case R.id.tv_tab_party:
                selectTab(1);
                break;
            case R.id.tv_tab_message:
                selectTab(2);
                break;
            case R.id.tv_tab_mine:
                selectTab(3);
                break;
            case R.id.tv_range:
                createCityDialog();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, UserSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 退出程序
            MdpdApplication.getInstance().exit();
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed before super.onDestroy, so no count reaches the activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        super.onDestroy();
    }
}
