/*
 * Opens the home screen with curr_item 2 and checks that it shows the messages panel instead of
 * the user panel, with an unread badge counting the stored messages.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.R;

import static org.junit.Assert.assertEquals;

public class MainTest extends AppTest {
    @Test
    public void currItem2OpensTheMessagesTabWithTheUnreadTotal() {
        Row me = loggedIn("13900139001", 1);
        // Both inserts happen while holding STORE's monitor, so other code synchronizing on STORE
        // sees both messages or neither.
        synchronized (STORE) {
            STORE.message(me, 2, null, Row.of("content", "派对消息"));
            STORE.message(me, 5, null, Row.of("content", "收益消息"));
        }
        MainActivity main = open(MainActivity.class, new Intent().putExtra("curr_item", 2));

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_message).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());
        TextView unread = main.findViewById(R.id.tv_unread);
        // The badge shows only once loading finishes; one message of type 2 and one of type 5 give
        // 2.
        waitFor(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString());
    }
}
