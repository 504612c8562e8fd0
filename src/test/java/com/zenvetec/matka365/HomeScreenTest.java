package com.zenvetec.matka365;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.storage.ShareprefManager;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the dashboard stored and shown, the markets, the notifications and the entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MatkaServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Row n of a list, scrolled to as a user scrolls. */
    private static View row(Activity screen, int list, int n) {
        RecyclerView view = screen.findViewById(list);
        view.scrollToPosition(n);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return view.findViewHolderForAdapterPosition(n).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardIsStoredAndShownAndARunningMarketOpensItsGames() {
        ZENVETECMain_Screen home = Screens.logIn(server, "9876543210");
        String[] stored = {"wallet", "1000", "call", "9876543210", "whatsapp", "9876543210", "usercall", "9876543210",
                "email", "support@matka365.example", "digit1", "10", "digit55", "950", "panna33", "7000",
                "sangam22", "100000", "star44", "7000", "video1", "https://www.youtube.com/watch?v=matka365how1",
                "galinotification", "0", "starlinenotification", "0", "MD", "100", "MAD", "50000", "MW", "500",
                "MAW", "20000", "MB", "10", "MAB", "10000", "WOPEN", "00:00", "WCLOSE", "23:59", "wbalance", "1000"};
        for (int i = 0; i < stored.length; i += 2) {
            assertEquals(stored[i], stored[i + 1], ShareprefManager.getExamData(stored[i], home));
        }
        assertTrue(ShareprefManager.getExamData("notification2", home).startsWith("Withdraw requests"));
        assertFalse(home.getSharedPreferences("ZENVETECLogin", Context.MODE_PRIVATE).getStringSet("questions", null).isEmpty());
        assertEquals("1000", Screens.text(home, R.id.wallet));
        assertFalse(home.findViewById(R.id.progress).isShown());

        RecyclerView markets = home.findViewById(R.id.recycler_view);
        assertEquals(4, markets.getAdapter().getItemCount());
        assertEquals("KALYAN", text(row(home, R.id.recycler_view, 0), R.id.gamename1));
        assertEquals("Betting is Running Now", text(row(home, R.id.recycler_view, 0), R.id.statuss));
        assertEquals("Betting is Closed Now", text(row(home, R.id.recycler_view, 2), R.id.statuss));
        assertEquals("Market Close", text(row(home, R.id.recycler_view, 2), R.id.availble));
        assertEquals("Today is Holiday", text(row(home, R.id.recycler_view, 3), R.id.statuss));
        assertTrue(text(row(home, R.id.notifications, 0), R.id.remark).startsWith("SRIDEVI result: "));

        row(home, R.id.recycler_view, 0).findViewById(R.id.imggg).performClick();
        MMAPPSGGameStage stage = Screens.next(MMAPPSGGameStage.class);
        assertEquals("KALYAN", Screens.text(stage, R.id.namee));
        assertNotNull(stage.getIntent().getStringExtra("opentime"));
        assertNotNull(stage.getIntent().getStringExtra("closetime"));
    }

    @Test
    public void aClosedOrHolidayMarketAnswersWithThePopup() {
        ZENVETECMain_Screen home = Screens.logIn(server, "9876543210");
        String[][] cases = {{"2", "Betting is Closed For Today"}, {"3", "Today is Holiday"}};
        for (String[] c : cases) {
            row(home, R.id.recycler_view, Integer.parseInt(c[0])).findViewById(R.id.imggg).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            assertEquals(c[1], ((TextView) popup.findViewById(R.id.textViewMessage)).getText().toString());
            popup.findViewById(R.id.buttonOk).performClick();
            assertFalse(popup.isShowing());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        ZENVETECMain_Screen home = Screens.logIn(server, "9876543210");
        Object[] entries = {R.id.starline, ZENVETECStarline.class, R.id.galidesawar, ZENVETECGaliDesawar.class,
                R.id.addpoint, ZENVETECAddPoint.class, R.id.withdraw, ZENVETECWithdrawPoint.class,
                R.id.gamerates, ZENVETECGameRates.class, R.id.howplay, ZENVETECHowPlay.class,
                R.id.contactus, ZENVETECContactus.class, R.id.support, ZENVETECSupport.class,
                R.id.scratchcard, scratch.class, R.id.passbook, ZENVETECHistory.class};
        Intent sent = null;
        for (int i = 0; i < entries.length; i += 2) {
            Screens.click(home, (Integer) entries[i]);
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i + 1]).getName(), sent.getComponent().getClassName());
        }
        assertEquals("passbook", sent.getStringExtra("types"));
        assertEquals("Passbook", sent.getStringExtra("type"));
    }

    @Test
    public void aRefusedDashboardShowsTheServersMessageAndTheStoredWallet() {
        Context app = RuntimeEnvironment.getApplication();
        ShareprefManager.setExamData("TOKEN", "expired", app);
        ShareprefManager.setExamData("USERNAME", "9876543210", app);
        ShareprefManager.setExamData("wallet", "750", app);
        ZENVETECMain_Screen home = Screens.start(ZENVETECMain_Screen.class);
        Screens.waitFor(() -> "Session expired, login again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("750", Screens.text(home, R.id.wallet));
        assertNull(((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter());
        assertFalse(home.findViewById(R.id.progress).isShown());

        server.stop();
        ZENVETECMain_Screen offline = Screens.start(ZENVETECMain_Screen.class);
        Screens.waitFor(() -> "No Internet Connection !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offline.findViewById(R.id.progress).isShown());
    }
}
