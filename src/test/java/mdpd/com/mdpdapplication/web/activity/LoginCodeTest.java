/*
 * Drives the login flows through the real screens against the test backend. A helper enters a
 * mobile number, asks for a code and opens the code screen from the intent the login screen
 * started. The tests then type six characters into the six code boxes and check three things:
 * which screen comes next, which user row the backend holds, and which login fields SPUtils saved.
 * The QQ test feeds sign-in answers straight into onActivityResult.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginCodeTest extends AppTest {
    static final String MOBILE = "13800138000";
    /**
     * Box order matters: type() puts character i of the code into the box at index i.
     */
    static final int[] CODE_IDS = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};

    /** Sends a code from the login screen and opens the code screen it routes to. */
    private LoginCodeActivity codeScreen() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(MOBILE);
        login.findViewById(R.id.bt_code).performClick();
        // The code screen is opened from the intent the login screen started, so it gets whatever
        // extras the login screen put in it.
        return open(LoginCodeActivity.class, next(login, LoginCodeActivity.class));
    }

    private static void type(LoginCodeActivity a, String code) {
        // Needs a code of at least six characters; a shorter one makes substring throw once i
        // passes its end.
        for (int i = 0; i < CODE_IDS.length; i++) ((EditText) a.findViewById(CODE_IDS[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void codeLoginCreatesTheUserStoresTheLoginAndAsksForAPassword() {
        LoginCodeActivity screen = codeScreen();
        type(screen, lastCode(MOBILE));

        next(screen, SetPasswordActivity.class);
        Row user = STORE.t("user").first(u -> MOBILE.equals(u.get("_mobile")));
        SPUtils sp = new SPUtils(screen);
        assertEquals(user.s("user_id"), sp.getString("user_id"));
        assertEquals(user.s("_token"), sp.getString("token"));
        assertEquals(MOBILE, sp.getString("mobile"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndLogsNobodyIn() {
        LoginCodeActivity screen = codeScreen();
        // Picks a guess that surely differs from the last code sent: if that code is 000000, the
        // guess becomes 111111.
        String wrong = lastCode(MOBILE).equals("000000") ? "111111" : "000000";
        type(screen, wrong);

        toast("验证码错误");
        assertNull(started(screen));
        // An empty user_id shows the failed attempt stored no login.
        assertEquals("", new SPUtils(screen).getString("user_id"));
    }

    @Test
    public void qqSignInSendsItsTokenWithTheOpenidAndAnAnswerWithoutOpenidEndsTheWait() {
        LoginActivity login = open(LoginActivity.class);
        // A response with no openid must end in the failure toast and close the waiting dialog
        // rather than leave it showing.
        login.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":100030}"));
        toast("登录失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        login.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("response", "{\"openid\":\"QQ42\",\"access_token\":\"T1\"}"));
        next(login, SetSexActivity.class);
        // The backend keys a QQ user by the openid with a "qq:" prefix, so openid QQ42 is found as
        // qq:QQ42.
        Row user = STORE.t("user").first(u -> "qq:QQ42".equals(u.get("_openid")));
        assertEquals(user.s("user_id"), new SPUtils(login).getString("user_id"));
    }
}
