/*
 * Covers the withdraw screen and the number and bank pages its cards open, against the local
 * server started before each test. Saved details are checked in the shared prefs and again after
 * logInAgain wipes the login prefs and logs in, so that they must have come back from the server.
 * Refusals are read from the latest toast and must not open another screen. Server failures are
 * turned on with serverErrors and must leave both the saved values and the open page as they were.
 */
package com.zenvetec.matka365;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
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

import java.util.Calendar;

import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw, bank details and UPI numbers: the withdraw screen and the pages its cards open. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * The one account that every test logs in as.
     */
    private static final String MOBILE = "9123456780";
    private final Application app = RuntimeEnvironment.getApplication();
    private MatkaServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ZENVETECWithdrawPoint withdrawScreen() {
        ZENVETECMain_Screen home = logIn(server, MOBILE);
        click(home, R.id.withdraw);
        return next(ZENVETECWithdrawPoint.class);
    }

    /** Types the points, picks the method (0 none, 1 Google Pay, 2 PhonePe, 3 Paytm, 4 Bank) and submits. */
    private static String withdraw(ZENVETECWithdrawPoint screen, String points, int method) {
        // Cleared first so that the wait below sees only this submit's toast, not one left from
        // earlier.
        ShadowToast.reset();
        type(screen, R.id.name, points);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(method);
        click(screen, R.id.submit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in again with empty prefs: what the server gives back. */
    private void logInAgain() {
        // commit writes at once, so the login below starts from empty prefs.
        app.getSharedPreferences("ZENVETECLogin", Context.MODE_PRIVATE).edit().clear().commit();
        logIn(server, MOBILE);
    }

    private String pref(String key) {
        return ShareprefManager.getExamData(key, app);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) listRow(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aUpiNumberSavedFromItsCardLetsAWithdrawGoThroughThatIsListedPending() throws Exception {
        ZENVETECWithdrawPoint screen = withdrawScreen();
        click(screen, R.id.card7);
        ZENVETECPaymentPage page = next(ZENVETECPaymentPage.class);
        assertEquals("Add Google Pay", text(page, R.id.title));
        type(page, R.id.number, "9000000001");
        click(page, R.id.submit);
        // The page finishes once the number is saved.
        waitFor(page::isFinishing);
        assertEquals("9000000001", pref("GPAY"));

        // 600 points by method 1 go through, and the withdraw screen is opened again with the
        // request in its list.
        assertEquals("Withdraw request submitted", withdraw(screen, "600", 1));
        ZENVETECWithdrawPoint again = next(ZENVETECWithdrawPoint.class);
        RecyclerView list = again.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Withdraw request via Google Pay", rowText(list, 0, R.id.remark));
        assertEquals("Google Pay", rowText(list, 0, R.id.type));
        assertEquals("- 600", rowText(list, 0, R.id.amount));

        // The number is still there after a login with cleared prefs, so the server kept it.
        logInAgain();
        assertEquals("9000000001", pref("GPAY"));

        click(again, R.id.card7);
        ZENVETECPaymentPage failing = next(ZENVETECPaymentPage.class);
        type(failing, R.id.number, "9000000009");
        // While errors are on, the save fails: the page stays open with its progress hidden and
        // the earlier number kept.
        try (AutoCloseable down = serverErrors(server)) {
            click(failing, R.id.submit);
            MarketBidTest.toast("HTTP 500 Internal Server Error");
        }
        assertEquals(View.GONE, failing.findViewById(R.id.progress).getVisibility());
        assertFalse(failing.isFinishing());
        assertEquals("9000000001", pref("GPAY"));
    }

    @Test
    public void pointsOutsideTheLimitsOrTheBalanceAreRefused() {
        ZENVETECWithdrawPoint screen = withdrawScreen();
        // A number is set directly so that only the point checks can fail.
        ShareprefManager.setExamData("GPAY", "9000000001", app);
        assertEquals("Fill Points", withdraw(screen, "", 1));
        assertEquals("Minimum Point Withdraw is 500 Rs", withdraw(screen, "499", 1));
        assertEquals("Maximum Point Withdraw is 20000 Rs", withdraw(screen, "20001", 1));
        // 1001 is within the limits, so this refusal comes from the balance check.
        assertEquals("Insufficient withdraw balance", withdraw(screen, "1001", 1));
        // None of the refusals opened another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMethodMustBeChosenAndItsDetailsSavedFirst() {
        ZENVETECWithdrawPoint screen = withdrawScreen();
        assertEquals("Select Method", withdraw(screen, "600", 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without a saved number the method's page opens so that the number can be added.
        assertEquals("Paytm Number Not Saved", withdraw(screen, "600", 3));
        ZENVETECPaymentPage page = next(ZENVETECPaymentPage.class);
        assertEquals("Add Paytm", text(page, R.id.title));
        // An empty number is refused and the page stays open.
        click(page, R.id.submit);
        assertEquals("Fill Number", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        type(page, R.id.number, "9000000002");
        click(page, R.id.submit);
        waitFor(page::isFinishing);
        assertEquals("9000000002", pref("PAYTM"));

        // Method 4 checks the bank details and opens the bank page when they are missing.
        assertEquals("Bank Details Not Saved", withdraw(screen, "600", 4));
        next(ZENVETECBank.class);
    }

    @Test
    public void aWithdrawOutsideTheOpeningHoursIsRefused() {
        ZENVETECWithdrawPoint screen = withdrawScreen();
        ShareprefManager.setExamData("GPAY", "9000000001", app);
        // Twelve hours from now, so the half-hour window never holds the current time: at 14:10
        // the hour is 02 and the window runs from 02:00 to 02:30.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
        ShareprefManager.setExamData("WOPEN", String.format("%02d:00", hour), app);
        ShareprefManager.setExamData("WCLOSE", String.format("%02d:30", hour), app);
        assertEquals(String.format("Withdraw Will be possible from %02d:00 to this %02d:30 time", hour, hour),
                withdraw(screen, "600", 1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fills the six bank fields in form order; values needs at least six entries.
     */
    private static void fill(Activity bank, String... values) {
        int[] ids = {R.id.bank, R.id.accountname, R.id.account1, R.id.account2, R.id.branchaddress, R.id.ifsc};
        for (int i = 0; i < ids.length; i++) {
            type(bank, ids[i], values[i]);
        }
    }

    @Test
    public void bankDetailsAreSavedAndShownAgain() throws Exception {
        ZENVETECWithdrawPoint screen = withdrawScreen();
        click(screen, R.id.card8);
        ZENVETECBank bank = next(ZENVETECBank.class);
        fill(bank, "State Bank", "Ravi Kumar", "123456789", "123456789", "MG Road", "sbin0001234");
        click(bank, R.id.submit);
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The holder's name is stored upper-cased under BANKNAME.
        assertEquals("RAVI KUMAR", pref("BANKNAME"));

        click(screen, R.id.card8);
        ZENVETECBank again = next(ZENVETECBank.class);
        int[] ids = {R.id.bank, R.id.accountname, R.id.account1, R.id.account2, R.id.branchaddress, R.id.ifsc};
        // Every field comes back upper-cased, and digits are unchanged.
        String[] shown = {"STATE BANK", "RAVI KUMAR", "123456789", "123456789", "MG ROAD", "SBIN0001234"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(again, ids[i]));
        }

        logInAgain();
        // After a login with cleared prefs, the name, account and IFSC come back from the server.
        assertEquals("RAVI KUMAR 123456789 SBIN0001234", pref("BANKNAME") + " " + pref("ACCOUNT") + " " + pref("IFSC"));

        fill(again, "Union Bank", "Ravi Kumar", "987654321", "987654321", "MG Road", "UBIN0005678");
        try (AutoCloseable down = serverErrors(server)) {
            click(again, R.id.submit);
            MarketBidTest.toast("HTTP 500 Internal Server Error");
        }
        // The failed update left the saved account and IFSC as they were.
        assertEquals("123456789 SBIN0001234", pref("ACCOUNT") + " " + pref("IFSC"));
    }

    @Test
    public void bankDetailsWithAnEmptyFieldOrUnmatchedAccountAreRefused() {
        ZENVETECBank bank = start(ZENVETECBank.class);
        String[] good = {"State Bank", "Ravi Kumar", "123456789", "123456789", "MG Road", "SBIN0001234"};
        String[] refusals = {"Fill Bank Name", "Fill Account Holder Name", "Fill Account Number",
                "Fill Confirm Account Number", "Fill Branch Address", "Fill IFSC Code"};
        for (int i = 0; i < good.length; i++) {
            // Each round blanks one field of a copy, keeping good whole for the next round.
            String[] values = good.clone();
            values[i] = "";
            fill(bank, values);
            click(bank, R.id.submit);
            // Each blank field is named in form order, so every field before it passed its check.
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // One digit differs from the account number, so every field is filled but the two numbers
        // do not match.
        good[3] = "123456780";
        fill(bank, good);
        click(bank, R.id.submit);
        assertEquals("Account Number & Confirm Account Number Not Match", ShadowToast.getTextOfLatestToast());
    }
}
