/*
 * Checks where the launcher WelcomeActivity routes, depending on the saved login in SPUtils and
 * the user's backend row. A missing, expired, rejected or failed login goes to login. Otherwise
 * the route goes to setting a password, choosing a sex, completing the profile, the gesture lock,
 * or home. Each test seeds the preferences and the row, opens Welcome, and reads the class of the
 * next started intent.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WelcomeActivityTest extends AppTest {
    static final String MOBILE = "13700137000";

    /** The activity the launcher screen routes to. */
    private static Intent start() {
        return nextStarted(open(WelcomeActivity.class));
    }

    private static void assertRoutes(Class<?> expected) {
        assertEquals(expected.getName(), start().getComponent().getClassName());
    }

    private static SPUtils sp() {
        return new SPUtils(RuntimeEnvironment.getApplication());
    }

    private static String daysAgo(int days) {
        // The long literal keeps the product from overflowing int: 31 days is 2,678,400,000 ms,
        // above the int maximum of 2,147,483,647.
        return CommonUtil.getDateString(new Date(System.currentTimeMillis() - days * 86400000L), "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void freshStartGoesToLogin() {
        assertRoutes(LoginActivity.class);
    }

    @Test
    public void loginOlderThan30DaysExpires() {
        loggedIn(MOBILE, 1);
        sp().putString("login_time", daysAgo(31));
        assertRoutes(LoginActivity.class);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The expiry also clears the stored IM token, which reads back as an empty string.
        assertEquals("", sp().getString(Globals.IM_TOKER));
    }

    @Test
    public void validLoginIsCheckedWith112StoredAndGoesHome() {
        Row u = loggedIn(MOBILE, 1);
        // At 29 days the login is inside the 30-day window; passing the check rewrites login_time
        // to today and saves the user in the local database.
        sp().putString("login_time", daysAgo(29));
        assertRoutes(MainActivity.class);
        assertEquals(CommonUtil.getDateString(new Date(), "yyyy-MM-dd"), sp().getString("login_time").substring(0, 10));
        assertNotNull(UserDbm.getInstance(RuntimeEnvironment.getApplication()).selectUserById(u.i("id")));
    }

    @Test
    public void userWithoutPasswordOrOpenidSetsAPassword() {
        // An empty _pwd, with no openid, routes to setting a password.
        loggedIn(MOBILE, 1).set("_pwd", "");
        assertRoutes(SetPasswordActivity.class);
    }

    @Test
    public void userWithoutSexChoosesItKeepingTheInviter() {
        loggedIn(MOBILE, 1).set("user_sex", 0).set("parent_id", 7);
        Intent next = start();
        assertEquals(SetSexActivity.class.getName(), next.getComponent().getClassName());
        // The inviter's parent_id travels on to the sex screen as an int extra.
        assertEquals(7, next.getIntExtra("parent_id", 0));
    }

    @Test
    public void incompleteProfileIsCompleted() {
        loggedIn(MOBILE, 1).set("is_perfect", 1);
        assertRoutes(ManPerfectActivity.class);
    }

    @Test
    public void storedGestureIsAskedFor() {
        Row u = loggedIn(MOBILE, 1);
        // The gesture password is kept under a key for each user_id, so only this user is asked
        // for it.
        sp().putString("gesture_pwd_" + u.s("user_id"), "0124");
        assertRoutes(GestureLockActivity.class);
    }

    @Test
    public void errorAnswerShowsItsMessageAndGoesToLogin() {
        loggedIn(MOBILE, 1);
        // An unknown token gets an error answer whose message is shown as a toast.
        sp().putString("token", "revoked");
        assertRoutes(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", sp().getString(Globals.IM_TOKER));
    }

    @Test
    public void failedCheckGoesToLogin() throws Exception {
        loggedIn(MOBILE, 1);
        // When request 112 itself fails, the route still falls back to login.
        serverError("112");
        assertRoutes(LoginActivity.class);
    }
}
