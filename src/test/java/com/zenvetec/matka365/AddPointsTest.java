/*
 * Robolectric tests of the deposit flow and the passbook, run against a local stub server that is
 * started before each test and stopped after it. The shared Screens helpers log in and return a
 * home screen that has already stored the dashboard. The tests check four things: a valid amount
 * loads the billing page URL; closing that unpaid page returns, through add-point, to a home
 * screen with the balance unchanged; the deposit limits stop bad amounts before any page loads;
 * and the passbook lists entries newest first and reports server errors with the no-connection
 * toast.
 */
package com.zenvetec.matka365;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowToast;

import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding points through the billing page, and the passbook of the wallet's entries. */
@RunWith(RobolectricTestRunner.class)
public class AddPointsTest {
    /**
     * This number is used to log in and also appears in the expected page URL and the withdrawal
     * request, so all three must agree.
     */
    private static final String MOBILE = "9123456781";
    private final Application app = RuntimeEnvironment.getApplication();
    private MatkaServer server;

    /**
     * A new stub for each test keeps state built in one test, such as the passbook test's
     * withdrawal, out of the next.
     */
    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aGoodAmountOpensTheUnpaidBillingPageWhoseCloseReturnsToAddPoints() throws Exception {
        ZENVETECMain_Screen home = logIn(server, MOBILE);
        click(home, R.id.addpoint);
        ZENVETECAddPoint screen = next(ZENVETECAddPoint.class);
        // 1000 is the stub's starting balance, which the login's dashboard call stored.
        assertEquals("1000", text(screen, R.id.wallet));
        type(screen, R.id.amount, "500");
        click(screen, R.id.submit);

        WebView web = screen.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        // The base URL comes from the "matka365.server" system property. The prefix check ties the
        // stored token and this number to the query string.
        assertTrue(url, url.startsWith(System.getProperty("matka365.server") + "pay/index.php?token="
                + ShareprefManager.getExamData("TOKEN", app) + "&mobile=" + MOBILE));
        // The surrounding ampersands make sure 500 is the whole amount value and not the start of
        // something longer like 5000.
        assertTrue(url, url.contains("&amount=500&"));
        String page = fetch(url, null);
        assertTrue(page, page.contains("Payment not completed") && page.contains("Android.closeWebView()"));

        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).closeWebView();
        // Closing the page is expected to start a new add-point screen. waitFor polls until some
        // activity start has been recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ZENVETECAddPoint again = next(ZENVETECAddPoint.class);
        // Back from that screen starts a fresh home screen. Its dashboard call is awaited before
        // the balance is read, so the check confirms the unpaid page credited nothing.
        again.onBackPressed();
        ZENVETECMain_Screen back = next(ZENVETECMain_Screen.class);
        waitFor(() -> back.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("1000", text(back, R.id.wallet));
    }

    @Test
    public void anAmountOutsideTheDepositLimitsIsRefused() {
        logIn(server, MOBILE);
        // The screen is started directly; the limits it parses are already in storage from logIn.
        ZENVETECAddPoint screen = start(ZENVETECAddPoint.class);
        // Each pair is an input and the toast it must produce. 99 and 50001 are one past the
        // stub's limits of 100 and 50000.
        String[][] cases = {{"", "Fill Amount"}, {"99", "Minimum Deposit is 100 Rs"}, {"50001", "Maximum Deposit is 50000 Rs"}};
        for (String[] c : cases) {
            type(screen, R.id.amount, c[0]);
            click(screen, R.id.submit);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the three inputs may have caused the WebView to load a URL.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void thePassbookListsTheWalletsEntriesNewestFirst() throws Exception {
        ZENVETECMain_Screen home = logIn(server, MOBILE);
        // A withdrawal is posted straight to the stub so the passbook has a second, newer entry.
        fetch(System.getProperty("matka365.server") + "payment.php", "{\"token\":\"" + ShareprefManager.getExamData("TOKEN", app)
                + "\",\"mobile\":\"" + MOBILE + "\",\"amount\":\"600\",\"tid\":\"Paytm\",\"type\":\"withdraw\"}");
        click(home, R.id.passbook);
        ZENVETECHistory passbook = next(ZENVETECHistory.class);
        assertEquals("Passbook", text(passbook, R.id.title));
        RecyclerView list = passbook.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Rows are newest first: the withdrawal of 600 takes the balance from 1000 to 400, and the
        // welcome bonus below it took 0 to 1000.
        String[][] rows = {{"Withdraw request via Paytm", "1000", "- 600", "400"}, {"Welcome bonus", "0", "+ 1000", "1000"}};
        int[] ids = {R.id.remarkk, R.id.previousamt, R.id.transactionamt, R.id.currentamt};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < ids.length; i++) {
                View row = listRow(list, r);
                assertEquals(rows[r][i], ((TextView) row.findViewById(ids[i])).getText().toString());
            }
        }

        // The stub answers with errors until the block closes. The resulting bodiless reply goes
        // through onFailure, so the no-connection text appears even though the server was reached.
        try (AutoCloseable down = serverErrors(server)) {
            click(home, R.id.passbook);
            ZENVETECHistory failing = next(ZENVETECHistory.class);
            waitFor(() -> failing.findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
    }
}
