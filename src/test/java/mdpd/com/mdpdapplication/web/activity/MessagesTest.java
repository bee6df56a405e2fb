/*
 * Covers the message tab and its five message lists, the details-application screen,
 * burn-after-reading photos, invite codes, the mine tab and chat from recent contacts. Fixtures go
 * straight into the shared STORE, mostly under its lock. Some are sent as raw HTTP posts to the
 * backend's appsrv endpoint, so they arrive as requests from another user. Screens are then opened
 * and polled with waitFor until their lists or labels match. The tests also check what the backend
 * stored, such as read flags, application states, invite grants and conversations.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import backend.AgentOps;
import backend.BackendServer;
import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.UserCommentDialog;
import mdpd.com.mdpdapplication.web.fragment.MineFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTest {

    /** A man's application to see my details, with his burn-after-reading photo, as my type-6 notification. */
    static Row application(Row me, Row man) {
        synchronized (STORE) {
            // Adds a detail_apply row in apply_state 1 and a type-6 message that points to it
            // through relation_id. The content is built from the man's nick name at this moment,
            // and the message row is returned.
            Row a = STORE.t("detail_apply").add(Row.of("user_id", man.i("id"), "examine_user_id", me.i("id"), "image_url", "", "apply_state", 1));
            return STORE.message(me, 6, null, Row.of("_from", man.i("id"), "relation_id", a.i("id"), "apply_user_id", man.i("id"),
                    "examine_user_id", me.i("id"), "apply_state", 1, "image_url", "", "content", man.s("nick_name") + "申请查看您的资料"));
        }
    }

    /** A request another user's app posts to the backend; returns once it is answered. */
    static void post(Object... kv) throws IOException {
        // Builds the request body from the key-value pairs with Row.of and Gson.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + "appsrv").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new Gson().toJson(Row.of(kv)).getBytes(StandardCharsets.UTF_8));
        // Reading the response code waits for the backend's answer, so the request's effects are
        // in STORE once post returns.
        assertEquals(200, c.getResponseCode());
    }

    static String dialogTitle() {
        // Reads the title of the most recently created dialog, whichever screen showed it.
        return text(ShadowDialog.getLatestDialog(), R.id.tv_title);
    }

    @Test
    public void summaryShowsTheSixCategoriesAndTheCommentListOpensTheCommenter() throws Exception {
        Row me = loggedIn("13800000021", 2);
        // STORE.login gives the other user the token his posts must carry.
        Row wang = STORE.login(member(user(1, "老王")));
        Row party = STORE.t("party").add(Row.of("user_id", me.i("id"), "is_ban", 1));
        for (String c : new String[]{"真热闹", "几点开始"}) {
            // Two actType 130 posts from that user comment on the signed-in user's party, one post
            // per comment text.
            post("actType", "130", "token", wang.s("_token"), "user_id", wang.s("user_id"), "party_id", party.s("id"), "content", c);
        }
        MainActivity main = home(2);
        RecyclerView list = main.findViewById(R.id.recyler_message);

        waitFor(() -> texts(list, R.id.tv_title).size() == 6);
        // The summary lists six categories in this fixed order. Row 3 shows the newest comment and
        // carries the only count, 2.
        assertEquals(Arrays.asList("社交账号", "派对通知", "麦地", "评价通知", "收益提醒", "查看申请"), texts(list, R.id.tv_title));
        assertEquals("老王评论了您的派对：几点开始", texts(list, R.id.tv_message).get(3));
        assertEquals(Arrays.asList("2"), texts(list, R.id.tv_msg_count));
        // The home tab's unread badge agrees with the two comment messages.
        waitFor(() -> "2".equals(text(main, R.id.tv_unread)));

        tap(list, 3, 0);
        // The tap on row 3, child 0, must start the comment list screen.
        Intent next = nextStarted(main);
        assertEquals(MessageCommentActivity.class.getName(), next.getComponent().getClassName());
        MessageCommentActivity comments = open(MessageCommentActivity.class, next);
        RecyclerView rows = comments.findViewById(R.id.recyler_message);
        // Comments come newest first, each naming the commenter and the text.
        waitFor(() -> texts(rows, R.id.tv_code).equals(Arrays.asList("老王评论了您的派对：几点开始", "老王评论了您的派对：真热闹")));
        // Opening the list marks every stored message read, that is is_read 2.
        assertTrue(STORE.t("message").values().stream().allMatch(m -> m.i("is_read") == 2));
        tap(rows, 0, 0);
        assertEquals(wang.s("user_id"), nextStarted(comments).getStringExtra("user_id"));
    }

    @Test
    public void applicationsToSeeMyDetailsArePassedOrRefused() {
        Row me = loggedIn("13800000022", 2), wang = user(1, "老王"), li = user(1, "老李");
        Row first = application(me, wang), second = application(me, li);
        // Because the content was written at application time, the rows below still show the old
        // name.
        wang.set("nick_name", "王哥"); // renamed since he applied
        MessageApplyActivity screen = open(MessageApplyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyler_message);
        // Newest application first, so row 0 is the second application and row 1 the first.
        waitFor(() -> texts(list, R.id.tv_code).equals(Arrays.asList("老李申请查看您的资料", "老王申请查看您的资料")));

        tap(list, 0, R.id.tv_refuse);
        waitFor(() -> texts(list, R.id.tv_result).equals(Arrays.asList("已拒绝请求")));
        tap(list, 1, R.id.tv_pass);
        waitFor(() -> texts(list, R.id.tv_result).size() == 2);
        assertEquals(Arrays.asList("已拒绝请求", "已通过请求"), texts(list, R.id.tv_result));
        // Trace: refusing row 0 sets the second application to state 3, and passing row 1 sets the
        // first to state 2.
        assertEquals(3, STORE.t("detail_apply").get(second.i("relation_id")).i("apply_state"));
        assertEquals(2, STORE.t("detail_apply").get(first.i("relation_id")).i("apply_state"));
    }

    @Test
    public void aDecisionTheServerRejectsLeavesTheApplicationOpen() {
        Row me = loggedIn("13800000028", 2);
        application(me, user(1, "老王"));
        RecyclerView list = open(MessageApplyActivity.class).findViewById(R.id.recyler_message);
        row(list, 0);
        // Logging in again gives the user a new token, so the token the screen holds is rejected
        // for both buttons.
        STORE.login(me); // signed in on another phone meanwhile
        for (int button : new int[]{R.id.tv_pass, R.id.tv_refuse}) {
            // Resets toasts so each button's check sees its own toast, not the one left from the
            // previous pass.
            ShadowToast.reset();
            tap(list, 0, button);
            toast("登录已失效，请重新登录");
            // No result text means the application was left undecided.
            assertEquals(Collections.emptyList(), texts(list, R.id.tv_result));
        }
    }

    @Test
    public void messageListsAskAFailedPageAgainAndShowNoRowsWhileReloading() throws Exception {
        Row me = loggedIn("13800000029", 2);
        synchronized (STORE) {
            // Eleven messages of each type from 2 to 6, one more than a first page of ten, so each
            // list must ask for a second page.
            for (int type = 2; type <= 6; type++) for (int i = 0; i < 11; i++) STORE.message(me, type, null, Row.of("content", "消息" + i));
        }
        for (Class<? extends Activity> type : Arrays.asList(MessagePartyActivity.class, MessageMdActivity.class,
                MessageCommentActivity.class, MessageProfitActivity.class, MessageApplyActivity.class)) {
            Activity a = open(type);
            RecyclerView rv = a.findViewById(R.id.recyler_message);
            rows(rv, 10);
            // The next-page request 133 fails; the list is expected to ask again once the server
            // is back and reach 11 rows.
            serverError("133");
            retried(rv, () -> serverBack("133"), 11);
            rv.scrollToPosition(0);
            row(rv, 0);
            ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
            assertNull(rv.findViewHolderForAdapterPosition(0));
            row(rv, 0);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
            assertNull(rv.findViewHolderForAdapterPosition(0));
        }
    }

    @Test
    public void burnAfterReadingPhotoIsSeenOnce() {
        Row me = loggedIn("13800000023", 2);
        Row msg = application(me, user(1, "老王"));
        MessageApplyActivity screen = open(MessageApplyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyler_message);
        tap(list, 0, R.id.rl_image);
        Intent intent = nextStarted(screen);
        // The photo screen is started with the application message's id as msg_id.
        assertEquals(msg.i("id"), intent.getIntExtra("msg_id", 0));

        MessageBurnedActivity photo = open(MessageBurnedActivity.class, intent);
        View cover = photo.findViewById(R.id.iv_cover);
        assertEquals("阅后即焚照片", text(cover.getRootView(), R.id.tv_type));
        // A long press on the cover reveals the photo and is consumed.
        assertTrue(cover.performLongClick());
        assertTrue(photo.findViewById(R.id.photo_type).isShown());

        // Opening again with the same intent finds the photo burned: the label changes and a long
        // press is no longer handled.
        photo = open(MessageBurnedActivity.class, intent);
        assertEquals("已焚毁", text(photo, R.id.tv_type));
        assertFalse(photo.findViewById(R.id.iv_cover).performLongClick());
        screen = open(MessageApplyActivity.class);
        RecyclerView again = screen.findViewById(R.id.recyler_message);
        // The application list then marks that row as burned.
        waitFor(() -> texts(again, R.id.tv_burned).equals(Arrays.asList("已焚毁")));
    }

    @Test
    public void inviteCodeIsRequestedOnceAndShownWhenGranted() {
        Row me = loggedIn("13800000024", 1);
        MainActivity main = home(3);
        waitFor(() -> "用户0024".equals(text(main, R.id.tv_nickname)));
        View invite = main.findViewById(R.id.rl_invitecode);
        invite.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_sure).performClick();
        // Confirming files one invite_apply row, closes the confirm dialog and shows a success
        // dialog.
        waitFor(() -> "成功提交申请".equals(dialogTitle()));
        assertFalse(confirm.isShowing());
        assertEquals(1, STORE.t("invite_apply").size());

        invite.performClick();
        confirm.findViewById(R.id.bt_sure).performClick();
        // A second request is refused with a wait-for-review toast, and the confirm dialog stays
        // open.
        toast("您已提交申请，请耐心等待审核");
        assertTrue(confirm.isShowing());

        // Grants a code outside the app, the way the agent side would.
        Row granted = AgentOps.grantInviteCode(STORE, me.i("id"));
        ManWelcomeActivity welcome = open(ManWelcomeActivity.class);
        welcome.findViewById(R.id.tv_show).performClick();
        ShowCodeActivity show = open(ShowCodeActivity.class, nextStarted(welcome));
        waitFor(() -> text(show, R.id.tv_code).contains(granted.s("invite_code")));
        // Showing the granted code marks its message read.
        waitFor(() -> granted.i("is_read") == 2);

        // Once another user has used the code, the show screen reports that there is no invite
        // code.
        STORE.t("invite_code").first(c -> c.s("invite_code").equals(granted.s("invite_code"))).set("used_by", user(1, "阿强").i("id"));
        welcome.findViewById(R.id.tv_show).performClick();
        ShowCodeActivity used = open(ShowCodeActivity.class, nextStarted(welcome));
        waitFor(() -> text(used, R.id.tv_code).contains("您还没有邀请码"));
    }

    @Test
    public void mineTabShowsMyProfileAndCounts() throws Exception {
        Row me = loggedIn("13800000025", 1).set("balance", "12.50");
        Row red = user(2, "小红"), blue = user(2, "小兰");
        STORE.t("like").add(Row.of("user_id", me.i("id"), "like_user_id", red.i("id")));
        STORE.t("visit").add(Row.of("user_id", red.i("id"), "visit_user_id", me.i("id")));
        STORE.t("visit").add(Row.of("user_id", blue.i("id"), "visit_user_id", me.i("id")));
        // One like given, two visits received and one album photo; these feed the counts 1, 2 and
        // 1 checked below.
        AlbumTest.photo(me);
        MainActivity main = home(3);
        View root = main.getWindow().getDecorView();
        waitFor(() -> "用户0025".equals(text(root, R.id.tv_nickname)));
        assertEquals("1", text(root, R.id.tv_like_cnt));
        assertEquals("1", text(root, R.id.tv_album_cnt));
        assertEquals("¥12.50", text(root, R.id.tv_balance));
        assertEquals("已有2人看过我", text(root, R.id.tv_visitor));
        // A non-member sees the offer to join.
        assertEquals("开通立享会员特权", text(root, R.id.tv_member_msg));
        main.findViewById(R.id.ll_like).performClick();
        next(main, UserLikeActivity.class);

        // Clicks until the latest dialog is the comment dialog, then takes its first row's text.
        Spanned assess = waitFor(() -> {
            main.findViewById(R.id.rl_comment).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof UserCommentDialog ? (Spanned) ((TextView) row(d.findViewById(R.id.recyler1), 0).findViewById(R.id.tv_comment)).getText() : null;
        });
        // The assessment text carries one size span and one colour span.
        assertEquals(1, assess.getSpans(0, assess.length(), RelativeSizeSpan.class).length);
        assertEquals(1, assess.getSpans(0, assess.length(), ForegroundColorSpan.class).length);

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Delivers a picked PNG to MineFragment under request code 188. The upload is checked
            // by head_img pointing under /files/.
            if (f instanceof MineFragment) f.onActivityResult(188, Activity.RESULT_OK, picked("image/png", false, PNG));
        }
        waitFor(() -> me.s("head_img").contains("/files/"));
    }

    @Test
    public void membershipEndingWithinTenDaysAsksOnceToRenew() {
        // A membership that ends three days from now.
        loggedIn("13800000026", 1).set("user_type", 2).set("member_end_time", Store.day(3));
        MainActivity main = home(3);
        View root = main.getWindow().getDecorView();

        waitFor(() -> "立即续费".equals(text(root, R.id.tv_member_msg)));
        assertEquals(Store.day(3) + "到期", text(root, R.id.tv_member_expire_time));
        // Worked count: an end date three days ahead reads as 4 days left, so the count includes
        // today.
        assertEquals("您的会员还剩4天就到期啦", dialogTitle());
        int shown = ShadowDialog.getShownDialogs().size();
        // A refresh reloads the profile but must not show the renewal dialog again, so the number
        // of shown dialogs stays the same.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) ((MineFragment) f).onRefresh();
        waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipe_user)).isRefreshing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void chatFromTheMessageTabNeedsTheServersConversation() {
        Row me = loggedIn("13800000027", 1), red = user(2, "小红");
        MainActivity main = home(2);
        // A message arriving through NimState appears in recent contacts with a count of 1.
        NimState.get().receive(red.s("user_id"), new IMMessage("m1", Collections.<String, Object>singletonMap("content", "你好")), null, null);
        ((ViewPager) main.findViewById(R.id.pager_message)).setCurrentItem(1);
        ListView recents = waitFor(() -> {
            RecentContactsFragment f = (RecentContactsFragment) main.getSupportFragmentManager().findFragmentByTag(RecentContactsFragment.class.getName());
            // Returns null until the recent contacts fragment has a list view with at least one
            // row.
            return f == null || f.getView() == null || ((ListView) f.getView()).getCount() == 0 ? null : (ListView) f.getView();
        });
        assertEquals(red.s("user_id") + "  你好  (1)", recents.getItemAtPosition(0));
        // Reporting another online client shows the multiport bar with its label.
        NimState.get().otherClients(Collections.singletonList(new OnlineClient(16, "")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.multiport_notify_bar).getVisibility());
        assertEquals("正在使用云信网页版", text(main, R.id.multiport_desc_label));
        View badge = main.findViewById(R.id.tv_unread);
        waitFor(() -> "1".equals(text(badge, R.id.tv_unread)));

        recents.performItemClick(recents.getChildAt(0), 0, 0);
        // With no social_pay row for this user, opening the chat is refused and no conversation is
        // made.
        toast("查看对方社交账号后才能私聊");
        assertTrue(STORE.t("conver").isEmpty());

        // Once this user has a social_pay row for her, the chat opens. The backend creates a
        // conversation, and its id becomes DemoCache's chat id.
        STORE.t("social_pay").add(Row.of("user_id", me.i("id"), "social_id", red.i("id")));
        recents.performItemClick(recents.getChildAt(0), 0, 0);
        toast("已进入聊天，请文明交流");
        assertEquals(STORE.t("conver").values().iterator().next().s("id"), DemoCache.getChat_id());
        // Opening the chat clears the unread mark: the count drops from the row and the badge
        // hides.
        waitFor(() -> (red.s("user_id") + "  你好").equals(recents.getItemAtPosition(0)));
        assertFalse(badge.isShown());
    }
}
