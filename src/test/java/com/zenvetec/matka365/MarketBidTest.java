/*
 * Robolectric tests of single-digit bids on main markets and of the result chart reached from each
 * market list. Tests that log in use a different mobile number each against a fresh MatkaServer; a
 * bid goes from a home screen row through MMAPPSGGameStage to singledigitbulk, and submit waits
 * for the success toast and the home screen the app opens, then reads its wallet. The helpers at
 * the end find rows by market name in a RecyclerView and read texts, toasts and dialogs; several
 * are package-private so other tests in the package can call them.
 */
package com.zenvetec.matka365;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.model.DashboardGameResult;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.Arrays;

import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main-market bids: the list, the game stage, singledigitbulk; and the result chart of every list. */
@RunWith(RobolectricTestRunner.class)
public class MarketBidTest {
    private MatkaServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aMainMarketBidIsRecordedAndLowersTheWallet() {
        ZENVETECMain_Screen home = logIn(server, "9000000001");
        play(home, "KALYAN");
        MMAPPSGGameStage stage = next(MMAPPSGGameStage.class);
        assertEquals("KALYAN", text(stage, R.id.namee));
        click(stage, R.id.single);
        singledigitbulk game = next(singledigitbulk.class);
        assertEquals("KALYAN", text(game, R.id.namee));
        assertEquals(Arrays.asList("Close"), choices(game)); // KALYAN has opened
        type(game, R.id.amounttype, "20");
        click(game, R.id.button3);
        click(game, R.id.button3);
        click(game, R.id.button7);
        // With 20 points, two taps on 3 and one on 7 give 40 on 3 and 20 on 7; bid counts the 2
        // digits bid on and points totals 40 + 20 = 60.
        assertEquals("40/20/2/60", texts(game, R.id.add3, R.id.add7, R.id.bid, R.id.points));
        type(game, R.id.amounttype, ""); // the digits hold the bids: the points field may be cleared
        // The wallet falls from 1000 to 940, the 60 points totalled above.
        assertEquals("940", submit(game));
    }

    @Test
    public void aMarketThatHasNotOpenedTakesOpenBids() {
        ZENVETECMain_Screen home = logIn(server, "9000000002");
        play(home, "MILAN DAY");
        click(next(MMAPPSGGameStage.class), R.id.single);
        singledigitbulk game = next(singledigitbulk.class);
        // Before the open time both sessions are offered and Open is preselected.
        assertEquals(Arrays.asList("Open", "Close"), choices(game));
        assertEquals("Open", ((Spinner) game.findViewById(R.id.spinner1)).getSelectedItem());
        type(game, R.id.amounttype, "10");
        click(game, R.id.button0);
        // One tap on 0 with 10 points bids 10, so the wallet reads 1000 - 10 = 990.
        assertEquals("990", submit(game));
    }

    @Test
    public void digitsRefuseMissingOrTooFewPointsBidsPastTheWalletOrTheirSessionAndAServerError() throws Exception {
        logIn(server, "9000000003");
        // game builds the intent directly with a window covering the whole day, skipping the list
        // and stage screens.
        singledigitbulk game = start(singledigitbulk.class, game("KALYAN", "00:00", "23:59"));
        // Blank and 0 points give Fill Amount and 9 gives the minimum message; none of them adds a
        // bid, so add1 stays hidden and submit disabled.
        for (String points : new String[]{"", "0", "9"}) {
            type(game, R.id.amounttype, points);
            click(game, R.id.button1);
            assertEquals(points.equals("9") ? "Minimum Point Bid is 10 Rs" : "Fill Amount", toast());
        }
        assertEquals(View.GONE, game.findViewById(R.id.add1).getVisibility());
        assertFalse(game.findViewById(R.id.runsbutton).isEnabled());
        // Two digits at 600 each make 1200 points, more than the wallet holds, so the submit is
        // refused.
        type(game, R.id.amounttype, "600");
        click(game, R.id.button1);
        click(game, R.id.button2);
        click(game, R.id.runsbutton);
        toast("Insufficient balance");

        // Open and close both at 00:00 leave no time to bid, so submit says Time Up.
        singledigitbulk late = start(singledigitbulk.class, game("KALYAN", "00:00", "00:00"));
        type(late, R.id.amounttype, "10");
        click(late, R.id.button1);
        click(late, R.id.runsbutton);
        assertEquals("Time Up !", toast());
        // Resetting clears the latest toast, so the next Time Up check cannot pass on the previous
        // one.
        ShadowToast.reset();
        // Same all-day window as game, but with disable set to enable.
        singledigitbulk opened = start(singledigitbulk.class, game("KALYAN", "00:00", "23:59").putExtra("disable", "enable"));
        type(opened, R.id.amounttype, "10"); // opened before the open time, and the Open session is kept
        click(opened, R.id.button1);
        click(opened, R.id.runsbutton);
        assertEquals("Time Up !", toast());
        ShadowToast.reset();
        // A closed window on the game stage refuses the single game before any screen opens, which
        // the null intent below confirms.
        Intent closed = new Intent(RuntimeEnvironment.getApplication(), MMAPPSGGameStage.class)
                .putExtra("gamename", "KALYAN").putExtra("opentime", "00:00").putExtra("closetime", "00:00");
        click(start(MMAPPSGGameStage.class, closed), R.id.single);
        assertEquals("Time Up !", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Resubmitting the same screen while every request fails shows the HTTP status line as a
        // toast, hides the progress bar again and opens no screen.
        try (AutoCloseable down = serverErrors(server)) {
            click(game, R.id.runsbutton);
            toast("HTTP 500 Internal Server Error");
            assertEquals(View.GONE, game.findViewById(R.id.progress).getVisibility());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void everyListsRowsOpenTheirChartsAndSayWhyAClosedMarketCannotBePlayed() {
        ZENVETECMain_Screen home = logIn(server, "9000000005");
        chart(home, "MILAN DAY");
        // SRIDEVI's row status says closed now while its popup says closed for today; RAJDHANI
        // NIGHT shows the holiday text in both.
        assertEquals("Betting is Closed Now", play(home, "SRIDEVI"));
        assertEquals("Betting is Closed For Today", popup());
        assertEquals("Today is Holiday", play(home, "RAJDHANI NIGHT"));
        assertEquals("Today is Holiday", popup());
        click(home, R.id.starline);
        ZENVETECStarline starline = next(ZENVETECStarline.class);
        chart(starline, "STARLINE 13:00");
        assertEquals("Betting is Closed Now", play(starline, "STARLINE 16:00"));
        assertEquals("Betting is Closed For Today", popup());
        // The Gali Desawar list is opened from the home screen kept from login, not from the
        // Starline screen.
        click(home, R.id.galidesawar);
        ZENVETECGaliDesawar gali = next(ZENVETECGaliDesawar.class);
        chart(gali, "GALI");
        assertEquals("Betting is Closed Now", play(gali, "FARIDABAD"));
        assertEquals("Betting is Closed For Today", popup());
        // Nothing is left queued: each chart intent was consumed by next, and no closed market
        // opened a game.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theChartMarksRedJodisAndStandsPannasUpright() {
        // The jodis are 16, 44, 38 and 12; only the first three rows are expected in #D81010, and
        // pannas such as 128 and 370 show one digit per line while an empty panna stays empty.
        ArrayList<DashboardGameResult> rows = new ArrayList<>(Arrays.asList(new DashboardGameResult("01-12", "128", "16", "370"),
                new DashboardGameResult("02-12", "", "44", ""), new DashboardGameResult("03-12", "139", "38", "567"),
                new DashboardGameResult("04-12", "236", "12", "490")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZENVETECChart.class)
                .putExtra("ins", "1").putExtra("list", rows).putExtra("gamename", "KALYAN");
        RecyclerView list = start(ZENVETECChart.class, intent).findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 4);
        int red = Color.parseColor("#D81010");
        for (int i = 0; i < 4; i++) {
            TextView jodi = list.getChildAt(i).findViewById(R.id.two);
            assertEquals(rows.get(i).getTwo(), jodi.getText().toString());
            assertEquals(i < 3, jodi.getCurrentTextColor() == red);
        }
        assertEquals("1\n2\n8", say(list.getChildAt(0), R.id.one));
        assertEquals("3\n7\n0", say(list.getChildAt(0), R.id.three));
        assertEquals("", say(list.getChildAt(1), R.id.one));

        ArrayList<DashboardGameResult> days = new ArrayList<>(); // a row scrolled into view reuses one scrolled out
        // 199 copies of the first row, then one with jodi 12 and empty pannas; if a recycled view
        // kept the red color or the digits of a first-row view, the last row would fail the checks
        // below.
        for (int i = 0; i < 200; i++) days.add(i < 199 ? rows.get(0) : new DashboardGameResult("02-12", "", "12", ""));
        RecyclerView scrolled = start(ZENVETECChart.class, intent.putExtra("list", days)).findViewById(R.id.recycler_view);
        listRow(scrolled, 0);
        scrolled.scrollBy(0, 100000); // a fling to the end
        View last = listRow(scrolled, 199);
        assertEquals("12", say(last, R.id.two));
        assertEquals(Color.BLACK, ((TextView) last.findViewById(R.id.two)).getCurrentTextColor());
        assertEquals("", say(last, R.id.one) + say(last, R.id.three));
    }

    /** What the game stage hands singledigitbulk for a main market whose single digit game is opened. */
    private static Intent game(String market, String open, String close) {
        return new Intent(RuntimeEnvironment.getApplication(), singledigitbulk.class).putExtra("game", "8")
                .putExtra("disable", "disable").putExtra("gamename", market)
                .putExtra("opentime", open).putExtra("closetime", close);
    }

    /**
     * Lists the session spinner's items in order, so a test can compare the whole set of offered
     * sessions.
     */
    private static ArrayList<Object> choices(Activity game) {
        Spinner session = game.findViewById(R.id.spinner1);
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < session.getCount(); i++) items.add(session.getItemAtPosition(i));
        return items;
    }

    /** Submits the digits' bids and returns the wallet that the home screen shows after. */
    static String submit(Activity game) {
        click(game, R.id.runsbutton);
        // Waiting on the success toast first makes sure the bid was answered before the new home
        // screen is read.
        toast("Successfully Bid !");
        return wallet();
    }

    /** The wallet on the home screen that the app opened, once loaded. */
    static String wallet() {
        // peek leaves the intent queued, so next can still start that screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ZENVETECMain_Screen home = next(ZENVETECMain_Screen.class);
        // The progress bar going GONE marks the wallet as loaded.
        waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        return text(home, R.id.wallet);
    }

    /** Taps play on a market's row and returns the row's status line. */
    static String play(Activity list, String market) {
        View row = row(list, market);
        // imggg is tapped first, then the status line is read from the same row.
        row.findViewById(R.id.imggg).performClick();
        return say(row, R.id.statuss);
    }

    static String popup() {
        // id 0 makes say read the dialog's message view itself.
        return say(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage), 0);
    }

    private static void chart(Activity list, String market) {
        row(list, market).findViewById(R.id.chart).performClick();
        ZENVETECChart chart = next(ZENVETECChart.class);
        // The chart's title is the market name followed by " Result Chart", and its first row must
        // carry a two-digit jodi.
        assertEquals(market + " Result Chart", text(chart, R.id.name));
        RecyclerView rows = chart.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(7, rows.getAdapter().getItemCount()); // the stand-in's last seven days
        assertTrue(say(rows.getChildAt(0), R.id.two).matches("\\d\\d"));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void toast(String text) {
        // Polls rather than reading once, because a toast from a server answer appears only after
        // the looper runs the response.
        waitFor(() -> text.equals(toast()));
    }

    static String texts(Activity screen, int... ids) {
        StringBuilder all = new StringBuilder();
        // Joins with a slash between values and none before the first: 40, 20, 2 and 60 give
        // 40/20/2/60.
        for (int id : ids) all.append(all.length() > 0 ? "/" : "").append(text(screen, id));
        return all.toString();
    }

    /** The text of a view, or of the view with that id in it. */
    static String say(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The row of a market on a list screen, scrolled into view once the list has loaded. */
    static View row(Activity screen, String market) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The row count comes from the adapter, so the list is waited on until one is set.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before reading, because RecyclerView keeps
            // views only for rows on screen; the first row whose name matches is returned.
            View row = listRow(list, i);
            if (market.equals(say(row, R.id.gamename1))) return row;
        }
        // Naming the market in the error shows which row was missing.
        throw new AssertionError("no market " + market);
    }
}
