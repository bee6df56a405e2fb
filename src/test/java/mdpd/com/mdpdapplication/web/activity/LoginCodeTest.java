package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginCodeTest extends AppTest {
    static final String MOBILE = "13800138000";
    static final int[] CODE_IDS = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};

    /** Sends a code from the login screen and opens the code screen it routes to. */
    private LoginCodeActivity codeScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(MOBILE);
        login.findViewById(R.id.bt_code).performClick();
        Intent intent = nextStarted(login);
        assertEquals(LoginCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginCodeActivity.class, intent).setup().get();
    }

    private static void type(LoginCodeActivity a, String code) {
        for (int i = 0; i < CODE_IDS.length; i++) ((EditText) a.findViewById(CODE_IDS[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void codeLoginCreatesTheUserStoresTheLoginAndAsksForAPassword() {
        LoginCodeActivity screen = codeScreen();
        type(screen, lastCode(MOBILE));

        Intent next = nextStarted(screen);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        Row user = STORE.t("user").first(u -> MOBILE.equals(u.get("_mobile")));
        SPUtils sp = new SPUtils(screen);
        assertEquals(user.s("user_id"), sp.getString("user_id"));
        assertEquals(user.s("_token"), sp.getString("token"));
        assertEquals(MOBILE, sp.getString("mobile"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndLogsNobodyIn() {
        LoginCodeActivity screen = codeScreen();
        String wrong = lastCode(MOBILE).equals("000000") ? "111111" : "000000";
        type(screen, wrong);

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(screen));
        assertEquals("", new SPUtils(screen).getString("user_id"));
    }
}
