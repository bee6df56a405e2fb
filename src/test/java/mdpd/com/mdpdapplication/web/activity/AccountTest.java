/*
 * Runs the account screens end to end against the backend STORE: password login, setting and
 * resetting a password, choosing a sex, filling in a profile and editing it. Each test seeds or
 * logs in a user row, opens an activity, types and clicks by view id, and follows the started
 * intent with next. At the end it reads the row back to see what the server kept. The static
 * helpers drive the profile choosers, which may need several attempts while their lists load.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * One mobile number serves every test here, both to seed the backend row and to type into the
     * forms.
     */
    static final String MOBILE = "13700137000";

    /** Opens a row's chooser (again, until its data has come), acts on it, and gives what the row then shows. */
    static String choose(Activity a, int row, int shown, Consumer<Dialog> act) {
        // Returning null makes waitFor try again, so each round reopens the chooser; an empty
        // shown text means the choice did not take, for example because act returned early on a
        // list that had not arrived.
        return waitFor(() -> {
            a.findViewById(row).performClick();
            // Idling the main looper runs the click's posted work, so the dialog exists before it
            // is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            act.accept(d);
            // A round whose act did not submit leaves the dialog open; closing it lets the next
            // round start again from the row.
            if (d.isShowing()) d.dismiss();
            String s = text(a, shown);
            return s.isEmpty() ? null : s;
        });
    }

    /**
     * Sets the first column to the given index and submits; in the tests below, index 7 on the age
     * row gives 25 and index 26 on the height row gives 165CM.
     */
    static Consumer<Dialog> option(int index) {
        return d -> {
            ((NumberPicker) d.findViewById(R.id.np_option1)).setValue(index);
            d.findViewById(R.id.tv_picker_submit).performClick();
        };
    }

    /** Picks the first two options, once the list has come. */
    static Consumer<Dialog> firstTwo = d -> {
        RecyclerView rv = d.findViewById(R.id.recyler_option);
        // With fewer than two items the round ends without submitting, which leaves the row empty
        // so that choose retries.
        if (rv.getAdapter().getItemCount() < 2) return;
        tap(rv, 0, 0);
        tap(rv, 1, 0);
        // The two picked items come back joined with a comma, which the woman's profile test
        // checks.
        d.findViewById(R.id.bt_finish).performClick();
    };

    /**
     * Chooses the first entry of the second list and confirms; an empty list returns early so that
     * choose tries again.
     */
    static Consumer<Dialog> firstCity = d -> {
        RecyclerView rv = d.findViewById(R.id.recyler_two);
        if (rv.getAdapter().getItemCount() == 0) return;
        tap(rv, 0, 0);
        d.findViewById(R.id.tv_sure).performClick();
    };

    /** A user the backend knows, not logged in on the device. */
    static Row registered(String pwd, int sex) {
        // The row is created and filled under the STORE lock, as the other direct writes in these
        // tests are.
        synchronized (STORE) {
            // Only Store.hash of the password is kept, the form later tests compare against. Sex 0
            // marks a user who has not chosen one, and is_perfect 2 is the value a completed
            // profile ends with in the woman's test.
            return STORE.newUser().set("_mobile", MOBILE).set("_pwd", Store.hash(pwd)).set("user_sex", sex).set("is_perfect", 2);
        }
    }

    static void passwordLogin(LoginPasswordActivity login, String pwd, Class<?> home) {
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.bt_login).performClick();
        // next asserts that the activity started after login is the given home screen.
        next(login, home);
    }

    @Test
    public void passwordLoginStoresTheLoginAndGoesHome() throws Exception {
        Row u = registered("123456", 2);
        passwordLogin(open(LoginPasswordActivity.class), "123456", MainActivity.class);

        // The login is read back from SPUtils under user_id, token, mobile and sex, matching the
        // row's user_id, _token and user_sex 2.
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        assertEquals(u.s("user_id"), sp.getString("user_id"));
        assertEquals(u.s("_token"), sp.getString("token"));
        assertEquals(MOBILE, sp.getString("mobile"));
        assertEquals(2, sp.getInt("sex"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        registered("123456", 1);
        LoginPasswordActivity login = open(LoginPasswordActivity.class);
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_pwd, "654321");
        login.findViewById(R.id.bt_login).performClick();

        toast("手机号或密码错误");
        // started returning null means nothing was launched, so a failed login stays on the form.
        assertNull(started(login));
        assertEquals("", new SPUtils(login).getString("user_id"));
    }

    @Test
    public void passwordLoginOfAnAccountWithoutSexAsksForItKeepingTheInviter() throws Exception {
        // user_sex 0 sends the login to SetSexActivity instead of home, and the row's parent_id 5
        // must be carried along as an extra.
        registered("123456", 0).set("parent_id", 5);
        LoginPasswordActivity login = open(LoginPasswordActivity.class);
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.bt_login).performClick();

        assertEquals(5, next(login, SetSexActivity.class).getIntExtra("parent_id", 0));
    }

    @Test
    public void passwordSetAfterCodeLoginIsTheOneTheServerChecks() throws Exception {
        // An empty _pwd marks a user who came in by code; after the save the row must hold the
        // hash of the typed password.
        Row u = loggedIn(MOBILE, 0).set("_pwd", "");
        SetPasswordActivity set = open(SetPasswordActivity.class);
        type(set, R.id.et_pwd, "abc123");
        set.findViewById(R.id.bt_pwd).performClick();

        next(set, SetSexActivity.class);
        assertEquals(Store.hash("abc123"), u.s("_pwd"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        registered("123456", 1);
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.et_mobile, MOBILE);
        find.findViewById(R.id.tv_code).performClick();
        // waitFor hands back the code once lastCode has one for this mobile, so the code request
        // must first have reached the backend.
        type(find, R.id.et_code, waitFor(() -> lastCode(MOBILE)));
        find.findViewById(R.id.bt_next).performClick();

        // Opening the intent that was started keeps its extras, which is how the mobile reaches
        // the login form checked below.
        FindSetPwdActivity set = open(next(find, FindSetPwdActivity.class));
        type(set, R.id.et_pwd, "newpass1");
        type(set, R.id.et_pwd_c, "newpass1");
        set.findViewById(R.id.bt_save).performClick();

        LoginPasswordActivity login = open(next(set, LoginPasswordActivity.class));
        assertEquals(MOBILE, text(login, R.id.et_mobile));
        passwordLogin(login, "newpass1", MainActivity.class);
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownMobileAndAMismatchedRepeat() throws Exception {
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.et_mobile, MOBILE);
        find.findViewById(R.id.tv_code).performClick();
        toast("该手机号尚未注册");

        Row u = registered("123456", 1);
        // The reset screen is opened directly with the mobile extra, skipping the code step, so
        // only the repeat check is tested.
        FindSetPwdActivity set = open(new Intent(find, FindSetPwdActivity.class).putExtra("mobile", MOBILE));
        type(set, R.id.et_pwd, "newpass1");
        type(set, R.id.et_pwd_c, "newpass2");
        set.findViewById(R.id.bt_save).performClick();
        toast("两次密码不一致，请重新输入");
        assertNull(started(set));
        // The stored hash is still the old password's, so the mismatch saved nothing.
        assertEquals(Store.hash("123456"), u.s("_pwd"));
    }

    @Test
    public void womanChoosesHerSexAndCompletesTheProfileTheServerThenHolds() throws Exception {
        Row u = loggedIn(MOBILE, 0).set("is_perfect", 1);
        SetSexActivity sex = open(SetSexActivity.class);
        sex.findViewById(R.id.ll_woman).performClick();
        sex.findViewById(R.id.bt_sex).performClick();
        WomanPerfectActivity p = open(next(sex, WomanPerfectActivity.class));

        // The picked PNG arrives as the chooser's result, which starts the head image upload.
        p.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("image/png", false, PNG));
        type(p, R.id.et_nick_name, "小雨");
        assertEquals("25岁", choose(p, R.id.ll_age, R.id.tv_age, option(7)));
        String job = choose(p, R.id.ll_occupation, R.id.tv_occupation, option(0));
        String city = choose(p, R.id.ll_range, R.id.tv_range, firstCity);
        String program = choose(p, R.id.ll_program, R.id.tv_program, firstTwo);
        String expect = choose(p, R.id.ll_except, R.id.tv_except, firstTwo);
        assertEquals("165CM", choose(p, R.id.ll_heigth, R.id.tv_heigth, option(26)));

        // The upload must have reached the file table before the profile is submitted.
        waitFor(() -> STORE.t("file").size() == 1);
        p.findViewById(R.id.tv_sure).performClick();
        // A submit without any social account is refused; the WeChat number typed next is enough.
        toast("社交账号至少填写一个");
        type(p, R.id.et_wechat_number, "rain_wx");
        p.findViewById(R.id.tv_sure).performClick();

        next(p, MainActivity.class);
        assertEquals(2, u.i("user_sex"));
        assertEquals(2, u.i("is_perfect"));
        assertEquals(STORE.t("file").get(1).s("url"), u.s("head_img"));
        // Each chosen text shown on screen must be what the server holds; joining both sides with
        // | lets one assertion compare all eight fields.
        assertEquals("小雨|25|" + job + "|" + city + "|" + program + "|" + expect + "|rain_wx|165CM",
                String.join("|", u.s("nick_name"), u.s("age"), u.s("occupation_name"), u.s("appoint_range"),
                        u.s("appoint_program"), u.s("appoint_expect"), u.s("wechat_number"), u.s("height")));
        assertTrue(program.contains(","));
        SPUtils sp = new SPUtils(p);
        assertEquals(2, sp.getInt("sex"));
        assertEquals(u.s("head_img"), sp.getString("image_url"));
    }

    @Test
    public void manIsSentToTheWelcomeUnlessInvitedThenStraightToHisProfile() throws Exception {
        loggedIn(MOBILE, 0);
        SetSexActivity sex = open(SetSexActivity.class);
        sex.findViewById(R.id.ll_woman).performClick();
        sex.findViewById(R.id.ll_man).performClick();
        sex.findViewById(R.id.bt_sex).performClick();
        next(sex, ManWelcomeActivity.class);

        // A fresh screen started with parent_id is submitted without a tap, so its starting choice
        // is man, and the invite skips the welcome screen.
        sex = open(new Intent(sex, SetSexActivity.class).putExtra("parent_id", 9));
        sex.findViewById(R.id.bt_sex).performClick();
        assertEquals(9, next(sex, ManPerfectActivity.class).getIntExtra("parent_id", 0));
    }

    @Test
    public void manMayPickAnOccupationGroupThatHasNoSubOccupations() {
        loggedIn(MOBILE, 1).set("is_perfect", 1);
        // zy_list lives in the shared STORE data, so the group added here is removed in finally to
        // leave the list as other tests expect.
        JsonObject jobs = STORE.data.getAsJsonObject("zy_list");
        try {
            jobs.add("其他", new JsonArray());
            ManPerfectActivity p = open(ManPerfectActivity.class);
            // Index 6 selects the added group, and its empty sub-list must still let the row show
            // the group's name.
            assertEquals("其他", choose(p, R.id.ll_occupation, R.id.tv_occupation, option(6)));
        } finally {
            jobs.remove("其他");
        }
    }

    @Test
    public void editedProfileIsSavedKeepingWhatWasNotTouched() {
        // The row is seeded with values the edit leaves alone, so the save can be checked to keep
        // them.
        Row u = loggedIn(MOBILE, 1).set("head_img", "http://127.0.0.1/files/h.png").set("age", 30)
                .set("occupation_name", "程序员").set("appoint_range", "北京").set("appoint_program", "吃饭,旅行")
                .set("appoint_expect", "守时");
        UserDetailActivity d = open(UserDetailActivity.class);
        // Waiting until the loaded nickname appears means the screen has its data before anything
        // is typed over it.
        waitFor(() -> text(d, R.id.et_nick_name).equals(u.s("nick_name")));
        assertEquals("30岁", text(d, R.id.tv_age));

        type(d, R.id.et_nick_name, "新名字");
        assertEquals("170CM", choose(d, R.id.ll_heigth, R.id.tv_heigth, option(31)));
        d.findViewById(R.id.tv_sure).performClick();

        toast("保存成功");
        assertTrue(d.isFinishing());
        // Only the nickname and the height were changed; the age, occupation, program and head
        // image must be the seeded ones.
        assertEquals("新名字|170CM|30|程序员|吃饭,旅行|http://127.0.0.1/files/h.png", String.join("|", u.s("nick_name"),
                u.s("height"), u.s("age"), u.s("occupation_name"), u.s("appoint_program"), u.s("head_img")));
    }
}
