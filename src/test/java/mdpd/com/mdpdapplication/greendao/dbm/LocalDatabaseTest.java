/*
 * Exercises the local database managers through their singletons. Each test writes records and
 * reads them back through count or list queries, or through the User checks that consult visit
 * records. AppTest drops the singletons before every test. The first test also drops them partway
 * through, so its reads come from a freshly built manager, as after a restart.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserSocial;
import mdpd.com.mdpdapplication.model.resp.UserVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LocalDatabaseTest extends AppTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedInUserSurvivesRestartAndRefreshesOnlyCopiedFields() throws Exception {
        User user = new User(7L, "13800000000", 2, 2, 1, 0, 1, "10.00", "2099-01-01", "tok");
        UserDbm.getInstance(ctx).insertOrUpdateUser(user);
        User fresh = new User(7L, "13900000000", 2, 2, 2, 0, 1, "20.00", "2099-02-01", "tok2");
        fresh.setIs_hide(2);
        fresh.setWechat_number("wx7");
        UserDbm.getInstance(ctx).insertOrUpdateUser(fresh);
        // The read below therefore goes through a new manager instance, and its values must come
        // from storage rather than a cached object.
        forgetLocalDatabase();

        User read = UserDbm.getInstance(ctx).selectUserById(7);
        assertEquals("13900000000", read.getMobile());
        assertEquals(Integer.valueOf(2), read.getIs_ident());
        assertEquals("20.00", read.getBalance());
        assertEquals("2099-02-01", read.getMember_end_time());
        assertEquals(2, read.getIs_hide());
        assertEquals("wx7", read.getWechat_number());
        // Every field from the second insert wins except the token, which keeps the first insert's
        // value, so an update copies only selected fields.
        assertEquals("tok", read.getToken());
        // Two inserts with the same id leave one row, and an id that was never stored reads as
        // null.
        assertEquals(1, UserDbm.getInstance(ctx).queryUserList(null).size());
        assertNull(UserDbm.getInstance(ctx).selectUserById(8));
    }

    @Test
    public void burnedPhotoCountsOnlyWhenViewedAfterItsRefreshTime() {
        PhotoBurnedRecordDbm dbm = PhotoBurnedRecordDbm.getInstance(ctx);
        dbm.insertOrUpdateRecord(new PhotoBurnedRecord(5, 100));
        dbm.insertOrUpdateRecord(new PhotoBurnedRecord(5, 100));
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The duplicate insert above still yields a count of 1.
        assertEquals(1, dbm.getCount(new PhotoBurnedRecord(5, 100)));
        // A refresh time one minute in the past still counts the view; one minute in the future
        // does not, since the view came before it.
        assertEquals(1, dbm.getCount(new PhotoBurnedRecord(5, 100, f.format(new Date(now - 60000)))));
        assertEquals(0, dbm.getCount(new PhotoBurnedRecord(5, 100, f.format(new Date(now + 60000)))));
        // Changing either number gives 0, so both fields must match for a record to count.
        assertEquals(0, dbm.getCount(new PhotoBurnedRecord(6, 100)));
        assertEquals(0, dbm.getCount(new PhotoBurnedRecord(5, 101)));
    }

    @Test
    public void burnedMessageStaysBurnedUntilRecordsAreCleared() {
        MessageBurnedRecordDbm dbm = MessageBurnedRecordDbm.getInstance(ctx);
        dbm.insertRecord(11);
        assertEquals(1, dbm.getCount(11));
        assertEquals(0, dbm.getCount(12));
        dbm.deleteAll();
        assertEquals(0, dbm.getCount(11));
    }

    @Test
    public void freeViewsLeftTodayCountEachVisitedUserOnce() {
        User me = member(1L);
        System_set set = new System_set();
        set.setVip_visit_count(3);
        UserVisitDbm dbm = UserVisitDbm.getInstance(ctx);
        dbm.insertOrUpdateUser(visit(1L, 20L, 1));
        dbm.insertOrUpdateUser(visit(1L, 20L, 1));
        dbm.insertOrUpdateUser(visit(1L, 21L, 2));
        // User 1 visited 20 twice and 21 once, which makes two distinct users; user 9's visit
        // belongs to someone else. 3 allowed minus 2 therefore leaves 1.
        dbm.insertOrUpdateUser(visit(9L, 22L, 1));

        assertEquals(1, me.remindVipVisitCount(ctx, set));
    }

    @Test
    public void albumVisitUnlocksTheAlbumButNotTheSocialAccounts() {
        User me = member(1L);
        User other = new User(20L, "13700000000", 2, 1, 1, 0, 1, "0", "", "");
        other.setIs_pay_fee(2);
        other.setUser_social_account_json(new UserSocial());
        // Before any visit record exists, the member may not see the album.
        assertFalse(me.checkSeeAlbum(ctx, other));

        UserVisitDbm.getInstance(ctx).insertOrUpdateUser(visit(1L, 20L, 1));
        assertTrue(me.checkSeeAlbum(ctx, other));
        // The stored visit opens the album but not the social accounts or chat.
        assertFalse(me.checkSeeSocialOrChat(ctx, other));
    }

    @Test
    public void partyPayRecordsListNewestFirstAndAreDeletedPerUser() {
        PartyPayRecordDbm dbm = PartyPayRecordDbm.getInstance(ctx);
        // Dates of 1000, 3000 and 2000 ms make "b" the newest of user 1's two records, so it is
        // listed first.
        dbm.insertRecod(new PartyPayRecord(null, 1, "10", new Date(1000), "a"));
        dbm.insertRecod(new PartyPayRecord(null, 1, "20", new Date(3000), "b"));
        dbm.insertRecod(new PartyPayRecord(null, 2, "30", new Date(2000), "c"));
        PartyPayRecord mine = new PartyPayRecord();
        mine.setUser_id(1);

        List<PartyPayRecord> list = dbm.getList(mine);
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).getBuy_record_id());
        assertEquals("20", list.get(0).getPayamount());
        // Deleting user 1's records leaves user 2's single record untouched, as the last assertion
        // checks.
        dbm.deleteByUserid(1);
        assertEquals(0, dbm.getList(mine).size());
        mine.setUser_id(2);
        assertEquals(1, dbm.getList(mine).size());
    }

    /** A member: user_type 2 with an end date long past today. */
    private static User member(Long id) {
        return new User(id, "13600000000", 1, 2, 1, 0, 1, "0", "2099-12-31", "t");
    }

    /**
     * Ids are stored as strings; each visit carries user_type 2 and a far-off end date.
     */
    private static UserVisit visit(Long userId, Long visitUserId, int buyType) {
        UserVisit v = new UserVisit(userId + "", visitUserId + "");
        v.setUser_type(2);
        v.setBuy_type(buyType);
        v.setMember_end_time("2099-12-31");
        return v;
    }
}
