package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;

public class WelcomeTest extends AppTest {
    @Test
    public void storedLoginGoesHomeAndARevokedOneBackToLogin() {
        loggedIn("13900139000", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        new SPUtils(welcome).putString("token", "revoked");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
