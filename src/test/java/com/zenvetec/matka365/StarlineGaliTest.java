/*
 * Drives the Starline and Gali Desawar screens against the local server started before each test:
 * logging in, opening a list, playing a market, entering bids and checking the wallet and the
 * histories. Results are declared by calling the server's declare endpoint directly, and the
 * winning history and wallet then show the payout. The private helpers build on the shared screen
 * helpers: they open a history and read its first row, type points and jodi digits, drag a list
 * down by touch events, and flip a notification switch and go back to the home screen that reloads
 * the setting.
 */
package com.zenvetec.matka365;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.storage.ShareprefManager;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

import static com.zenvetec.matka365.MarketBidTest.*;
import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.*;

/** Starline and Gali Desawar: their lists, rates, switches, histories and bids, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class StarlineGaliTest {
    /**
     * Started before and stopped after every test, so no server outlives its test.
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

    /**
     * Ten single-digit bids of 10 points cost 100, leaving 900 of a 1000 wallet. Only the declared
     * digit wins, paying 95 at the 10/95 rate, so the wallet ends at 995. A second declare must
     * not pay again.
     */
    @Test
    public void starlineBidsAreRecordedAndTheWinIsPaidOnceTheResultIsDeclared() throws IOException {
        ZENVETECMain_Screen home = logIn(server, "9100000001");
        click(home, R.id.starline);
        ZENVETECStarline starline = next(ZENVETECStarline.class);
        assertEquals("10/95", text(starline, R.id.put9));
        play(starline, "STARLINE 13:00");
        click(next(MMAPPSGGameStage.class), R.id.single);
        singledigitbulk game = next(singledigitbulk.class);
        assertEquals(View.GONE, game.findViewById(R.id.extra).getVisibility()); // no session choice
        assertEquals(View.GONE, game.findViewById(R.id.timer1).getVisibility());
        // With 10 points typed, each of the ten digit taps below adds a 10-point bid, 100 in all.
        type(game, R.id.amounttype, "10");
        for (int digit : new int[]{R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9}) click(game, digit);
        assertEquals("900", submit(game));
        // Ten bid rows are listed, and the first one read is the bid on 0.
        assertEquals("Bid on 0 (CLOSE) - STARLINE 13:00 / - 10", history(starline, R.id.rates, "Bid History", 10));
        // Nothing is won before the declare; the helper returns null for zero rows, and that value
        // is ignored.
        history(starline, R.id.win, "Winning History", 0);
        String result = declare("STARLINE 13:00"); // a close bid wins on the jodi's second digit, at 10/95
        String won = "Won on " + result.charAt(5) + " (CLOSE) - STARLINE 13:00 / - 95"; // the app signs all but "received" -
        assertEquals(won, history(starline, R.id.win, "Winning History", 1));
        click(home, R.id.starline);
        // Reopening the list shows the declared result in that market's row.
        assertEquals(result, say(row(next(ZENVETECStarline.class), "STARLINE 13:00"), R.id.result));
        // Declaring the same market again still leaves one winning row and the wallet at 995, so
        // the win was paid once.
        declare("STARLINE 13:00");
        assertEquals(won, history(starline, R.id.win, "Winning History", 1));
        // A newly started home screen loads the wallet from the server, so its progress must hide
        // before the wallet is read.
        ZENVETECMain_Screen after = start(ZENVETECMain_Screen.class);
        waitFor(() -> after.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("995", text(after, R.id.wallet));
    }

    /**
     * Ten jodis share the open digit and cover every second digit, so whichever close digit is
     * declared, one of them wins. The 100 points staked leave 900, and the win pays 950 at the
     * 10/950 rate.
     */
    @Test
    public void aGaliJodiOnTheDeclaredJodiWinsAtTheGaliRate() throws IOException {
        click(logIn(server, "9100000006"), R.id.galidesawar);
        ZENVETECGaliDesawar gali = next(ZENVETECGaliDesawar.class);
        // Index 4 is the jodi's first digit, already shown while the market runs.
        char open = say(row(gali, "DESAWAR"), R.id.result).charAt(4); // running: "123-4*-***"
        play(gali, "DESAWAR");
        jodibulk game = next(jodibulk.class);
        for (int second = 0; second < 10; second++) jodis(game, "10", open + "" + second);
        click(game, R.id.submitbids);
        click(game, R.id.submitted);
        assertEquals("900", wallet());
        // Characters 4 and 5 of the result are the jodi, the two digits between the dashes.
        String jodi = declare("DESAWAR").substring(4, 6);
        assertEquals("Won on " + jodi + " (1) - DESAWAR / - 950", history(gali, R.id.win, "Winning History", 1));
    }

    /** Declares a market's result of the day as the server's operator does, and returns it. */
    private static String declare(String market) throws IOException {
        // The market name is URL-encoded, so "STARLINE 13:00" is sent as STARLINE+13%3A00 after
        // the base URL from the matka365.server system property.
        String url = System.getProperty("matka365.server") + "declare.php?game=" + URLEncoder.encode(market, "UTF-8");
        // The server answers JSON, and its result field holds the declared result.
        return new Gson().fromJson(fetch(url, null), JsonObject.class).get("result").getAsString();
    }

    /**
     * Four jodis, three at 20 points and one at 30, total 90. Deleting the repeated 45 leaves 45,
     * 67 and 89 for 20 + 20 + 30 = 70, so the 1000 wallet falls to 930.
     */
    @Test
    public void aGaliJodiBidIsRecorded() {
        ZENVETECMain_Screen home = logIn(server, "9100000002");
        click(home, R.id.galidesawar);
        ZENVETECGaliDesawar gali = next(ZENVETECGaliDesawar.class);
        assertEquals("10/95/10/950", texts(gali, R.id.put2, R.id.put3));
        play(gali, "DESAWAR");
        jodibulk game = next(jodibulk.class);
        // Typing 45 a second time adds another row rather than merging with the first, hence four
        // rows once 89 is added.
        jodis(game, "20", "45", "67", "45");
        jodis(game, "30", "89");
        ViewGroup rows = game.findViewById(R.id.parent_layout);
        assertEquals(4, rows.getChildCount());
        assertEquals("90", text(game, R.id.points));
        ((ViewGroup) rows.getChildAt(2)).getChildAt(2).performClick(); // delete the second 45: the first stays
        assertEquals(3, rows.getChildCount());
        assertEquals("3/70", texts(game, R.id.bid, R.id.points));
        // The first submit only shows the confirmation panel with the totals and the wallet before
        // and after; the second submit places the bids.
        click(game, R.id.submitbids);
        assertEquals(View.VISIBLE, game.findViewById(R.id.visible1).getVisibility());
        assertEquals("3/70/1000/930", texts(game, R.id.totalbid, R.id.totalpoint, R.id.wallett, R.id.after));
        click(game, R.id.submitted);
        assertEquals("930", wallet());
        // The first history row read is the last jodi, 89 at 30 points; its middle part is not
        // checked here.
        String last = history(gali, R.id.rates, "Bid History", 3);
        assertTrue(last, last.startsWith("Bid on 89 ") && last.endsWith(" - DESAWAR / - 30"));
    }

    /**
     * Empty and zero points are refused as missing and 9 as under the minimum, each time clearing
     * the jodi field without adding a row. 10001 is refused at submit as over 10000.
     */
    @Test
    public void jodisAreRefusedWithoutPointsUnderTheMinimumOverTheMaximumOrAfterTheClose() {
        logIn(server, "9100000005"); // MB, MAB and the wallet
        // Started directly from an intent whose window spans the day, so the clock does not get in
        // the way of the point checks.
        jodibulk game = start(jodibulk.class, jodi("00:00", "23:59"));
        // Submitting with no rows is refused before any other check.
        click(game, R.id.submitted);
        assertEquals("No Input", toast());
        for (String points : new String[]{"", "0", "9"}) {
            jodis(game, points, "45");
            assertEquals(points.equals("9") ? "Minimum Point Bid is 10 Rs" : "Fill Amount", toast());
            assertEquals("", text(game, R.id.edittext2));
        }
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.parent_layout)).getChildCount());
        jodis(game, "10001", "45");
        click(game, R.id.submitted);
        assertEquals("Maximum Point Bid is 10000 Rs", toast());

        // Opening and closing at 00:00 gives a window that is already over, so the bid is refused
        // at submit.
        jodibulk late = start(jodibulk.class, jodi("00:00", "00:00"));
        jodis(late, "10", "45");
        click(late, R.id.submitted);
        assertEquals("Time Up !", toast());
    }

    /**
     * Each screen's switch is saved under its own key: switchOn asserts that the Gali switch is
     * still off after the Starline one was turned on, and both show checked when reopened.
     */
    @Test
    public void theNotificationSwitchesAreSavedApartAndShownWhenTheScreensOpenAgain() {
        ZENVETECMain_Screen home = logIn(server, "9100000003");
        click(home, R.id.starline);
        home = switchOn(next(ZENVETECStarline.class), "starlinenotification");
        click(home, R.id.galidesawar);
        home = switchOn(next(ZENVETECGaliDesawar.class), "galinotification"); // still off after Starline's
        click(home, R.id.starline);
        assertTrue(((CompoundButton) next(ZENVETECStarline.class).findViewById(R.id.abcccc3)).isChecked());
        click(home, R.id.galidesawar);
        assertTrue(((CompoundButton) next(ZENVETECGaliDesawar.class).findViewById(R.id.abcccc3)).isChecked());
    }

    /** Turns a screen's notification switch on and goes back home, which loads what the server saved. */
    private static ZENVETECMain_Screen switchOn(Activity screen, String pref) {
        CompoundButton on = screen.findViewById(R.id.abcccc3);
        assertFalse(on.isChecked());
        on.performClick();
        assertEquals("Notification ON", toast());
        // The app's HTTP client is read from its Retrofit instance so that the wait below can tell
        // when the save request has ended.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getRetrofit().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0); // saved: the screen shows nothing
        screen.onBackPressed();
        ZENVETECMain_Screen home = next(ZENVETECMain_Screen.class);
        // The home screen fetches the saved settings, so the pref reading "1" shows that the
        // server kept the switch.
        waitFor(() -> "1".equals(ShareprefManager.getExamData(pref, home)));
        return home;
    }

    /**
     * While the server answers HTTP 500, a jodi submit, both lists and both switches each show the
     * error toast, and neither list gets an adapter.
     */
    @Test
    public void serverErrorsAreShownOnTheListsTheirSwitchesAndAJodiBid() throws Exception {
        ZENVETECMain_Screen home = logIn(server, "9100000007");
        click(home, R.id.galidesawar);
        play(next(ZENVETECGaliDesawar.class), "DESAWAR");
        jodibulk game = next(jodibulk.class);
        jodis(game, "10", "45");
        // Errors last until the try block closes the returned handle.
        try (AutoCloseable down = serverErrors(server)) {
            click(game, R.id.submitted);
            toast("HTTP 500 Internal Server Error");
            // The progress view is hidden again after the failure.
            assertEquals(View.GONE, game.findViewById(R.id.progress).getVisibility());
            for (int list : new int[]{R.id.starline, R.id.galidesawar}) {
                // Toasts are cleared for each screen so that each check sees only that screen's
                // error.
                ShadowToast.reset();
                click(home, list);
                Class<? extends Activity> opened = list == R.id.starline ? ZENVETECStarline.class : ZENVETECGaliDesawar.class;
                Activity screen = next(opened);
                waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
                // A list that fails to load gets no adapter.
                assertNull(((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter());
                screen.findViewById(R.id.abcccc3).performClick();
                toast("HTTP 500 Internal Server Error");
            }
        }
    }

    @Test
    public void pullToRefreshReloadsTheStarlineAndGaliLists() throws Exception {
        ZENVETECMain_Screen home = logIn(server, "9100000004");
        click(home, R.id.starline);
        pull(next(ZENVETECStarline.class), "STARLINE 10:00");
        click(home, R.id.galidesawar);
        pull(next(ZENVETECGaliDesawar.class), "DESAWAR");
    }

    /** Drags the list down as a finger does and waits for the list that the app loads again. */
    private static void pull(Activity screen, String first) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The first row must be shown before the pull, so the adapter kept below is the loaded
        // one.
        row(screen, first);
        // Kept so that a reload can be told apart by a new adapter instance.
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        SwipeRefreshLayout layout = screen.findViewById(R.id.pullToRefresh);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 60 and then 600, up at 600, all at x 100: a 590-pixel drag down,
        // which the assert below shows is enough to start a refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] m : moves) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        assertTrue(layout.isRefreshing());
        // the spinner tells the listener when its animation ends, which Robolectric does not draw: tell it here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Done once a new adapter is set and the spinner has stopped.
        waitFor(() -> list.getAdapter() != loaded && !layout.isRefreshing());
        row(screen, first);
    }

    /** Opens a history from a list screen and returns its first row as "remark / amount". */
    private static String history(Activity screen, int button, String title, int rows) {
        click(screen, button);
        ZENVETECHistory history = next(ZENVETECHistory.class);
        assertEquals(title, text(history, R.id.title));
        // Rows are counted only after the load ends, when the progress view hides.
        waitFor(() -> history.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        assertEquals(rows, list.getAdapter().getItemCount());
        // For zero rows there is nothing to read, so callers get null.
        if (rows == 0) return null;
        // The adapter can hold rows before any is laid out, so the first child view is waited for.
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        return say(row, R.id.remark) + " / " + say(row, R.id.amount);
    }

    /** Types the points, then each jodi as the user types two digits. */
    private static void jodis(Activity game, String points, String... jodis) {
        type(game, R.id.edittext1, points);
        for (String jodi : jodis) type(game, R.id.edittext2, jodi);
    }

    /**
     * Builds the bid screen's intent for DESAWAR with game "1" and the given open and close times,
     * so a test can set the bid window without going through the list.
     */
    private static Intent jodi(String open, String close) {
        return new Intent(RuntimeEnvironment.getApplication(), jodibulk.class).putExtra("game", "1")
                .putExtra("gamename", "DESAWAR").putExtra("opentime", open).putExtra("closetime", close);
    }
}
