/*
 * Tests the party feed, the party detail, the user party lists and the create-and-pay flow against
 * the test backend. Parties are inserted into STORE in the shape the backend stores them. feed()
 * opens the home screen on its party tab and polls until the newest-parties page has a bound row.
 * Tests then tap row children, answer the dialogs that open, and check the STORE tables for likes,
 * comments, enrolments, parties and fee orders. For fees paid but not yet used they also check the
 * device's PartyPayRecordDbm list. Create tests fill the form with save() and pay either from the
 * balance or by Alipay, whose outcome PayTask.setAnswerPaid and BackendServer.markPaid control.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.PartyPayRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.view.ChooseOptionDialog;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.PartyLaunchThemeDailog;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.view.PartyCommentDialog;
import mdpd.com.mdpdapplication.view.ReportDialog;
import mdpd.com.mdpdapplication.view.option.TimePickerView;
import mdpd.com.mdpdapplication.web.fragment.PartyFragment;
import mdpd.com.mdpdapplication.web.fragment.PartyItemFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PartyTest extends AppTest {

    /** A party as the backend's 127 stores it, tomorrow evening in 上海. */
    static Row party(Row owner, String theme) {
        // Built under STORE's lock and set for tomorrow at 19:00, so it counts as upcoming;
        // callers change party_time_sfm to make it past.
        synchronized (STORE) {
            String day = Store.day(1);
            return STORE.t("party").add(Row.of("user_id", owner.i("id"), "data_type", "派对", "theme", theme, "expect_content", "聊得来",
                    "desc_content", "", "party_time", day, "party_time_sfm", day + " 19:00:00", "slot_time", "晚上", "city_name", "上海",
                    "is_ban", 1, "is_sex_view", 1, "created_time", Store.now(), "image_json", new ArrayList<>()));
        }
    }

    /** The home screen on its party tab, and the newest-parties page once it shows its rows. */
    PartyItemFragment feed() {
        Activity main = open(MainActivity.class, new Intent().putExtra("curr_item", 1));
        // Returns null, so waitFor keeps polling, until the party fragment holds the page with
        // title index 1 and that page's first row is bound.
        return waitFor(() -> {
            Fragment party = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_party);
            if (!(party instanceof PartyFragment)) return null;
            for (Fragment f : party.getChildFragmentManager().getFragments()) {
                if (f instanceof PartyItemFragment && ((PartyItemFragment) f).getTitleIndex() == 1 && f.getView() != null
                        && rows(f).findViewHolderForAdapterPosition(0) != null) return (PartyItemFragment) f;
            }
            return null;
        });
    }

    static RecyclerView rows(Fragment f) {
        // Needs the fragment's view to exist; feed() checks this before it returns.
        return f.getView().findViewById(R.id.recyler_party);
    }

    @Test
    public void feedShowsPartiesAndAMemberLikesCommentsAndEnrols() throws Exception {
        Row me = member(loggedIn("13800138001", 1));
        Row p = party(member(user(2, "小美")), "看电影");
        PartyItemFragment feed = feed();
        RecyclerView rv = rows(feed);
        assertEquals("看电影", text(row(rv, 0), R.id.tv_theme));

        tap(rv, 0, R.id.ll_thumb);
        // A like is first checked in the party_support table, then in the row's count.
        waitFor(() -> STORE.t("party_support").first(s -> s.i("party_id") == p.i("id") && s.i("user_id") == me.i("id")) != null);
        waitFor(() -> "1".equals(text(row(rv, 0), R.id.tv_thumbsup_cnt)));

        tap(rv, 0, R.id.ll_comment);
        Dialog box = dialog(PartyCommentDialog.class);
        ((EditText) box.findViewById(R.id.et_comment)).setText("一起去");
        box.findViewById(R.id.bt_send).performClick();
        toast("评论成功");
        assertEquals("一起去", STORE.t("party_comment").first(c -> c.i("party_id") == p.i("id")).s("content"));

        tap(rv, 0, R.id.ll_join);
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        // The enrolment photo is handed to the fragment's onActivityResult as a picker result and
        // must end up stored under /files/.
        feed.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("image/png", false, PNG));
        toast("报名成功");
        Row enrol = STORE.t("party_enroll").first(e -> e.i("party_id") == p.i("id"));
        assertEquals(me.i("id"), enrol.i("user_id"));
        assertTrue(enrol.s("image_url").contains("/files/"));
    }

    @Test
    public void ownerDeletesHisOnlyPartyFromTheFeed() {
        Row p = party(loggedIn("13800138002", 2), "去唱歌");
        PartyItemFragment feed = feed();
        tap(rows(feed), 0, R.id.iv_party_report);
        Dialog menu = dialog(ReportDialog.class);
        // For the owner, the report menu offers deletion instead.
        assertEquals("删除派对", text(menu, R.id.tv_report));
        menu.findViewById(R.id.tv_report).performClick();
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        toast("删除成功");
        assertNull(STORE.t("party").get(p.i("id")));
        // Once the party is deleted, the feed shows no rows.
        rows(rows(feed), 0);
    }

    @Test
    public void feedRefusesCommentAndEnrolmentToANonMemberMan() {
        loggedIn("13800138003", 1);
        party(member(user(2, "小美")), "旅游");
        RecyclerView rv = rows(feed());
        tap(rv, 0, R.id.ll_comment);
        toast("抱歉，非会员用户不能评论");
        tap(rv, 0, R.id.ll_join);
        toast("抱歉，非会员用户不能报名");
        // Refusals are toasts only; no dialog is ever shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void feedAsksAgainForTheNextPageThatFailed() throws Exception {
        loggedIn("13800138015", 1);
        Row her = member(user(2, "小美"));
        // Eleven parties, one more than a first page of ten, so the feed must ask for a second
        // page.
        for (int i = 0; i < 11; i++) party(her, "派对" + i);
        RecyclerView rv = rows(feed());
        rows(rv, 10);
        // That request, 126, fails; the feed is expected to ask again once the server is back and
        // reach 11 rows.
        serverError("126");
        retried(rv, () -> serverBack("126"), 11);
    }

    @Test
    public void feedShowsOnlyThePartiesOfThePickedSex() {
        loggedIn("13800138008", 1);
        party(member(user(2, "小美")), "看电影");
        party(member(user(1, "阿强")), "去唱歌");
        PartyItemFragment feed = feed();
        // Both parties show before filtering: one by a woman and one by a man.
        rows(rows(feed), 2);
        feed.getParentFragment().getView().findViewById(R.id.iv_sex).performClick();
        // Option 2 of the sex filter leaves only the woman's party.
        tap(dialog(ChooseOptionDialog.class).findViewById(R.id.recyler_option), 2, 0);
        waitFor(() -> ((Party) rows(rows(feed), 1).get(0)).getTheme().equals("看电影"));
    }

    @Test
    public void announcementsTakeLikesButOpenNoDetail() {
        Row me = loggedIn("13800138004", 1);
        Row n;
        synchronized (STORE) {
            n = STORE.t("notice").add(Row.of("launch_person", "麦地", "content", "平台公告", "created_time", Store.now()));
        }
        PartyItemFragment feed = feed();
        tap(rows(feed), 0, R.id.ll_thumb);
        waitFor(() -> STORE.t("notice_support").first(x -> x.i("notice_id") == n.i("id") && x.i("user_id") == me.i("id")) != null);
        // Keeps the shown item object, so the wait below can tell when the refresh has replaced
        // it.
        Object liked = rows(rows(feed), 1).get(0);
        feed.onRefresh();
        waitFor(() -> rows(rows(feed), 1).get(0) != liked);
        assertEquals("1", texts(rows(feed), R.id.tv_thumbsup_cnt).get(0));
        tap(rows(feed), 0, R.id.tv_notice_msg);
        toast("这是麦地公告");
        // Tapping the notice only shows the toast; nothing is started.
        assertNull(started(feed.getActivity()));
    }

    @Test
    public void detailShowsThePartyWithTheCommentsMeantForMeAndTakesALikeAndAComment() throws Exception {
        Row me = member(loggedIn("13800138005", 1));
        Row owner = member(user(2, "小美")), other = member(user(1, "阿强"));
        Row p = party(owner, "吃吃喝喝");
        for (Row u : new Row[]{owner, other}) {
            // Two comments, one by the owner and one by another man, but the detail counts only
            // one of them for the signed-in user.
            STORE.t("party_comment").add(Row.of("party_id", p.s("id"), "user_id", u.s("id"), "content", "好", "created_time", Store.now()));
        }
        next(open(WelcomeActivity.class), MainActivity.class);
        serverError("112"); // my info is not answered again: the detail builds my comment row from the local user the start stored
        PartyInfoActivity a = open(PartyInfoActivity.class, new Intent().putExtra("party_id", p.s("id")));
        waitFor(() -> "吃吃喝喝".equals(text(a, R.id.tv_theme)));
        assertEquals("评论1", text(a, R.id.tv_comments_cnt));

        a.findViewById(R.id.iv_party_like).performClick();
        waitFor(() -> STORE.t("party_support").first(x -> x.i("party_id") == p.i("id") && x.i("user_id") == me.i("id")) != null);
        a.findViewById(R.id.ll_comment).performClick();
        Dialog box = dialog(PartyCommentDialog.class);
        ((EditText) box.findViewById(R.id.et_comment)).setText("我来");
        box.findViewById(R.id.bt_send).performClick();
        toast("评论成功");
        // The new comment is counted and goes to the top with the signed-in user's name.
        assertEquals("评论2", text(a, R.id.tv_comments_cnt));
        assertEquals("用户8005", texts(a.findViewById(R.id.recyler_comment), R.id.tv_user_name).get(0));
        assertEquals(me.s("id"), STORE.t("party_comment").first(c -> c.s("content").equals("我来")).s("user_id"));

        a.findViewById(R.id.ll_join).performClick();
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        a.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("image/png", false, PNG));
        toast("报名成功");
    }

    @Test
    public void detailShowsTheBadgeOfAnOwnerWhoBecameAMemberOnRefresh() {
        Row me = loggedIn("13800138016", 1);
        Row p = party(me, "运动");
        STORE.t("party_comment").add(Row.of("party_id", p.s("id"), "user_id", me.s("id"), "content", "好", "created_time", Store.now()));
        PartyInfoActivity a = open(PartyInfoActivity.class, new Intent().putExtra("party_id", p.s("id")));
        RecyclerView rv = a.findViewById(R.id.recyler_comment);
        // The owner is not yet a member, so his comment row shows no badge.
        assertFalse(row(rv, 0).findViewById(R.id.iv_user_flag).isShown());
        member(me);
        // After he becomes a member, a refresh must show the badge on the comment row and in the
        // header.
        a.onRefresh();
        waitFor(() -> row(rv, 0).findViewById(R.id.iv_user_flag).isShown());
        assertTrue(a.iv_user_flag.isShown());
    }

    @Test
    public void myPartiesListsPastOnesButSomeonesOngoingPartiesDoNot() throws Exception {
        Row me = member(loggedIn("13800138006", 2));
        party(me, "运动");
        // One party is moved to yesterday; both still appear in the owner's own list.
        party(me, "玩游戏").set("party_time_sfm", Store.day(-1) + " 19:00:00");
        UserLaunchedActivity mine = open(UserLaunchedActivity.class, new Intent().putExtra("title", "我的派对"));
        rows(mine.findViewById(R.id.recyler_party), 2);
        mine.findViewById(R.id.iv_launch).performClick();
        tap(dialog(PartyLaunchThemeDailog.class).findViewById(R.id.recyler_theme), 0, 0);
        PartyInsertAcitivty a = open(PartyInsertAcitivty.class, next(mine, PartyInsertAcitivty.class));
        // The create screen must know the user in its local database before saving.
        waitFor(() -> UserDbm.getInstance(a).selectUserById(me.i("id")) != null);
        save(a);
        toast("发布成功");
        // The newly published party makes three in the owner's list.
        rows(mine.findViewById(R.id.recyler_party), 3);

        Row him = member(loggedIn("13800138007", 1));
        UserLaunchedActivity hers = open(UserLaunchedActivity.class, new Intent().putExtra("title", "她的派对").putExtra("user_id", me.s("id")));
        RecyclerView rv = hers.findViewById(R.id.recyler_party);
        // Seen by another user, her list shows a single party, the one themed 运动.
        rows(rv, 1);
        waitFor(() -> UserDbm.getInstance(hers).selectUserById(him.i("id")) != null);
        tap(rv, 0, R.id.ll_join);
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        hers.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("image/png", false, PNG));
        toast("报名成功");
        tap(rv, 0, R.id.tv_theme);
        assertEquals("运动", text(row(rv, 0), R.id.tv_theme));
        next(hers, PartyInfoActivity.class);
    }

    /** The create screen for this theme, once it knows the fee and the user. */
    PartyInsertAcitivty insert(Row me, String theme) {
        PartyInsertAcitivty a = open(PartyInsertAcitivty.class, new Intent().putExtra("theme", theme));
        // Waits until the 20.00 fee shows in the message and the user is in the local database.
        waitFor(() -> text(a, R.id.tv_msg).contains("20.00") && UserDbm.getInstance(a).selectUserById(me.i("id")) != null);
        return a;
    }

    /** Fills the form as a user would (the first wish, today, 晚上, 上海) and saves it. */
    static void save(PartyInsertAcitivty a) {
        a.findViewById(R.id.ll_except).performClick();
        ChooseOptionDialog wishes = dialog(ChooseOptionDialog.class);
        // Picks the first wish, then closes the wish dialog.
        tap(wishes.findViewById(R.id.recyler_option), 0, 0);
        wishes.findViewById(R.id.bt_finish).performClick();
        a.findViewById(R.id.ll_date).performClick();
        // Submits the date picker as it opens, giving today.
        dialog(TimePickerView.class).findViewById(R.id.tv_picker_submit).performClick();
        a.findViewById(R.id.ll_time).performClick();
        // Time option 3 is saved as 19:00:00 in party_time_sfm.
        tap(dialog(ChooseOptionDialog.class).findViewById(R.id.recyler_option), 3, 0);
        // The place row is clicked until a showing ChooseOptionDialog is the latest dialog,
        // because the province list may not be ready on the first click.
        Dialog provinces = waitFor(() -> {
            a.findViewById(R.id.ll_place).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ChooseOptionDialog && d.isShowing() ? d : null;
        });
        // Province index 2, then the first city, gives 上海.
        tap(provinces.findViewById(R.id.recyler_option), 2, 0);
        tap(dialog(ChooseOptionDialog.class).findViewById(R.id.recyler_option), 0, 0);
        a.findViewById(R.id.bt_save).performClick();
    }

    /** The party fees the device keeps as paid but not yet used. */
    static List<PartyPayRecord> paid(Activity a, Row me) {
        PartyPayRecord mine = new PartyPayRecord();
        // Only the user id is set, so the query returns this user's kept records.
        mine.setUser_id(me.i("id"));
        return PartyPayRecordDbm.getInstance(a).getList(mine);
    }

    /** Saves the form and picks Alipay in the fee dialog. */
    static void saveAndPayByAlipay(PartyInsertAcitivty a) {
        save(a);
        PayAmountDailog pay = dialog(PayAmountDailog.class);
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void memberManPicksAThemeAndPublishesWithoutPaying() throws Exception {
        Row me = member(loggedIn("13800138010", 1));
        Activity main = open(MainActivity.class, new Intent().putExtra("curr_item", 1));
        View launch = waitFor(() -> main.findViewById(R.id.iv_launch));
        launch.performClick();
        tap(dialog(PartyLaunchThemeDailog.class).findViewById(R.id.recyler_theme), 0, 0);
        PartyInsertAcitivty a = open(PartyInsertAcitivty.class, next(main, PartyInsertAcitivty.class));
        waitFor(() -> UserDbm.getInstance(a).selectUserById(me.i("id")) != null);
        ArrayList<LocalMedia> three = new ArrayList<>();
        // Three one-byte PNGs, with bytes 1, 2 and 3, delivered as one selection.
        for (byte b = 1; b <= 3; b++) three.addAll(PictureSelector.obtainMultipleResult(picked("image/png", false, new byte[]{b})));
        a.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, three));
        RecyclerView grid = a.findViewById(R.id.recyler_desc);
        tap(grid, 1, R.id.iv_delete); // the first picture, behind the add cell
        tap(grid, 2, R.id.iv_delete); // then the last one
        save(a);
        toast("发布成功");
        assertTrue(a.isFinishing());
        Row p = STORE.t("party").first(x -> x.i("user_id") == me.i("id"));
        List<?> images = (List<?>) p.get("image_json");
        // Trace: with the add cell at 0, the pictures sit at 1, 2 and 3. Deleting position 1
        // removes byte 1 and moves the others to 1 and 2. Deleting position 2 then removes byte 3,
        // so only byte 2 is saved.
        assertEquals(1, images.size());
        String url = ((Row) images.get(0)).s("image_url");
        assertArrayEquals(new byte[]{2}, (byte[]) STORE.t("file").first(f -> url.equals(f.s("url"))).get("_bytes"));
        // Expected fields: the first theme, the first wish, 上海, and today at 19:00:00.
        assertEquals("看电影 吃饭 上海 " + Store.today() + " 19:00:00",
                p.s("theme") + " " + p.s("expect_content") + " " + p.s("city_name") + " " + p.s("party_time_sfm"));
        // Members publish for free, so no fee order is written.
        assertTrue(STORE.t("buy_record").isEmpty());
    }

    @Test
    public void unverifiedWomanPaysTheFeeFromHerBalanceAndPublishes() {
        Row me = loggedIn("13800138011", 2).set("balance", "50.00");
        PartyInsertAcitivty a = insert(me, "去唱歌");
        save(a);
        PayAmountDailog pay = dialog(PayAmountDailog.class);
        assertEquals("余额支付(¥50.00)", text(pay, R.id.tv_balance_msg));
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.bt_sure).performClick();
        toast("发布成功");
        // Worked: 50.00 minus the 20.00 fee leaves 30.00, and the fee order is paid (state 2) and
        // used (1).
        assertEquals("30.00", me.s("balance"));
        Row fee = STORE.t("buy_record").get(1);
        assertEquals(2, fee.i("state"));
        assertEquals(1, fee.i("used"));
        assertEquals("去唱歌", STORE.t("party").get(1).s("theme"));
    }

    @Test
    public void alipayLeftUnpaidPublishesNothing() {
        Row me = loggedIn("13800138012", 1);
        PartyInsertAcitivty a = insert(me, "旅游");
        saveAndPayByAlipay(a);
        // Without setAnswerPaid(true), the Alipay step reports failure and the order stays in
        // state 1.
        toast("支付失败");
        assertTrue(STORE.t("party").isEmpty());
        assertEquals(1, STORE.t("buy_record").get(1).i("state"));
        // Nothing unpaid is kept on the device.
        assertTrue(paid(a, me).isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFeePaidBeforeTheServerKnowsIsKeptAndPublishesOnceItDoes() {
        PayTask.setAnswerPaid(true);
        Row me = loggedIn("13800138013", 1);
        PartyInsertAcitivty a = insert(me, "运动");
        saveAndPayByAlipay(a);
        // Alipay answers paid but the backend still holds the order unpaid, so publishing is
        // refused. The order id 1 is kept on the device for later.
        toast("请先支付派对发布费用");
        assertTrue(STORE.t("party").isEmpty());
        assertEquals("1", paid(a, me).get(0).getBuy_record_id());

        BackendServer.markPaid(1);
        // After the backend marks it paid, saving again reuses that order: no second order
        // appears, it is marked used, and the local list empties.
        a.findViewById(R.id.bt_save).performClick();
        toast("发布成功");
        assertEquals(1, STORE.t("buy_record").size());
        assertEquals(1, STORE.t("buy_record").get(1).i("used"));
        assertEquals("运动", STORE.t("party").get(1).s("theme"));
        assertTrue(paid(a, me).isEmpty());
    }
}
