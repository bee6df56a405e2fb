/*
 * Walks the account, privacy, notification, blacklist, version, logout and gesture screens against
 * the backend and checks both the screens and the rows the server keeps. Most tests log in, open a
 * screen, act on it, and wait for either a toast or a STORE value. securityChecked chains the
 * account screen through the code check, reading the sent code from lastCode, into the screen the
 * tapped row leads to. serverError and serverBack switch a numbered server call to failing and
 * back, so the tests can check that a failed call leaves both the switch and the stored value
 * unchanged.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static mdpd.com.mdpdapplication.web.activity.AccountTest.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
    static final String NEW_MOBILE = "13600136000";

    /**
     * Casts to CompoundButton so the same helper reads switches and check boxes; any other view
     * type throws ClassCastException.
     */
    static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** Account settings → security check of the own mobile by code → the screen the flag leads to. */
    private static Activity securityChecked(int row, Class<?> then) throws Exception {
        // Waits until the account screen shows the logged-in MOBILE, so the row tapped next acts
        // on loaded account data.
        UserAccountSetActivity account = open(UserAccountSetActivity.class);
        waitFor(() -> text(account, R.id.tv_mobile).equals(MOBILE));
        account.findViewById(row).performClick();
        UserMobileCheckActivity check = open(next(account, UserMobileCheckActivity.class));
        assertEquals(MOBILE, text(check, R.id.tv_mobile));
        check.findViewById(R.id.bt_code).performClick();
        UserMobileCodeCheckActivity codeCheck = open(next(check, UserMobileCodeCheckActivity.class));
        String code = waitFor(() -> lastCode(MOBILE));
        // The code is split into single characters, one per box: for a six-digit code, character i
        // goes into box i.
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        for (int i = 0; i < 6; i++) type(codeCheck, boxes[i], code.substring(i, i + 1));
        return open(next(codeCheck, then));
    }

    /**
     * Draws on the activity's gesture_container by passing it to the View overload.
     */
    static void draw(Activity a, int... nodes) {
        draw((View) a.findViewById(R.id.gesture_container), nodes);
    }

    @Test
    public void mobileChangedAfterTheCodeCheckIsTheNewLogin() throws Exception {
        Row u = loggedIn(MOBILE, 1);
        // securityChecked returns a plain Activity, so the caller casts to the screen it asked
        // for.
        UserModifyMobileActivity modify = (UserModifyMobileActivity) securityChecked(R.id.rl_mobile, UserModifyMobileActivity.class);
        type(modify, R.id.et_mobile, NEW_MOBILE);
        modify.findViewById(R.id.tv_code).performClick();
        type(modify, R.id.et_code, waitFor(() -> lastCode(NEW_MOBILE)));
        modify.findViewById(R.id.bt_next).performClick();

        toast("手机修改成功");
        assertEquals(NEW_MOBILE, u.s("_mobile"));
        // The new number has to reach both the server row and the locally saved mobile preference.
        assertEquals(NEW_MOBILE, new SPUtils(modify).getString("mobile"));
        assertTrue(modify.isFinishing());
        // The earlier check screen, reached through its static this_, must be finishing as well,
        // not only the modify screen.
        assertTrue(UserMobileCheckActivity.this_.isFinishing());
    }

    @Test
    public void passwordChangedAfterTheCodeCheckIsTheNewLogin() throws Exception {
        Row u = loggedIn(MOBILE, 2);
        UserMoodifyPwdActivity pwd = (UserMoodifyPwdActivity) securityChecked(R.id.rl_pwd, UserMoodifyPwdActivity.class);
        type(pwd, R.id.et_pwd, "newpass1");
        type(pwd, R.id.et_pwd_c, "newpass1");
        pwd.findViewById(R.id.bt_save).performClick();

        toast("密码修改成功");
        // The server keeps Store.hash of the password, not the plain text, so the check compares
        // hashes.
        assertEquals(Store.hash("newpass1"), u.s("_pwd"));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void accountWithoutMobileBindsOneDirectlyAndMaySetNoPasswordBefore() throws Exception {
        UserMobileCheckActivity.this_ = null; // as in a process where the check screen never opened
        // Blanking _mobile and setting an openid makes the account have no mobile, so the password
        // row is refused and the mobile row skips the code check.
        Row u = loggedIn(MOBILE, 1).set("_mobile", "").set("_openid", "wx:abc");
        UserAccountSetActivity account = open(UserAccountSetActivity.class);
        account.findViewById(R.id.rl_pwd).performClick();
        toast("请先绑定手机号再设置密码");
        account.findViewById(R.id.rl_mobile).performClick();

        UserModifyMobileActivity modify = open(next(account, UserModifyMobileActivity.class));
        type(modify, R.id.et_mobile, NEW_MOBILE);
        modify.findViewById(R.id.tv_code).performClick();
        type(modify, R.id.et_code, waitFor(() -> lastCode(NEW_MOBILE)));
        modify.findViewById(R.id.bt_next).performClick();
        toast("手机修改成功");
        assertEquals(NEW_MOBILE, u.s("_mobile"));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void privacySwitchesAreWhatTheServerKeeps() throws Exception {
        Row u = loggedIn(MOBILE, 2);
        UserSecrectSetActivity s = open(UserSecrectSetActivity.class);
        waitFor(() -> text(s, R.id.tv_burn).startsWith("有"));
        // Each row holds a switch id, the user column it changes, and the value that column must
        // take after one tap; sw_social expects 1, the others 2.
        Object[][] switches = {{R.id.sw_info, "is_checking", 2}, {R.id.sw_social, "is_hide", 1},
                {R.id.sw_distance, "is_distance", 2}, {R.id.sw_hide, "is_invisible", 2}, {R.id.sw_identity_video, "is_video_hide", 2}};
        for (Object[] sw : switches) {
            assertFalse(checked(s, (int) sw[0]));
            s.findViewById((int) sw[0]).performClick();
            // Each tap is awaited on the server before the next switch is tapped, so the updates
            // cannot overlap.
            waitFor(() -> u.i((String) sw[1]) == (int) sw[2]);
        }
        // A freshly opened screen must show every switch on, which proves the switches are read
        // back from the server.
        UserSecrectSetActivity again = open(UserSecrectSetActivity.class);
        waitFor(() -> checked(again, R.id.sw_info));
        for (Object[] sw : switches) assertTrue((String) sw[1], checked(again, (int) sw[0]));

        // With call "154" failing, the tap must show the connection toast while the switch and
        // is_invisible keep their previous state.
        serverError("154");
        again.findViewById(R.id.sw_hide).performClick();
        toast("服务器链接不上，请稍等");
        assertTrue(checked(again, R.id.sw_hide));
        assertEquals(2, u.i("is_invisible"));
    }

    @Test
    public void paidAlbumIsRefusedToAnUnverifiedWomanAndTakesAMansPrice() throws Exception {
        Row woman = loggedIn(MOBILE, 2);
        UserSecrectSetActivity s = open(UserSecrectSetActivity.class);
        waitFor(() -> text(s, R.id.tv_burn).startsWith("有"));
        s.findViewById(R.id.sw_fee_album).performClick();
        toast("您还未认证，不能设置付费相册");
        assertFalse(checked(s, R.id.sw_fee_album));
        // Refused before any request, so is_pay_fee stays at 1.
        assertEquals(1, woman.i("is_pay_fee"));

        Row man = loggedIn(NEW_MOBILE, 1);
        UserSecrectSetActivity m = open(UserSecrectSetActivity.class);
        waitFor(() -> text(m, R.id.tv_burn).startsWith("有"));
        serverError("155");
        m.findViewById(R.id.sw_fee_album).performClick();
        // A bare "." is refused with a prompt for the amount; "30" then hits the failing call
        // "155", and the switch stays off.
        MemberWalletTest.ask(ShadowDialog.getLatestDialog(), ".");
        toast("请输入照片金额");
        MemberWalletTest.ask(ShadowDialog.getLatestDialog(), "30");
        toast("服务器链接不上，请稍等");
        assertFalse(checked(m, R.id.sw_fee_album));

        serverBack("155");
        m.findViewById(R.id.sw_fee_album).performClick();
        MemberWalletTest.ask(ShadowDialog.getLatestDialog(), "30");
        toast("保存成功");
        // Both fields are joined into one string so a single assertion checks is_pay_fee 2 and the
        // amount formatted as 30.00.
        assertEquals("2|30.00", man.i("is_pay_fee") + "|" + man.s("image_amount"));
    }

    @Test
    public void burnedPhotosAreRecoveredAndTheCountStartsAgain() {
        Row u = loggedIn(MOBILE, 2);
        synchronized (STORE) {
            // One burn row dated a second ago makes the count read 1; after recovery a new screen
            // must read 0.
            STORE.t("burn").add(Row.of("owner_id", u.i("id"), "user_id", 1, "_ms", System.currentTimeMillis() - 1000));
        }
        UserSecrectSetActivity s = open(UserSecrectSetActivity.class);
        waitFor(() -> text(s, R.id.tv_burn).equals("有1人焚毁了您的照片"));
        s.findViewById(R.id.ll_recover_burn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        toast("恢复成功");

        UserSecrectSetActivity again = open(UserSecrectSetActivity.class);
        waitFor(() -> text(again, R.id.tv_burn).equals("有0人焚毁了您的照片"));
    }

    @Test
    public void eachNotificationSwitchTurnsOffItsOwnKindAndIsShownSoAgain() {
        Row u = loggedIn(MOBILE, 2);
        UserMsgSetActivity s = open(UserMsgSetActivity.class);
        waitFor(() -> checked(s, R.id.sw_msg));
        int[] ids = {R.id.sw_msg, R.id.sw_party, R.id.sw_passapplication, R.id.sw_invitecode, R.id.sw_feesocial,
                R.id.sw_sendsocial, R.id.sw_manapplication, R.id.sw_feephoto};
        String[] kinds = {"private_chat", "party_notice", "girl_pass_my_view", "invite_code_success", "boy_pay_my_account",
                "boy_send_account", "boy_apply_view_my_data", "boy_pay_view_my_photo"};
        // ids[i] pairs with kinds[i] by position, so both arrays must stay the same length and
        // order; each tap must set its kind to 2 before the next tap.
        for (int i = 0; i < ids.length; i++) {
            s.findViewById(ids[i]).performClick();
            String kind = kinds[i];
            waitFor(() -> STORE.msgSet(u).i(kind) == 2);
        }
        UserMsgSetActivity again = open(UserMsgSetActivity.class);
        // The screen is reopened to check that all eight switches are shown off from the stored
        // settings.
        waitFor(() -> !checked(again, R.id.sw_msg));
        for (int id : ids) assertFalse(checked(again, id));
    }

    @Test
    public void unblockedUserLeavesTheBlacklist() {
        Row u = loggedIn(MOBILE, 1);
        Row other;
        synchronized (STORE) {
            other = STORE.newUser().set("nick_name", "讨厌鬼").set("user_sex", 2);
            STORE.t("black").add(Row.of("user_id", u.i("id"), "black_user_id", other.i("id"), "created_time", Store.now()));
        }
        UserBlackerActivity b = open(UserBlackerActivity.class);
        RecyclerView list = b.findViewById(R.id.recyler_user);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals("讨厌鬼", text(list.getChildAt(0), R.id.tv_nickname));

        tap(list, 0, R.id.tv_cancel_blacker);
        toast("已移出黑名单");
        assertTrue(STORE.t("black").isEmpty());
        // With the only entry removed, the empty placeholder must appear.
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void blacklistPulledDownWhileAnUnblockIsPendingScrollsAndUnblocksTheTappedUser() throws Exception {
        Row u = loggedIn(MOBILE, 1);
        synchronized (STORE) {
            for (int i = 0; i < 12; i++) {
                STORE.t("black").add(Row.of("user_id", u.i("id"), "black_user_id", user(2, "讨厌鬼" + i).i("id"), "created_time", Store.now()));
            }
        }
        UserBlackerActivity b = open(UserBlackerActivity.class);
        RecyclerView list = b.findViewById(R.id.recyler_user);
        tap(list, 0, R.id.tv_cancel_blacker);
        // Polls every 20 ms for at most 500 rounds, about 10 s, until the server row count drops
        // from 12, then refreshes while the screen still waits for the reply.
        for (int i = 0; i < 500 && STORE.t("black").size() == 12; i++) Thread.sleep(20); // the server has it, the screen not yet
        b.onRefresh();
        // Scrolling 2000 px during the refresh must not redirect the pending unblock: 11 rows
        // remain and the tapped user 讨厌鬼0 is gone.
        list.scrollBy(0, 2000);

        toast("已移出黑名单");
        assertEquals(11, STORE.t("black").size());
        waitFor(() -> texts(list, R.id.tv_nickname).size() == 11 && !texts(list, R.id.tv_nickname).contains("讨厌鬼0"));
    }

    @Test
    public void versionCheckOffersAnUpdateOnlyWhenTheServerNamesANewerCode() {
        VersionActivity about = open(VersionActivity.class);
        // The local label comes from the app itself, while tv_version1 and the settings row show
        // the server's version; with equal codes no update mark appears.
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        waitFor(() -> text(about, R.id.tv_version1).equals("V1.0"));
        assertEquals(View.GONE, about.findViewById(R.id.tv_new_version).getVisibility());
        UserSetActivity set = open(UserSetActivity.class);
        waitFor(() -> text(set, R.id.tv_version).equals("V1.0"));
        assertEquals(View.GONE, set.findViewById(R.id.v_new_version).getVisibility());

        JsonObject version = STORE.data.getAsJsonObject("app_version");
        try {
            // Storage permission is granted first so the update dialog can appear for the newer
            // code.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            version.addProperty("versionCode", 2);
            VersionActivity v = open(VersionActivity.class);
            waitFor(() -> v.findViewById(R.id.tv_new_version).getVisibility() == View.VISIBLE);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals(version.get("content").getAsString(), text(update, R.id.tv_msg));
        } finally {
            // Restored in finally so the shared version data is back at 1 even when an assertion
            // above fails.
            version.addProperty("versionCode", 1);
        }
    }

    @Test
    public void logoutLeavesForTheLoginScreenAndDropsTheImAndGestureLogins() throws Exception {
        loggedIn(MOBILE, 1);
        UserSetActivity set = open(UserSetActivity.class);
        set.findViewById(R.id.bt_logout).performClick();
        next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        // Logout clears the stored IM token to an empty string.
        assertEquals("", new SPUtils(set).getString(Globals.IM_TOKER));
        // After logout, the welcome screen must route to login rather than home.
        next(open(WelcomeActivity.class), LoginActivity.class);

        Row u = loggedIn(NEW_MOBILE, 1);

        // Gesture patterns are stored per user under this key, as the node numbers drawn in order.
        String key = "gesture_pwd_" + u.s("user_id");
        new SPUtils(set).putString(key, "1236");
        GestureLockActivity lock = open(GestureLockActivity.class);
        lock.findViewById(R.id.tv_logout).performClick();
        next(lock, LoginActivity.class);
        assertEquals("", new SPUtils(lock).getString(key));
    }

    @Test
    public void gestureIsSetByDrawingItTwiceFromThePrivacySettings() throws Exception {
        Row u = loggedIn(MOBILE, 1);
        UserSecrectSetActivity s = open(UserSecrectSetActivity.class);
        s.findViewById(R.id.rl_gesture).performClick();
        GestureEditActivity edit = open(next(s, GestureEditActivity.class));

        draw(edit, 1, 2, 3);
        // Three nodes are below the minimum of four, so the first drawing is rejected.
        assertEquals("最少链接4个点, 请重新输入", text(edit, R.id.tv_error));
        draw(edit, 1, 2, 3, 6);
        assertEquals("请再次绘制新的开锁图案", text(edit, R.id.text_tip));
        // The second drawing differs in its last node, so the first pattern is dropped and drawing
        // starts again.
        draw(edit, 1, 2, 3, 5);
        assertEquals("请重新绘制开锁图案", text(edit, R.id.text_tip));
        // Advances the main looper 1.3 s so delayed work posted after the mismatch runs before the
        // next drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        draw(edit, 1, 2, 3, 6);
        draw(edit, 1, 2, 3, 6);

        toast("设置成功");
        assertTrue(edit.isFinishing());
        // Nodes 1, 2, 3 and 6 are stored as the string "1236".
        assertEquals("1236", new SPUtils(edit).getString("gesture_pwd_" + u.s("user_id")));
    }

    @Test
    public void gestureLockOpensHomeOnlyForTheStoredPattern() {
        Row u = loggedIn(MOBILE, 1);
        new SPUtils(RuntimeEnvironment.getApplication()).putString("gesture_pwd_" + u.s("user_id"), "1236");
        GestureLockActivity lock = open(GestureLockActivity.class);

        draw(lock, 1, 4, 7, 8);
        assertEquals("密码错误", text(lock, R.id.tv_error));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_error).getVisibility());
        // A wrong pattern starts no activity.
        assertNull(started(lock));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        draw(lock, 1, 2, 3, 6);
        next(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }
}
