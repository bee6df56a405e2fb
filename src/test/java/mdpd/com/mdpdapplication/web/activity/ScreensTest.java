/*
 * Drives individual app screens end to end against the in-process backend and checks what lands in
 * STORE or on screen afterwards. Each test logs a user in with its own mobile number, seeds STORE
 * rows under the STORE lock, then opens an activity with the extras it reads. It acts on the views
 * or calls onActivityResult or onResp directly, polls with waitFor until the asynchronous result
 * shows, and finally asserts the stored rows. Static fields of AlbumInfoPreviwActivity are
 * assigned before that screen is opened.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.web.adapter.MessageSocialAdapter;
import mdpd.com.mdpdapplication.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    @Test
    public void userReportIsStoredByTheServer() {
        loggedIn("13900139021", 1);
        Row her = user(2, "小美");
        UserReportActivity report = open(UserReportActivity.class, new Intent().putExtra("user_id", her.s("user_id")).putExtra("sex", 2));
        assertEquals("举报她", text(report, R.id.tv_title));
        ((RadioButton) report.rg_reason.getChildAt(3)).setChecked(true);
        report.et_content.setText("要求先转账");
        report.bt_sure.performClick();
        waitFor(report::isFinishing);
        // STORE is only touched inside this monitor, here and in every other test, because the
        // server answering the screen may be writing to it at the same time.
        synchronized (STORE) {
            // Takes the first report row, so it relies on this report being the only one in the
            // table.
            Row row = STORE.t("report").values().iterator().next();
            assertEquals("user", row.s("kind"));
            assertEquals(her.i("id"), row.i("relation_id"));
            // The fourth radio button, index 3, must map to this reason text for the assertion to
            // pass.
            assertEquals("欺诈骗钱", row.s("reason"));
            assertEquals("要求先转账", row.s("describe"));
        }
    }

    @Test
    public void partyReportUploadsTheScreenshotAndIsStored() throws IOException {
        loggedIn("13900139022", 2);
        Row party;
        synchronized (STORE) {
            party = STORE.t("party").add(Row.of("user_id", user(1, "阿强").i("id"), "theme", "唱歌"));
        }
        PartyReportActivity report = open(PartyReportActivity.class, new Intent().putExtra("party_id", party.s("id")));
        report.bt_sure.performClick();
        // With no reason chosen, the first submit is refused with a toast and no request is made,
        // which is why the later submit is still the first report.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // Feeds a picked PNG straight into onActivityResult, standing in for the picture chooser
        // returning, before the reason is chosen.
        report.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("image/png", false, PNG));
        ((RadioButton) report.rg_reason.getChildAt(0)).setChecked(true);
        report.bt_sure.performClick();
        waitFor(report::isFinishing);
        synchronized (STORE) {
            Row row = STORE.t("report").values().iterator().next();
            assertEquals("party", row.s("kind"));
            assertEquals(party.i("id"), row.i("relation_id"));
            // The screenshot counts as uploaded only if its stored URL points under the backend's
            // files/ path.
            assertTrue(row.s("image_url").startsWith(BackendServer.url() + "files/"));
        }
    }

    @Test
    public void socialMessagesListTheAccountsSentToMe() {
        Row me = loggedIn("13900139023", 2);
        Row him = user(1, "阿强");
        synchronized (STORE) {
            STORE.message(me, 1, null, Row.of("_from", him.i("id"), "relation_id", him.i("id"), "social_number", "wx_aqiang"));
            // The second message has a different type, 5, and must not be listed: the adapter size
            // check below expects only the type 1 social-account message.
            STORE.message(me, 5, null, Row.of("content", "收益消息"));
        }
        MessageSocialActivity social = open(MessageSocialActivity.class);
        RecyclerView list = social.findViewById(R.id.recyler_message);
        TextView row = waitFor(() -> list.getChildCount() > 0 ? (TextView) list.getChildAt(0).findViewById(R.id.tv_code) : null);
        assertTrue(row.getText().toString().startsWith("阿强  向你发送了他的社交账号【wx_aqiang】"));
        assertEquals(1, ((MessageSocialAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void verificationVideoIsUploadedAndSentForReview() throws IOException {
        Row me = loggedIn("13900139024", 2);
        synchronized (STORE) {
            STORE.t("album_photo").add(Row.of("user_id", me.i("id"), "image_url", "a.png"));
        }
        UserIndentVideoActivity video = open(UserIndentVideoActivity.class, new Intent().putExtra("album_cnt", 1));
        // Four bytes are enough content for the upload; the test only checks that a video_url is
        // stored and the examine state changes.
        video.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("video/mp4", false, new byte[]{0, 0, 0, 24}));
        waitFor(() -> "认证视频审核中".equals(video.tv_examine_msg.getText().toString()));
        synchronized (STORE) {
            assertEquals(1, me.i("examine_state"));
            assertTrue(me.s("video_url").startsWith(BackendServer.url() + "files/"));
        }
    }

    @Test
    public void redPacketOpensIntoMyBalance() {
        Row me = loggedIn("13900139025", 2);
        Row red;
        synchronized (STORE) {
            red = STORE.t("red_packet_record").add(Row.of("f_user_id", user(1, "阿强").i("id"), "s_user_id", me.i("id"),
                    "red_packet_amount", "8.80", "red_packet_state", 1));
        }
        RedOpenActivity open = open(RedOpenActivity.class);
        open.findViewById(R.id.bt_open).performClick();
        TextView amount = open.findViewById(R.id.tv_amount);
        waitFor(() -> "8.80元".equals(amount.getText().toString()));
        synchronized (STORE) {
            assertEquals("8.80", me.s("balance"));
            // Opening moves the packet's state from 1 to 2 and credits its 8.80 to the receiver's
            // balance.
            assertEquals(2, red.i("red_packet_state"));
        }
    }

    @Test
    public void inviteCodeBindsTheInviterAndGoesOnToTheProfile() {
        Row me = loggedIn("13900139026", 1);
        Row inviter = user(2, "代理");
        synchronized (STORE) {
            STORE.t("invite_code").add(Row.of("invite_code", "AB12CD", "user_id", inviter.i("id"), "used_by", 0));
        }
        ManWelcomeActivity welcome = open(ManWelcomeActivity.class);
        // Typed in lower case against the stored "AB12CD", so the binding must not depend on
        // letter case.
        welcome.et_invite_code.setText("ab12cd");
        welcome.findViewById(R.id.bt_next).performClick();
        next(welcome, ManPerfectActivity.class);
        synchronized (STORE) {
            assertEquals(inviter.i("id"), me.i("parent_id"));
        }
    }

    @Test
    public void weChatPayResultReachesTheScreenThatPaid() {
        loggedIn("13900139027", 1);
        RenewMemberActivity renew = open(RenewMemberActivity.class);
        WXPayEntryActivity entry = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // extData names the paying screen; onResp uses it so that both the entry activity and
        // RenewMemberActivity finish.
        resp.extData = "RenewMemberActivity";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertTrue(renew.isFinishing());
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openMemberOrdersTheNewMemberPriceAndThePaymentMakesAMember() {
        Row me = loggedIn("13900139028", 1);
        OpenMemberActivity open = open(OpenMemberActivity.class, new Intent().putExtra("jumpActivity", "MainActivity"));
        RecyclerView plans = open.findViewById(R.id.recyler_member);
        // The plan list must have been drawn before tapping open, otherwise no plan is selected
        // for the order.
        waitFor(() -> plans.getChildCount() > 0);
        open.findViewById(R.id.bt_open).performClick();
        Row order = waitFor(() -> {
            synchronized (STORE) {
                return STORE.t("buy_record").first(b -> b.i("user_id") == me.i("id"));
            }
        });
        assertEquals(10, order.i("buy_type"));
        assertEquals("98.00", order.s("amount"));
        // The order is marked paid on the server first; the PayResp below keeps errCode at its
        // Java default of 0.
        BackendServer.markPaid(order.i("id"));
        PayResp resp = new PayResp();
        resp.extData = "OpenMemberActivity";
        open(WXPayEntryActivity.class).onResp(resp);
        assertTrue(open.isFinishing());
        synchronized (STORE) {
            assertTrue(STORE.isMember(me));
        }
    }

    @Test
    public void redPacketPhotoPaidFromBalance() {
        Row me = loggedIn("13900139029", 1);
        Row her = user(2, "小美");
        Row photo, clip;
        synchronized (STORE) {
            me.set("balance", "50.00");
            photo = STORE.t("album_photo").add(Row.of("user_id", her.i("id"), "image_url", "a.png", "is_red_packet", 2, "red_packet_amount", "5.00", "is_burn", 1, "is_img_video", 1));
            clip = STORE.t("album_photo").add(Row.of("user_id", her.i("id"), "image_url", "a.mp4", "is_red_packet", 2, "red_packet_amount", "5.00", "is_burn", 1, "is_img_video", 2));
        }
        // A local User row with type 1 and sex 1 is written to the app database, so the preview
        // screen finds the logged-in man locally.
        User local = new User();
        local.setUser_id((long) me.i("id"));
        local.setUser_type(1);
        local.setUser_sex(1);
        UserDbm.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateUser(local);
        Album_photo p = new Album_photo();
        p.setId(photo.i("id"));
        p.setIs_red_packet(2);
        p.setRed_packet_amount("5.00");
        p.setIs_burn(1);
        p.setIs_img_video(1);
        p.setImage_url("a.png");
        // These two entries mirror the STORE rows by id: a red-packet photo and a red-packet
        // video, each priced 5.00.
        List<mdpd.com.mdpdapplication.model.resp.Album_photo> list = new ArrayList<>();
        list.add(p);
        Album_photo v = new Album_photo();
        v.setId(clip.i("id"));
        v.setIs_red_packet(2);
        v.setRed_packet_amount("5.00");
        v.setIs_burn(1);
        v.setIs_img_video(2);
        v.setImage_url("a.mp4");
        list.add(v);
        // Static state the preview activity reads, assigned before open so it is in place when the
        // screen starts.
        AlbumInfoPreviwActivity.setRelation_user_id(her.s("user_id"));
        AlbumInfoPreviwActivity.list_album = list;
        AlbumInfoPreviwActivity.cur_item = 0;
        AlbumInfoPreviwActivity a = open(AlbumInfoPreviwActivity.class);
        TextView red = waitFor(() -> a.pager.getChildCount() > 0 ? (TextView) a.pager.getChildAt(0).findViewById(R.id.tv_red) : null);
        assertEquals(View.VISIBLE, red.getVisibility());
        red.performClick();
        Dialog d = waitFor(() -> ShadowDialog.getLatestDialog());
        d.findViewById(R.id.rl_balance).performClick();
        d.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> p.isIs_my_red_packet());
        assertEquals(View.GONE, red.getVisibility());
        synchronized (STORE) {
            // 50.00 minus the 5.00 photo price gives 45.00, and exactly one red_pay row records
            // that payment.
            assertEquals("45.00", me.s("balance"));
            assertEquals(1, STORE.t("red_pay").size());
        }

        // the paid video is not burn-after-reading: played to its end, it is not shown as burned
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Media info of 1000 ms is registered for a.mp4 before paging, so the shadow player can
        // play the clip to its end.
        a.pager.setCurrentItem(1);
        View page = a.pager.getChildAt(1);
        page.findViewById(R.id.tv_red).performClick();
        PayAmountDailog pay = dialog(PayAmountDailog.class);
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.bt_sure).performClick();
        View cover = page.findViewById(R.id.thumb);
        // The thumbnail hides while the clip plays and reappears at the end; waiting for both
        // confirms playback finished.
        waitFor(() -> cover.getVisibility() == View.GONE);
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_type).getVisibility());
    }

    @Test
    public void burnPhotoLetGoBeforeItLoadedLeavesThePagerFree() throws Exception {
        loggedIn("13900139030", 1);
        Row her = user(2, "小美");
        next(open(WelcomeActivity.class), MainActivity.class);
        File png = File.createTempFile("burn", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A real 8x8 RGB PNG in the cache dir gives the image loader an actual file to decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Album_photo p = new Album_photo();
        synchronized (STORE) {
            p.setId(STORE.t("album_photo").add(Row.of("user_id", her.i("id"), "image_url", png.getPath(), "is_burn", 2, "is_img_video", 1)).i("id"));
        }
        p.setIs_burn(2);
        p.setIs_red_packet(1);
        p.setIs_img_video(1);
        p.setImage_url(png.getPath());
        AlbumInfoPreviwActivity.setRelation_user_id(her.s("user_id"));
        AlbumInfoPreviwActivity.list_album = new ArrayList<>(Collections.singletonList(p));
        AlbumInfoPreviwActivity.cur_item = 0;
        AlbumInfoPreviwActivity a = open(AlbumInfoPreviwActivity.class);
        View page = waitFor(() -> a.pager.getChildAt(0));
        View cover = page.findViewById(R.id.iv_cover);
        ImageView shown = page.findViewById(R.id.photo_type);
        long t = SystemClock.uptimeMillis();
        // Holding the cover at (10,10) for the long-press timeout opens the burn photo; the later
        // ACTION_UP reuses downTime t so both events form one gesture.
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        assertEquals(View.GONE, cover.getVisibility()); // held: the photo opens and starts loading
        Drawable loading = shown.getDrawable();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> shown.getDrawable() != loading); // ready only after the finger left
        // After the finger lifted before the image was ready, the view-count overlay must stay
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.view_count).getVisibility());
    }
}
