/*
 * Robolectric tests of the user lists: the UserFragment tabs inside MainActivity, the liked list
 * and the search screen. Each test seeds users and likes in the shared STORE, opens a screen, and
 * polls RecyclerViews until rows arrive. It then checks that only the other sex is listed,
 * filtering by verification, ordering by distance from the sent position, retrying a failed next
 * page from the footer, liking and unliking, and the blocks on same-sex collecting and viewing.
 * userList and like are static so other tests can reuse them.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.web.fragment.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersTest extends AppTest {

    @Before
    public void allowLocation() {
        // The nearby tab reads the location, so every test starts with the permission granted; the
        // liked-list test denies it for a moment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Finds the UserFragment whose title matches; it returns null until that page has been created
     * and has a view, and waitFor keeps polling until then.
     */
    static RecyclerView userList(MainActivity main, String title) {
        return waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserFragment && title.equals(((UserFragment) f).title) && f.getView() != null) {
                    return (RecyclerView) f.getView().findViewById(R.id.recyler_user);
                }
            }
            return null;
        });
    }

    /**
     * Gives the like row from me to u, or null if there is none; the liked-list test relies on
     * that null to see an unlike.
     */
    static Row like(Row me, Row u) {
        synchronized (STORE) {
            return STORE.t("like").first(l -> l.i("user_id") == me.i("id") && l.i("like_user_id") == u.i("id"));
        }
    }

    @Test
    public void usersTabListsTheOtherSexPerTabAndLikesFromTheList() {
        Row me = loggedIn("13800000001", 1);
        Row red = user(2, "小红");
        user(2, "小兰").set("is_ident", 2);
        user(1, "老王");
        MainActivity main = home(0);

        RecyclerView near = userList(main, "附近");
        waitFor(() -> texts(near, R.id.tv_nickname).size() == 2);
        // Compared as sets because the order of the nearby tab is not fixed here.
        assertEquals(new HashSet<>(Arrays.asList("小兰", "小红")), new HashSet<>(texts(near, R.id.tv_nickname)));
        int at = texts(near, R.id.tv_nickname).indexOf("小红");
        tap(near, at, R.id.iv_collect);
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        // The toast appears first, but the like row is written asynchronously, so it is polled
        // for.
        waitFor(() -> like(me, red));

        ((ViewPager) main.findViewById(R.id.pager_user)).setCurrentItem(2);
        // Page 2, the verified tab, must list only 小兰.
        RecyclerView verified = userList(main, "认证");
        waitFor(() -> texts(verified, R.id.tv_nickname).equals(Arrays.asList("小兰")));
    }

    @Test
    public void nearbyTabSendsMyPositionFirstAndShowsHowFarEachUserIs() {
        // My city stays 北京, while the GPS fix of 39.9, 116.4 must reach my row before the list is
        // built.
        Row me = loggedIn("13800000004", 1).set("current_city", "北京");
        user(2, "沪").set("latitude", "31.2").set("longitude", "121.5");
        user(2, "津").set("latitude", "39.1").set("longitude", "117.2");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RecyclerView near = userList(home(0), "附近");

        // Nearer first: 津 is about 112 km away and 沪 much farther.
        waitFor(() -> texts(near, R.id.tv_nickname).equals(Arrays.asList("津", "沪")));
        assertEquals("39.9 北京", me.s("latitude") + " " + me.s("current_city"));
        // Worked distance: Δlat 0.8° ≈ 89 km and Δlon 0.8° at about 39.5° N ≈ 69 km, and √(89² +
        // 69²) ≈ 112, shown as 112Km.
        assertTrue(texts(near, R.id.tv_login_msg).get(0).startsWith("112Km · "));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainFromTheFooter() throws Exception {
        Row me = loggedIn("13800000005", 1);
        // Twelve users make a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) user(2, "小红" + i);
        RecyclerView near = userList(home(0), "附近");
        rows(near, 10);
        String token = me.s("_token");
        // Blanking the token makes the next-page request fail with the expired-login message.
        me.set("_token", "");
        texts(near, R.id.tv_nickname); // its footer asks for page 2
        toast("登录已失效，请重新登录");
        me.set("_token", token);
        // With request 114 made to fail and the token back, the footer row at position 10 is
        // tapped to retry; the retry only succeeds after serverBack, and then all 12 rows load.
        serverError("114");
        near.scrollToPosition(10);
        row(near, 10).performClick();
        toast("服务器链接不上，请稍等");
        serverBack("114");
        row(near, 10).performClick();
        rows(near, 12);
    }

    @Test
    public void likedListShowsAllMyLikesAndACollectTapUnlikes() {
        Row me = loggedIn("13800000002", 1);
        user(2, "小兰");
        List<Row> liked = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            liked.add(user(2, "小红" + i));
            // Eleven likes are added in order, and 小兰 is left out; the list must show all eleven,
            // newest first, so 小红10 leads.
            STORE.t("like").add(Row.of("user_id", me.i("id"), "like_user_id", liked.get(i).i("id")));
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserLikeActivity likes = open(UserLikeActivity.class);
        likes.onRequestPermissionsResult(1, new String[0], new int[0]); // onResume's request, answered at once while onCreate's is open
        // The permission is granted before the second request is answered with a grant, so the
        // list loads after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        likes.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = likes.findViewById(R.id.recyler_user);

        waitFor(() -> texts(list, R.id.tv_nickname).size() == 11);
        assertEquals("小红10", texts(list, R.id.tv_nickname).get(0));
        tap(list, 0, R.id.iv_collect);
        assertEquals("已取消收藏!", ShadowToast.getTextOfLatestToast());
        // Unliking row 0 removes the like to liked.get(10), the one added last.
        waitFor(() -> like(me, liked.get(10)) == null);
    }

    @Test
    public void searchFindsByNickNameAndKeepsMenFromMen() {
        Row me = loggedIn("13800000003", 1);
        Row red = user(2, "小红");
        Row wang = user(1, "小王");
        user(2, "阿兰");
        UserSearchActivity search = open(UserSearchActivity.class);
        EditText et = search.findViewById(R.id.et_search);
        // "小" matches 小红 and 小王 but not 阿兰; the man is listed in search, so the blocks on him are
        // checked on tap.
        et.setText("小");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyler_user);
        waitFor(() -> texts(list, R.id.tv_nickname).size() == 2);
        // With exactly two rows, the woman's index is whichever one the man's is not.
        int man = texts(list, R.id.tv_nickname).indexOf("小王"), woman = 1 - man;

        tap(list, man, R.id.iv_collect);
        assertEquals("男士不能收藏男士噢", ShadowToast.getTextOfLatestToast());
        tap(list, man, 0);
        assertEquals("抱歉，您不能查看同性用户的资料", ShadowToast.getTextOfLatestToast());
        // The blocked tap starts no activity and writes no like.
        assertNull(started(search));
        assertNull(like(me, wang));

        // Tapping her row opens UserInfoActivity with her user_id.
        tap(list, woman, 0);
        Intent info = nextStarted(search);
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(red.s("user_id"), info.getStringExtra("user_id"));
    }

    @Test
    public void searchPulledDownMayBeScrolledWhileItReloads() {
        loggedIn("13800000006", 1);
        for (int i = 0; i < 10; i++) user(2, "小红" + i);
        UserSearchActivity search = open(UserSearchActivity.class);
        EditText et = search.findViewById(R.id.et_search);
        et.setText("小");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyler_user);
        row(list, 0);
        // A reload is started and the list is then scrolled at once; all ten rows must still be
        // reachable afterwards.
        search.onRefresh();
        list.scrollBy(0, 3000);
        rows(list, 10);
    }
}
