/*
 * Robolectric tests of the user detail screen, UserInfoActivity: launching it from the application
 * context, showing the profile the shared STORE holds, paying from the balance to see her QQ and
 * WeChat, blacklisting her through the more menu, and labelling photos in her album after a long
 * scroll. Each test seeds rows for me (sex 1) and her (sex 2), opens the screen, and polls with
 * waitFor until the asynchronous loads have filled the views.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.NicknameDialog;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.view.UserPaySeeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends AppTest {
    /**
     * Set by open() or by the album test, then read or changed afterwards to check what the
     * backend rows hold, such as my balance after paying.
     */
    private Row me, her;

    /** Starts the app, then opens her detail the way the user lists do, from the application context. */
    private UserInfoActivity open() {
        me = loggedIn("13900139002", 1);
        // Runs the launch path from WelcomeActivity to MainActivity before her detail is opened.
        next(open(WelcomeActivity.class), MainActivity.class);
        her = user(2, "小美").set("age", 23).set("height", "165").set("qq_number", "10001").set("wechat_number", "mei_wx");
        // startActivity is called with the application context, which has no task of its own, so
        // the launch only works if FLAG_ACTIVITY_NEW_TASK is set; the assertion checks that the
        // flag is there.
        UserInfoActivity.startActivity(RuntimeEnvironment.getApplication(), her.s("user_id"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Opens the screen with that same intent, so the user_id extra arrives as it would on a
        // device.
        return open(UserInfoActivity.class, intent);
    }

    @Test
    public void showsTheUserTheServerHolds() {
        UserInfoActivity info = open();
        waitFor(() -> info.getUser_2());
        assertEquals("小美", info.tv_nickname.getText().toString());
        // Her age 23 comes back from the row with the 岁 suffix added.
        assertEquals("23岁", info.tv_age.getText().toString());
        // The height is polled separately because the name and age being filled does not mean this
        // view has been filled too.
        waitFor(() -> "165".equals(text(info, R.id.tv_height)));
    }

    @Test
    public void paysFromTheBalanceToSeeHerAccounts() {
        UserInfoActivity info = open();
        // Paying to see her accounts takes 50.00 down to 40.00, so the price charged is 10.00.
        me.set("balance", "50.00");
        // QQ only becomes tappable once the WeChat row is shown and the QQ text reads as filled
        // in, so the click waits for both.
        waitFor(() -> info.findViewById(R.id.ll_webchat) != null && info.findViewById(R.id.ll_webchat).isShown()
                && "已填写，点击查看".equals(text(info, R.id.tv_qq)));
        // The click chain runs through the prompt dialog, then the amount dialog with the balance
        // chosen, and ends in the dialog that lists the accounts.
        info.findViewById(R.id.tv_qq).performClick();
        dialog(UserPaySeeDialog.class).findViewById(R.id.pay_message).performClick();
        PayAmountDailog pay = dialog(PayAmountDailog.class);
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.bt_sure).performClick();
        NicknameDialog accounts = dialog(NicknameDialog.class);
        assertEquals("10001 mei_wx", text(accounts, R.id.tv_qq) + " " + text(accounts, R.id.tv_webchat));
        assertEquals("40.00", me.s("balance"));
    }

    @Test
    public void moreBlacklistsTheUser() {
        UserInfoActivity info = open();
        waitFor(() -> info.getUser_2());
        info.iv_more.performClick();
        // The more menu is taken to be the last dialog shown.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_blacker).performClick();
        waitFor(() -> info.ll_black.getVisibility() == View.VISIBLE);
        // Reads under the STORE lock; iterator().next() assumes the blacklist holds only this one
        // entry.
        synchronized (STORE) {
            assertEquals(her.i("id"), STORE.t("black").values().iterator().next().i("black_user_id"));
        }
    }

    @Test
    public void herAlbumScrolledDownLabelsEachLockedPhoto() {
        me = loggedIn("13900139003", 1);
        her = user(2, "小美");
        // Eight of the 24 photos get is_img_video 2 and is_burn 1, and the other sixteen get the
        // opposite values.
        for (int i = 0; i < 24; i++) AlbumTest.photo(her).set("is_img_video", i < 8 ? 2 : 1).set("is_burn", i < 8 ? 1 : 2);
        next(open(WelcomeActivity.class), MainActivity.class);
        // Opens the screen directly with a user_id extra instead of going through startActivity.
        UserInfoActivity info = open(UserInfoActivity.class, new Intent().putExtra("user_id", her.s("user_id")));
        waitFor(() -> info.getUser_2());
        info.pager_user.setCurrentItem(1);
        // The album list exists only once page 1 of pager_user has been created, so it is polled
        // for.
        RecyclerView rv = waitFor(() -> (RecyclerView) info.findViewById(R.id.recyler_album));
        // The first row has to be bound before scrolling, and row 23 (the last of 24) after it, so
        // the check runs on the rows at the end.
        row(rv, 0);
        rv.scrollBy(0, 10000); // the video rows leave at the top, the locked photos come in below
        row(rv, 23);
        // Every attached child must both carry the burn-after-reading label and be actually shown.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals("阅后即焚照片", ((TextView) rv.getChildAt(i).findViewById(R.id.tv_type)).getText().toString());
            assertTrue(rv.getChildAt(i).findViewById(R.id.tv_type).isShown());
        }
    }
}
