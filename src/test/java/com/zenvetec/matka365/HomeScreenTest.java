/*
 * Robolectric tests of the home screen against a fresh stub server for each test. They check that
 * a successful dashboard is copied into storage and shown, and that a running market opens the
 * game stage while closed and holiday markets answer with the popup. They also check that every
 * menu entry starts its screen. Finally, a refused, unreachable or failing dashboard must show a
 * toast, keep the stored wallet on screen and leave the market list without an adapter.
 */
package com.zenvetec.matka365;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.storage.ShareprefManager;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MatkaServer server;

    @Before
    public void startServer() throws Exception { server = Screens.startServer(); }

    @After
    public void stopServer() { server.stop(); }

    /** A view in row n of a list, scrolled to. */
    private static View row(ZENVETECMain_Screen home, int list, int n, int id) {
        return listRow(home.findViewById(list), n).findViewById(id);
    }

    private static String market(ZENVETECMain_Screen home, int n, int id) { return ((TextView) row(home, R.id.recycler_view, n, id)).getText().toString(); }

    /**
     * Taps the image in market row n. The adapter decides whether that starts the game stage or
     * shows the popup.
     */
    private static void play(ZENVETECMain_Screen home, int n) { row(home, R.id.recycler_view, n, R.id.imggg).performClick(); }

    @Test
    public void theDashboardIsStoredAndShownAndARunningMarketOpensItsGames() {
        ZENVETECMain_Screen home = logIn(server, "9876543210");
        // Pairs of storage key and expected value, sampled across the groups the dashboard
        // callback writes, including renamed keys such as "galinotification", "MB" and "WOPEN".
        String[] stored = {"wallet", "1000", "call", "9876543210", "digit55", "950", "star44", "7000",
                "galinotification", "0", "starlinenotification", "0", "MD", "100", "MAD", "50000", "MW", "500",
                "MAW", "20000", "MB", "10", "MAB", "10000", "WOPEN", "00:00", "WCLOSE", "23:59", "wbalance", "1000"};
        for (int i = 0; i < stored.length; i += 2) {
            assertEquals(stored[i], stored[i + 1], ShareprefManager.getExamData(stored[i], home));
        }
        // Only non-emptiness is checked, since the set's content comes from the questions resource
        // array.
        assertFalse(app.getSharedPreferences("ZENVETECLogin", 0).getStringSet("questions", null).isEmpty());
        assertEquals("1000", text(home, R.id.wallet));

        // In the stub's market list, row 0 is running, row 2 closed and row 3 on holiday.
        assertEquals("KALYAN", market(home, 0, R.id.gamename1));
        assertEquals("Betting is Running Now", market(home, 0, R.id.statuss));
        assertEquals("Betting is Closed Now", market(home, 2, R.id.statuss));
        assertEquals("Today is Holiday", market(home, 3, R.id.statuss));
        assertTrue(((TextView) row(home, R.id.notifications, 0, R.id.remark)).getText().toString().startsWith("SRIDEVI result: "));

        play(home, 0);
        // A running market must start the game stage without any popup.
        assertNull(ShadowDialog.getLatestDialog());
        MMAPPSGGameStage stage = next(MMAPPSGGameStage.class);
        assertEquals("KALYAN", text(stage, R.id.namee));
        assertNotNull(stage.getIntent().getStringExtra("closetime"));
    }

    @Test
    public void aClosedOrHolidayMarketAnswersWithThePopup() {
        ZENVETECMain_Screen home = logIn(server, "9876543210");
        // Indexed by row, so only entries 2 and 3 are used. The popup texts differ from the rows'
        // status texts checked in the previous test.
        String[] answers = {null, null, "Betting is Closed For Today", "Today is Holiday"};
        for (int n = 2; n < 4; n++) {
            play(home, n);
            Dialog popup = ShadowDialog.getLatestDialog();
            assertEquals(answers[n], ((TextView) popup.findViewById(R.id.textViewMessage)).getText().toString());
            popup.findViewById(R.id.buttonOk).performClick();
            assertFalse(popup.isShowing());
        }
        // Neither popup may have started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        ZENVETECMain_Screen home = logIn(server, "9876543210");
        // Pairs of view id and expected activity class. The passbook comes last, so after the loop
        // sent holds its intent, whose extras are then checked.
        Object[] entries = {R.id.starline, ZENVETECStarline.class, R.id.galidesawar, ZENVETECGaliDesawar.class,
                R.id.addpoint, ZENVETECAddPoint.class, R.id.withdraw, ZENVETECWithdrawPoint.class,
                R.id.gamerates, ZENVETECGameRates.class, R.id.howplay, ZENVETECHowPlay.class,
                R.id.contactus, ZENVETECContactus.class, R.id.support, ZENVETECSupport.class,
                R.id.scratchcard, scratch.class, R.id.passbook, ZENVETECHistory.class};
        Intent sent = null;
        for (int i = 0; i < entries.length; i += 2) {
            click(home, (Integer) entries[i]);
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // exactly once.
            sent = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i + 1]).getName(), sent.getComponent().getClassName());
        }
        assertEquals("passbook", sent.getStringExtra("types"));
        assertEquals("Passbook", sent.getStringExtra("type"));
    }

    @Test
    public void aRefusedOrUnreachableDashboardSaysSoAndKeepsTheStoredWallet() {
        // Storage is seeded by hand instead of logging in. The stub refuses this token and replies
        // with a false status and the session message.
        ShareprefManager.setExamData("TOKEN", "expired", app);
        ShareprefManager.setExamData("USERNAME", "9876543210", app);
        ShareprefManager.setExamData("wallet", "750", app);
        ZENVETECMain_Screen home = start(ZENVETECMain_Screen.class);
        waitFor(() -> "Session expired, login again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("750", text(home, R.id.wallet));
        assertNull(((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter());
        // The overlay must be gone even though the reply carried a false status.
        assertFalse(home.findViewById(R.id.progress).isShown());

        // With the stub stopped, the request itself fails and reaches onFailure directly.
        server.stop();
        start(ZENVETECMain_Screen.class);
        waitFor(() -> "No Internet Connection !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDashboardAnsweredWithAnErrorSaysSoAndKeepsTheStoredWallet() throws Exception {
        logIn(server, "9876543210");
        // Unlike the refused token, an error response has no body and ends in onFailure, so the
        // toast is the no-connection text.
        try (AutoCloseable down = serverErrors(server)) {
            ZENVETECMain_Screen home = start(ZENVETECMain_Screen.class);
            waitFor(() -> "No Internet Connection !".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("1000", text(home, R.id.wallet));
            assertNull(((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter());
            assertFalse(home.findViewById(R.id.progress).isShown());
        }
    }
}
