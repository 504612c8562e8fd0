/*
 * Robolectric tests of the login screen against a local MatkaServer: sending and verifying an OTP,
 * refusals for a bad number, a wrong OTP or a failing server, the WhatsApp support cards, and how
 * push messages become notifications. Requests are answered on other threads, so each step clicks
 * and then Screens.waitFor polls for a visible effect (a toast, the goback button, a stored TOKEN)
 * while the main looper idles. Toasts are read as the latest one and intents as the next queued
 * one, so checks follow the order of the clicks.
 */
package com.zenvetec.matka365;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvetec.matka365.storage.ShareprefManager;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenvetec.matka365.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, WhatsApp support on the login screen, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Ten digits, the length the screen accepts; the refusal test uses a five-digit number for the
     * other case.
     */
    private static final String MOBILE = "9876543210";
    /**
     * Used to read the intents the app starts and to install packages into its package manager
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MatkaServer server;

    @Before
    public void startServer() throws Exception { server = Screens.startServer(); }

    @After
    public void stopServer() { server.stop(); }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(Logins login, int id) { return login.findViewById(id).getVisibility() == View.VISIBLE; }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * The goback button appearing is the sign that the server answered the OTP request; the same
     * screen is returned so calls can chain.
     */
    private Logins sendOtp(Logins login) {
        type(login, R.id.num_input, MOBILE);
        click(login, R.id.send_otp_btn);
        waitFor(() -> shown(login, R.id.goback));
        return login;
    }

    @Test
    public void theOtpFromTheServerLogsInAndOpensTheHomeScreen() {
        Logins login = sendOtp(start(Logins.class));
        assertEquals("OTP sent to " + MOBILE, toast());
        assertTrue(shown(login, R.id.otpviewww) && !shown(login, R.id.first));

        type(login, R.id.num_input2, server.otpFor(MOBILE));
        click(login, R.id.send_otp_btnn);
        // Waiting on the stored token rather than the toast makes sure storage is written before
        // USERNAME and ACCOUNTSTATUS are read.
        waitFor(() -> !ShareprefManager.getExamData("TOKEN", login).isEmpty());
        assertEquals("Login successful", toast());
        assertEquals(MOBILE, ShareprefManager.getExamData("USERNAME", login));
        assertEquals("1", ShareprefManager.getExamData("ACCOUNTSTATUS", login));
        ZENVETECMain_Screen home = next(ZENVETECMain_Screen.class);
        // The wallet is filled by a later request, so it is polled until it reads 1000.
        waitFor(() -> text(home, R.id.wallet).equals("1000"));

        start(Logins.class); // a stored token goes straight home
        next(ZENVETECMain_Screen.class);
    }

    @Test
    public void aNumberOfAnotherLengthOrAWrongOtpIsRefused() {
        Logins login = start(Logins.class);
        type(login, R.id.num_input, "98765");
        click(login, R.id.send_otp_btn);
        assertEquals("Number should be 10 digit", toast());
        assertFalse(shown(login, R.id.otpviewww));
        assertNull(server.otpFor("98765"));

        sendOtp(login);
        // Picks whichever of 1111 and 2222 differs from the issued OTP, so the typed code is wrong
        // whatever the server sent.
        type(login, R.id.num_input2, server.otpFor(MOBILE).equals("1111") ? "2222" : "1111");
        click(login, R.id.send_otp_btnn);
        waitFor(() -> "Wrong OTP".equals(toast()));
        assertTrue(shown(login, R.id.otpviewww));
        assertEquals("", ShareprefManager.getExamData("TOKEN", login));
        // No queued intent shows the home screen was not opened after the wrong OTP.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changeNumberOrBackBringsBackAnEmptyNumberField() {
        Logins login = sendOtp(start(Logins.class));
        // goback and back must both return to the number step with an empty, enabled field and the
        // OTP part hidden.
        click(login, R.id.goback);
        View number = login.findViewById(R.id.num_input);
        assertTrue(number.isShown() && number.isEnabled());
        assertEquals("", text(login, R.id.num_input));
        assertFalse(shown(login, R.id.otpviewww) || shown(login, R.id.goback));

        sendOtp(login);
        click(login, R.id.back);
        assertTrue(number.isShown() && number.isEnabled());
        assertEquals("", text(login, R.id.num_input));
        assertFalse(shown(login, R.id.otpviewww));
    }

    @Test
    public void withoutTheServerTheLoginScreenSaysSo() {
        // Stopping the server before the screen starts makes its start-up request fail, giving the
        // first toast; the OTP request then fails with the second message and leaves neither the
        // progress bar nor goback shown.
        server.stop();
        Logins login = start(Logins.class);
        waitFor(() -> "No Internet Connection !".equals(toast()));
        type(login, R.id.num_input, MOBILE);
        click(login, R.id.send_otp_btn);
        waitFor(() -> "Check Internet Connection ! Ask Your Administer".equals(toast()));
        assertFalse(shown(login, R.id.progress) || shown(login, R.id.goback));
    }

    @Test
    public void aServerThatAnswersWithAnErrorIsShownAsAFailure() throws Exception {
        // serverErrors answers every request with HTTP 500 until closed; an error status gets the
        // same toasts as no connection, stores no token, and the WhatsApp card gets no click
        // listener.
        try (AutoCloseable down = serverErrors(server)) {
            Logins login = start(Logins.class);
            waitFor(() -> "No Internet Connection !".equals(toast()));
            assertFalse(login.findViewById(R.id.whatsapp).hasOnClickListeners());
            type(login, R.id.num_input, MOBILE);
            click(login, R.id.send_otp_btn);
            waitFor(() -> "Check Internet Connection ! Ask Your Administer".equals(toast()));
            assertFalse(shown(login, R.id.progress) || shown(login, R.id.goback));
            assertEquals("", ShareprefManager.getExamData("TOKEN", login));
        }
    }

    @Test
    public void bothWhatsAppCardsOpenTheSendLinkWithTheServersNumber() {
        Logins login = start(Logins.class);
        // The cards get click listeners only once the server has answered, so the test waits for
        // them before tapping.
        waitFor(() -> login.findViewById(R.id.whatsappcardd).hasOnClickListeners());
        click(login, R.id.whatsapp);
        Intent business = shadowOf(app).getNextStartedActivity();
        // Without com.whatsapp installed the intent targets the business package; each card sends
        // its own greeting text with the server's number.
        assertTrue(business.getDataString().startsWith("https://api.whatsapp.com/send?phone=9876543210&text=Hello+Main"));
        assertEquals("com.whatsapp.w4b", business.getPackage());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing com.whatsapp in the package manager shadow switches the target package for
        // later taps.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        click(login, R.id.whatsappcardd);
        Intent plain = shadowOf(app).getNextStartedActivity();
        assertTrue(plain.getDataString().startsWith("https://api.whatsapp.com/send?phone=9876543210&text=Hello+Kalyan"));
        assertEquals("com.whatsapp", plain.getPackage());
    }

    @Test
    public void withoutWhatsAppTheSupportCardsSaySo() {
        Logins login = start(Logins.class);
        waitFor(() -> login.findViewById(R.id.whatsappcardd).hasOnClickListeners());
        // checkActivities(true) makes starting an intent that no installed activity handles fail,
        // so each card tap shows the not-installed toast; two taps give two toasts and start
        // nothing.
        shadowOf(app).checkActivities(true);
        click(login, R.id.whatsapp);
        click(login, R.id.whatsappcardd);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("WhatsApp Not Installed !", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Takes keys and values in alternating pairs, so the count must be even; they become the
     * Bundle that RemoteMessage reads its fields from.
     */
    private static void push(ZENVETECFirebaseMessagingService service, String... keysAndValues) {
        Bundle message = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) message.putString(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Reads title and text from the notification's extras, where the builder stores them.
     */
    private static void assertShows(Notification n, String title, String body) {
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPushMessageIsShownOnTheChannelThatLoginsCreates() {
        // Logins is started first because the check below expects the channel it creates to exist
        // when the notification is posted.
        start(Logins.class);
        ZENVETECFirebaseMessagingService service = Robolectric.buildService(ZENVETECFirebaseMessagingService.class).create().get();
        // The gcm.n. keys, with gcm.n.e set to 1, form a notification payload, so the service
        // takes title and body from that payload.
        push(service, "gcm.n.e", "1", "gcm.n.title", "KALYAN result", "gcm.n.body", "280-08-170");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertShows(n, "KALYAN result", "280-08-170");
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        // Tapping the notification must open the home screen, read from the intent saved in its
        // PendingIntent.
        assertEquals(ZENVETECMain_Screen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        push(service, "title", "Starline", "body", "Bids open at 10:00"); // a data message
        // getNotification(1) looks up the notification posted with id 1 and no tag.
        assertShows(shadowOf(manager).getNotification(1), "Starline", "Bids open at 10:00");
    }
}
