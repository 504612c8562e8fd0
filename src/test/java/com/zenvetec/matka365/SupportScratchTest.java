/*
 * Opens the support chat and the scratch card from the home screen after logging in, and checks
 * what they show. The chat tests pick a query from the spinner and wait for the user and reply
 * rows in the chat list, once with the server running and once after stopping it. The scratch test
 * sends touch events straight to the scratch view and checks that the cover hides and the prize
 * shows once enough of it is scratched.
 */
package com.zenvetec.matka365;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.ScratchImageView;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The support chat (its replies come from the chat stand-in through the proxy) and the scratch card. */
@RunWith(RobolectricTestRunner.class)
public class SupportScratchTest {
    /**
     * Replaced when a test restarts the server, so the After method stops the current one.
     */
    private MatkaServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ZENVETECSupport openSupport() {
        Screens.click(Screens.logIn(server, "9876500007"), R.id.support);
        return Screens.next(ZENVETECSupport.class);
    }

    /** The text of the chat's row at position, as shown. */
    private static String row(RecyclerView chats, int position, int id) {
        // The holder is null while the row is not laid out, so null doubles as "not shown yet" in
        // the waits.
        RecyclerView.ViewHolder holder = chats.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingAQueryShowsItAndTheChatsReply() {
        ZENVETECSupport support = openSupport();
        Spinner queries = support.findViewById(R.id.idEdtMessage);
        RecyclerView chats = support.findViewById(R.id.idRVChats);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < queries.getCount(); i++) items.add(queries.getItemAtPosition(i).toString());
        assertEquals("Select Query", items.get(0));
        // Compared as sets, so order is ignored; every item after the first must be one of the
        // questions.
        assertEquals(new HashSet<>(Arrays.asList(support.getResources().getStringArray(R.array.questions))),
                new HashSet<>(items.subList(1, items.size())));
        // The condition holds at once, so the call only lets waitFor do its own work before the
        // empty chat is checked.
        Screens.waitFor(() -> true);
        assertEquals(0, chats.getAdapter().getItemCount()); // "Select Query", shown first, sends nothing

        // Picking a question sends it: the user's text lands in row 0 and the reply in row 1.
        queries.setSelection(items.indexOf("How to withdraw points?"));
        Screens.waitFor(() -> row(chats, 1, R.id.idTVBot) != null);
        assertEquals("How to withdraw points?", row(chats, 0, R.id.idTVUser));
        assertTrue(row(chats, 1, R.id.idTVBot).contains("Minimum withdraw is 500 points"));
        assertEquals(View.GONE, support.findViewById(R.id.query).getVisibility());
        assertEquals(0, queries.getSelectedItemPosition()); // back on "Select Query", which sends nothing
        assertEquals(2, chats.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheChatServerTheChatSaysSo() throws Exception {
        ZENVETECSupport support = openSupport();
        RecyclerView chats = support.findViewById(R.id.idRVChats);
        // Stopped after the screen has opened, so only the query's request meets no server.
        server.stop();
        try {
            ((Spinner) support.findViewById(R.id.idEdtMessage)).setSelection(1);
            Screens.waitFor(() -> row(chats, 1, R.id.idTVBot) != null);
            assertEquals("No Internet Connection", row(chats, 1, R.id.idTVBot));
        } finally {
            // Restarted even when an assert fails, so the After method has a running server to
            // stop.
            server = Screens.startServer();
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void scratchingHalfTheCardHidesTheCoverAndShowsThePrize() {
        Screens.click(Screens.logIn(server, "9876500007"), R.id.scratchcard);
        scratch card = Screens.next(scratch.class);
        ScratchImageView cover = card.findViewById(R.id.idScratchCardIv);
        View prize = card.findViewById(R.id.revealLayout);
        // A positive size shows the view was laid out, which the grid of moves below depends on.
        int w = cover.getWidth(), h = cover.getHeight();
        assertTrue(w > 0 && h > 0);

        // One touch at a corner scratches too little to reveal the prize.
        touch(cover, MotionEvent.ACTION_DOWN, 0, 0); // a corner: not enough
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, prize.getVisibility());
        assertNotEquals("Image is revealed!", ShadowToast.getTextOfLatestToast());

        // Moves over a grid at tenths of the size; for a 200 by 100 card that is x 0, 20, ..., 200
        // on rows y 0, 10, ..., 100.
        for (int y = 0; y <= h; y += h / 10) {
            for (int x = 0; x <= w; x += w / 10) touch(cover, MotionEvent.ACTION_MOVE, x, y);
        }
        // The reveal is checked once the finger lifts.
        touch(cover, MotionEvent.ACTION_UP, w, h);
        assertEquals("Image is revealed!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.VISIBLE, prize.getVisibility());
    }
}
