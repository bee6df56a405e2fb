package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Row;
import backend.Store;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.PartyCommentDialog;
import mdpd.com.mdpdapplication.view.ReportDialog;
import mdpd.com.mdpdapplication.web.fragment.PartyFragment;
import mdpd.com.mdpdapplication.web.fragment.PartyItemFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PartyTest extends AppTest {

    /** Another user the backend knows, with a complete profile. */
    static Row user(int sex, boolean memberOrVerified) {
        synchronized (STORE) {
            Row u = STORE.newUser().set("user_sex", sex).set("is_perfect", 2).set("nick_name", "用户" + sex + memberOrVerified);
            return memberOrVerified ? member(u) : u;
        }
    }

    /** Makes a man a member for 30 more days, a woman verified. */
    static Row member(Row u) {
        return u.i("user_sex") == 1 ? u.set("user_type", 2).set("member_end_time", Store.day(30)) : u.set("is_ident", 2);
    }

    /** A party as the backend's 127 stores it, tomorrow evening in 上海. */
    static Row party(Row owner, String theme) {
        synchronized (STORE) {
            String day = Store.day(1);
            return STORE.t("party").add(Row.of("user_id", owner.i("id"), "data_type", "派对", "theme", theme, "expect_content", "聊得来",
                    "desc_content", "", "party_time", day, "party_time_sfm", day + " 19:00:00", "slot_time", "晚上", "city_name", "上海",
                    "is_ban", 1, "is_sex_view", 1, "created_time", Store.now(), "image_json", new ArrayList<>()));
        }
    }

    /** Taps the view with this id (0: the row itself) in the list row at position, as a finger would. */
    static void tap(RecyclerView rv, int position, int id) {
        View row = waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return h != null && h.itemView.getWidth() > 0 ? h.itemView : null;
        });
        View v = id == 0 ? row : row.findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /** The latest shown dialog of this type that is still showing. */
    static <T extends Dialog> T dialog(Class<T> type) {
        return waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
            }
            return null;
        });
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the picture picker hands back: one real image file. */
    static Intent picked() throws Exception {
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(new LocalMedia(f.getPath(), 0, 1, "image/png"));
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
    }

    /** The home screen on its party tab, and the newest-parties page once it shows its rows. */
    static PartyItemFragment feed() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("curr_item", 1)).setup().get();
        return waitFor(() -> {
            Fragment party = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_party);
            if (!(party instanceof PartyFragment)) return null;
            for (Fragment f : party.getChildFragmentManager().getFragments()) {
                if (f instanceof PartyItemFragment && ((PartyItemFragment) f).getTitleIndex() == 1 && f.getView() != null
                        && rows(f).getAdapter().getItemCount() > 0) return (PartyItemFragment) f;
            }
            return null;
        });
    }

    static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.recyler_party);
    }

    @Test
    public void feedShowsPartiesAndAMemberLikesCommentsAndEnrols() throws Exception {
        Row me = member(loggedIn("13800138001", 1));
        Row p = party(user(2, true), "看电影");
        PartyItemFragment feed = feed();
        RecyclerView rv = rows(feed);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("看电影", ((TextView) row.findViewById(R.id.tv_theme)).getText().toString());

        tap(rv, 0, R.id.ll_thumb);
        waitFor(() -> STORE.t("party_support").first(s -> s.i("party_id") == p.i("id") && s.i("user_id") == me.i("id")) != null);
        waitFor(() -> "1".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_thumbsup_cnt)).getText().toString()));

        tap(rv, 0, R.id.ll_comment);
        Dialog box = dialog(PartyCommentDialog.class);
        ((EditText) box.findViewById(R.id.et_comment)).setText("一起去");
        box.findViewById(R.id.bt_send).performClick();
        toast("评论成功");
        assertEquals("一起去", STORE.t("party_comment").first(c -> c.i("party_id") == p.i("id")).s("content"));

        tap(rv, 0, R.id.ll_join);
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        feed.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        toast("报名成功");
        Row enrol = STORE.t("party_enroll").first(e -> e.i("party_id") == p.i("id"));
        assertEquals(me.i("id"), enrol.i("user_id"));
        assertTrue(enrol.s("image_url").contains("/files/"));
    }

    @Test
    public void ownerDeletesHisPartyFromTheFeed() {
        Row p = party(loggedIn("13800138002", 2), "去唱歌");
        party(user(1, true), "看电影");
        PartyItemFragment feed = feed();
        tap(rows(feed), 0, R.id.iv_party_report);
        Dialog menu = dialog(ReportDialog.class);
        assertEquals("删除派对", ((TextView) menu.findViewById(R.id.tv_report)).getText().toString());
        menu.findViewById(R.id.tv_report).performClick();
        dialog(ConfirmDialog.class).findViewById(R.id.bt_sure).performClick();
        toast("删除成功");
        assertNull(STORE.t("party").get(p.i("id")));
        assertEquals("看电影", ((Party) ((BaseQuickAdapter) rows(feed).getAdapter()).getData().get(0)).getTheme());
        assertEquals(1, ((BaseQuickAdapter) rows(feed).getAdapter()).getData().size());
    }

    @Test
    public void feedRefusesCommentAndEnrolmentToANonMemberMan() {
        loggedIn("13800138003", 1);
        party(user(2, true), "旅游");
        RecyclerView rv = rows(feed());
        tap(rv, 0, R.id.ll_comment);
        toast("抱歉，非会员用户不能评论");
        tap(rv, 0, R.id.ll_join);
        toast("抱歉，非会员用户不能报名");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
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
        tap(rows(feed), 0, R.id.tv_notice_msg);
        toast("这是麦地公告");
        assertNull(started(feed.getActivity()));
    }

    @Test
    public void detailShowsThePartyWithTheCommentsMeantForMeAndTakesALikeAndAComment() {
        Row me = member(loggedIn("13800138005", 1));
        Row owner = user(2, true), other = user(1, true);
        Row p = party(owner, "吃吃喝喝");
        for (Row u : new Row[]{owner, other}) {
            STORE.t("party_comment").add(Row.of("party_id", p.s("id"), "user_id", u.s("id"), "content", "好", "created_time", Store.now()));
        }
        PartyInfoActivity a = Robolectric.buildActivity(PartyInfoActivity.class,
                new Intent().putExtra("party_id", p.s("id"))).setup().get();
        waitFor(() -> "吃吃喝喝".equals(text(a, R.id.tv_theme)) && UserDbm.getInstance(a).selectUserById(me.i("id")) != null);
        assertEquals("评论1", text(a, R.id.tv_comments_cnt));

        a.findViewById(R.id.iv_party_like).performClick();
        waitFor(() -> STORE.t("party_support").first(x -> x.i("party_id") == p.i("id") && x.i("user_id") == me.i("id")) != null);
        a.findViewById(R.id.ll_comment).performClick();
        Dialog box = dialog(PartyCommentDialog.class);
        ((EditText) box.findViewById(R.id.et_comment)).setText("我来");
        box.findViewById(R.id.bt_send).performClick();
        toast("评论成功");
        assertEquals("评论2", text(a, R.id.tv_comments_cnt));
        assertEquals(me.s("id"), STORE.t("party_comment").first(c -> c.s("content").equals("我来")).s("user_id"));
    }

    @Test
    public void myPartiesListsPastOnesButSomeonesOngoingPartiesDoNot() {
        Row me = loggedIn("13800138006", 2);
        party(me, "运动");
        party(me, "玩游戏").set("party_time_sfm", Store.day(-1) + " 19:00:00");
        UserLaunchedActivity mine = Robolectric.buildActivity(UserLaunchedActivity.class,
                new Intent().putExtra("title", "我的派对")).setup().get();
        waitFor(() -> ((BaseQuickAdapter) ((RecyclerView) mine.findViewById(R.id.recyler_party)).getAdapter()).getData().size() == 2);

        loggedIn("13800138007", 1);
        UserLaunchedActivity hers = Robolectric.buildActivity(UserLaunchedActivity.class,
                new Intent().putExtra("title", "她的派对").putExtra("user_id", me.s("id"))).setup().get();
        RecyclerView rv = hers.findViewById(R.id.recyler_party);
        waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1);
        tap(rv, 0, R.id.tv_theme);
        assertEquals("运动", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals(PartyInfoActivity.class.getName(), nextStarted(hers).getComponent().getClassName());
    }
}
