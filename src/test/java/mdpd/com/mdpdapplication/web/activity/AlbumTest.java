/*
 * Tests the user's own album: adding a photo or video through the picker result, the limit of 20
 * items, the preview with burn after reading and delete, and pricing photos as red packets. Photos
 * are seeded straight into the album_photo table and read back from it, while the screens are
 * reached through the Mine tab of MainActivity. The is_ flags start at 1 and become 2 when set.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlbumTest extends AppTest {

    static Row photo(Row owner) {
        synchronized (STORE) {
            // Every flag starts at 1 and the amount at "0", which the tests treat as a plain
            // photo; user_album_id is simply the owner's id.
            return STORE.t("album_photo").add(Row.of("user_id", owner.i("id"), "user_album_id", owner.i("id"), "image_url", "",
                    "is_burn", 1, "is_img_video", 1, "is_red_packet", 1, "red_packet_amount", "0", "is_shield", 1, "img_real", 1));
        }
    }

    static List<Row> album(Row owner) {
        synchronized (STORE) {
            // Rows are matched by owner id, and each test logs in with its own mobile, so tests
            // sharing STORE see only their own photos.
            return STORE.t("album_photo").where(p -> p.i("user_id") == owner.i("id"));
        }
    }

    /** My album, opened from the Mine tab (it reads the profile the app stored locally), once it has loaded. */
    static UserAlbumActivity myAlbum() {
        MainActivity main = home(3);
        // waitFor is given the view itself, which is null until the tab has it.
        waitFor(() -> (View) main.findViewById(R.id.ll_album)).performClick();
        UserAlbumActivity a = open(UserAlbumActivity.class, nextStarted(main));
        // Once the refresh has stopped, the grid holds the album's rows.
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_album)).isRefreshing());
        return a;
    }

    static byte[] uploaded(Row p) {
        synchronized (STORE) {
            String url = p.s("image_url");
            // The photo row keeps only the URL; the uploaded bytes are found in the file table by
            // that URL.
            return (byte[]) STORE.t("file").first(f -> url.equals(f.s("url"))).get("_bytes");
        }
    }

    @Test
    public void addedPhotoIsUploadedAndKeptInMyAlbumAsBurnAfterReading() throws Exception {
        Row me = loggedIn("13800000011", 1);
        UserAlbumActivity screen = myAlbum();
        RecyclerView grid = screen.findViewById(R.id.recyler_album);
        // While there is room, position 0 of the grid is the add cell.
        row(grid, 0).findViewById(R.id.iv_upload).performClick();
        // picked with true gives is_burn 2 here, and with false in the next test it gives is_burn
        // 1.
        screen.onActivityResult(188, Activity.RESULT_OK, picked("image/png", true, PNG));

        toast("上传成功");
        Row p = album(me).get(0);
        assertEquals(2, p.i("is_burn"));
        assertEquals(1, p.i("is_img_video"));
        assertArrayEquals(PNG, uploaded(p));
        assertEquals(Arrays.asList("阅后即焚照片"), texts(grid, R.id.tv_type));
    }

    @Test
    public void videoIsStoredAsVideoAndAFullAlbumTakesNoMore() throws Exception {
        Row me = loggedIn("13800000012", 2).set("is_ident", 2);
        UserAlbumActivity screen = myAlbum();
        screen.onActivityResult(188, Activity.RESULT_OK, picked("video/mp4", false, new byte[]{0, 0, 0, 24}));
        toast("上传成功");
        assertEquals(2, album(me).get(0).i("is_img_video"));
        assertEquals(1, album(me).get(0).i("is_burn"));

        // Together with the video, 19 more photos make 20 items.
        for (int i = 1; i < 20; i++) photo(me);
        screen.onRefresh();
        RecyclerView grid = screen.findViewById(R.id.recyler_album);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // A 21st item is refused with a toast, and no dialog is left showing.
        screen.onActivityResult(188, Activity.RESULT_OK, picked("image/png", false, new byte[]{1}));
        assertEquals("最多上传20张照片和视频", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(grid, 0, R.id.iv_upload); // the add cell's place now holds a photo
        next(screen, AlbumPreviwActivity.class);
    }

    @Test
    public void previewSetsBurnAfterReadingAndDeletes() {
        Row me = loggedIn("13800000013", 1);
        Row first = photo(me), second = photo(me);
        UserAlbumActivity screen = myAlbum();
        RecyclerView grid = screen.findViewById(R.id.recyler_album);
        // With the add cell at 0, position 2 is the second seeded photo, hence 2/2.
        row(grid, 2).performClick();
        AlbumPreviwActivity preview = open(AlbumPreviwActivity.class, nextStarted(screen));
        assertEquals("2/2", text(preview, R.id.tv_title));

        preview.findViewById(R.id.cb_burned).performClick();
        // Only the shown photo changes; the first keeps is_burn 1.
        waitFor(() -> second.i("is_burn") == 2);
        assertEquals(1, first.i("is_burn"));
        preview.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !preview.findViewById(R.id.tv_title).isShown());
        assertEquals(Arrays.asList(first), album(me));
        preview.findViewById(R.id.tv_delete).performClick();
        // Deleting the last photo closes the preview.
        waitFor(preview::isFinishing);
        assertTrue(album(me).isEmpty());
    }

    @Test
    public void womanDeletingHerLastRealPhotoConfirmsFirst() {
        Row me = loggedIn("13800000014", 2);
        photo(me);
        Row real = photo(me).set("img_real", 2);
        UserAlbumActivity screen = myAlbum();
        RecyclerView grid = screen.findViewById(R.id.recyler_album);
        // Position 2 is the row marked img_real 2.
        row(grid, 2).performClick();
        AlbumPreviwActivity preview = open(AlbumPreviwActivity.class, nextStarted(screen));

        preview.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Nothing is removed until the dialog is confirmed.
        assertEquals(2, album(me).size());
        confirm.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> !album(me).contains(real));
    }

    @Test
    public void verifiedWomanPricesChosenPhotosAndTakesThePriceOff() {
        Row me = loggedIn("13800000015", 2).set("is_ident", 2);
        Row first = photo(me), second = photo(me);
        UserAlbumActivity album = myAlbum();
        album.findViewById(R.id.tv_read).performClick();
        UserAlbumRedActivity screen = open(UserAlbumRedActivity.class, nextStarted(album));
        RecyclerView grid = screen.findViewById(R.id.recyler_album);
        // This grid has no add cell; waiting for row 1 means both photos are shown before the
        // checks.
        row(grid, 1);

        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择图片/视频", ShadowToast.getTextOfLatestToast());
        row(grid, 1).findViewById(R.id.iv_choose).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.et_amount);
        // Zero and a lone dot both count as no amount.
        for (String none : new String[]{"0", "."}) {
            amount.setText(none);
            dialog.findViewById(R.id.bt_sure).performClick();
            assertEquals("请输入大于0的照片金额", ShadowToast.getTextOfLatestToast());
        }
        amount.setText("5");
        dialog.findViewById(R.id.bt_sure).performClick();
        toast("设置成功");
        // The price is stored with two decimals.
        assertEquals("5.00", second.s("red_packet_amount"));
        assertEquals(2, second.i("is_red_packet"));
        assertEquals(1, first.i("is_red_packet"));
        // Only the priced photo carries a type label.
        waitFor(() -> texts(grid, R.id.tv_type).equals(Arrays.asList("红包照片(5.00)")));

        row(grid, 1).findViewById(R.id.iv_choose).performClick();
        screen.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the chosen photo's price resets both the flag and the amount.
        waitFor(() -> second.i("is_red_packet") == 1);
        assertEquals("0", second.s("red_packet_amount"));
    }
}
