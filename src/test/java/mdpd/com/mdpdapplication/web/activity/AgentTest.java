/*
 * Seeds a general agent with invited users and income rows in STORE, then opens the agent screens
 * and checks the totals, counts, lists and paging they show. Income is written straight into the
 * agent_income table. Which figures a screen sums depends on whose user_id a row carries, whether
 * it came through another agent, and whether its created_time is today.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;

import java.util.List;

import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.view.option.TimePickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class AgentTest extends AppTest {
    /**
     * A fixed past time, so rows stamped with it never count as today.
     */
    static final String LONG_AGO = "2020-01-02 10:00:00";

    /**
     * A general agent (30%/20%) who invited a member man (today), a verified woman (long ago) and an agent
     * (20%/10%, today) with one user of his own; what they brought in, today and long ago.
     */
    void agents() {
        // spread_type 2 is a general agent and 1 an agent, as the refusal test shows;
        // first_recharge and nfirst_recharge are shown as the 30%/20% split.
        Row general = loggedIn("13800138030", 1).set("spread_type", 2).set("first_recharge", "30").set("nfirst_recharge", "20")
                .set("current_city", "上海");
        synchronized (STORE) {
            Row vip = member(user(1, "阿强")).set("parent_id", general.i("id"));
            Row lady = member(user(2, "小美")).set("parent_id", general.i("id")).set("create_time", LONG_AGO);
            Row agent = user(1, "代理").set("parent_id", general.i("id")).set("spread_type", 1).set("first_recharge", "20")
                    .set("nfirst_recharge", "10");
            Row own = user(2, "小丽").set("parent_id", agent.i("id"));
            // The general's rows give 29.40 + 5.00 + 4.00 = 38.40 in all, of which 29.40 + 4.00 =
            // 33.40 is today; the 8.00 belongs to the agent.
            income(general, vip, "29.40", 0, Store.now());
            income(general, lady, "5.00", 0, LONG_AGO);
            income(agent, own, "8.00", 0, Store.now());
            // via_agent_id marks this 4.00 as earned through the agent, which the agent list shows
            // as that agent's total profit.
            income(general, own, "4.00", agent.i("id"), Store.now());
        }
    }

    static void income(Row to, Row from, String amount, int via, String time) {
        // The remark is built from the nickname and the amount, so list rows can be checked by
        // their remark.
        STORE.t("agent_income").add(Row.of("user_id", to.i("id"), "from_user_id", from.i("id"), "via_agent_id", via,
                "amount", amount, "remark", from.s("nick_name") + "开通会员，收益¥" + amount, "created_time", time));
    }

    @Test
    public void agentSeesHisFiguresAndOpensHisMembers() {
        agents();
        AgentInfoActivity a = open(AgentInfoActivity.class);
        waitFor(() -> "总代理监控".equals(text(a, R.id.tv_title)));
        assertEquals("分成比例（续费/非续费）：30%/20%", text(a, R.id.tv_recharge));
        assertEquals("38.40元 33.40元", text(a, R.id.tv_total_profit) + " " + text(a, R.id.tv_today_profit));
        // The counts are 1 agent, 3 direct invitees, 1 member man, 1 verified woman, and 2 who
        // joined today, since the woman is stamped LONG_AGO.
        assertEquals("1 3 1 1 2", text(a, R.id.tv_agenter) + " " + text(a, R.id.tv_total_user) + " " + text(a, R.id.tv_member_user)
                + " " + text(a, R.id.tv_ident_user) + " " + text(a, R.id.tv_today_user));

        a.findViewById(R.id.rl_member_user).performClick();
        BelongUserActivity members = open(BelongUserActivity.class, nextStarted(a));
        assertEquals("VIP", text(members, R.id.tv_type));
        assertEquals("阿强", ((User) rows(members.findViewById(R.id.recyler_user), 1).get(0)).getNick_name());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWomansRowReusedForAManLosesTheUnverifiedMark() {
        Row me = loggedIn("13800138033", 1).set("spread_type", 2);
        user(2, "小兰").set("parent_id", me.i("id"));
        user(1, "阿强").set("parent_id", me.i("id"));
        RecyclerView rv = open(BelongUserActivity.class, new Intent().putExtra("type", 1)).findViewById(R.id.recyler_user);
        // The man is listed first even though the woman was added before him.
        assertEquals("阿强", ((User) rows(rv, 2).get(0)).getNick_name());
        RecyclerView.Adapter a = rv.getAdapter();
        // One holder is bound to the woman and then rebound to the man, as a scrolled list reuses
        // holders, and the mark must be hidden again.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.tv_unidentity).getVisibility());
        a.bindViewHolder(h, 0);
        assertNotEquals(View.VISIBLE, h.itemView.findViewById(R.id.tv_unidentity).getVisibility());
    }

    @Test
    public void profitOfTodayListsOnlyTodaysIncomeAndARangeMustNotEndBeforeItStarts() {
        agents();
        AgentProfitActivity a = open(AgentProfitActivity.class, new Intent().putExtra("type", "today"));
        // Only the general's two incomes stamped now are listed; the woman's old 5.00 and the
        // agent's own 8.00 are left out.
        List<?> rows = rows(a.findViewById(R.id.recyler_user), 2);
        assertEquals("小丽开通会员，收益¥4.00", ((User) rows.get(0)).getRemark());
        assertEquals("阿强开通会员，收益¥29.40", ((User) rows.get(1)).getRemark());

        a.findViewById(R.id.ll_choose).performClick();
        a.findViewById(R.id.tv_start_timer).performClick();
        TimePickerView start = dialog(TimePickerView.class);
        ((DatePicker) start.findViewById(R.id.dp_date)).updateDate(2030, 0, 1);
        start.findViewById(R.id.tv_picker_submit).performClick();
        a.findViewById(R.id.bt_sure).performClick();
        toast("终止日期不能小于起始日期");
        // The range panel stays open after the refusal.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tk).getVisibility());
    }

    @Test
    public void generalAgentSeesEachAgentWithWhatHeAndTheAgentEarned() {
        agents();
        AgentUserAcitivty a = open(AgentUserAcitivty.class);
        RecyclerView rv = a.findViewById(R.id.recyler_user);
        assertEquals("代理", ((User) rows(rv, 1).get(0)).getNick_name());
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_agent_scale, R.id.tv_total_profit, R.id.tv_agent_profit, R.id.tv_total_user}) {
            shown.append(text(row(rv, 0), id)).append(' ');
        }
        // 4.00 is what the general earned through this agent, 8.00 is what the agent earned, and 1
        // is his one user.
        assertEquals("20%/10% 4.00元 8.00元 1 ", shown.toString());
    }

    @Test
    public void aPageThatFailsIsAskedAgainFromTheFooter() throws Exception {
        Row general = loggedIn("13800138033", 1).set("spread_type", 2);
        synchronized (STORE) {
            // rows(rv, 10) below expects ten at first, so 21 rows need a second page and then a
            // third.
            for (int i = 0; i < 21; i++) {
                income(general, user(1, "代理" + i).set("parent_id", general.i("id")).set("spread_type", 1), "1.00", 0, Store.now());
            }
        }
        BelongSearchUserActivity search = open(BelongSearchUserActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("代理");
        // The search text matches every seeded nickname, so the search screen lists the same 21
        // rows.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity[] screens = {open(AgentProfitActivity.class), open(AgentUserAcitivty.class), open(BelongUserActivity.class), search};
        // Each screen is paired with the operation string that serverError makes fail for it.
        String[] ops = {"185", "184", "183", "183"};
        for (int i = 0; i < screens.length; i++) {
            String op = ops[i];
            RecyclerView rv = screens[i].findViewById(R.id.recyler_user);
            rows(rv, 10);
            // The next page is made to fail, and retried must reach 20 rows once serverBack
            // restores the operation.
            serverError(op);
            retried(rv, () -> serverBack(op), 20);
            // The last page fails another way, because the user is no longer an agent, and only
            // restoring spread_type 2 lets the retry reach 21.
            general.set("spread_type", 0);
            retried(rv, () -> general.set("spread_type", 2), 21);
        }
    }

    @Test
    public void searchFindsInvitedUsersByNickname() {
        agents();
        BelongSearchUserActivity a = open(BelongSearchUserActivity.class);
        EditText search = a.findViewById(R.id.et_search);
        search.setText("小");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both women's nicknames contain the search text, but only the one invited directly by the
        // logged-in general is listed; the other is the agent's.
        assertEquals("小美", ((User) rows(a.findViewById(R.id.recyler_user), 1).get(0)).getNick_name());
    }

    @Test
    public void agentScreensRefuseUsersWhoAreNotAgents() {
        loggedIn("13800138031", 1).set("spread_type", 1);
        AgentUserAcitivty agents = open(AgentUserAcitivty.class);
        toast("您还不是总代理");
        // The second login replaces the first; a user with sex 2 and no spread_type is refused by
        // the info screen, whose figures stay empty.
        loggedIn("13800138032", 2);
        AgentInfoActivity info = open(AgentInfoActivity.class);
        toast("您还不是代理");
        assertEquals("", text(info, R.id.tv_total_profit));
        assertNull(started(agents));
    }
}
