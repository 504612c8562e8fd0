package com.zenvetec.matka365;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvetec.matka365.storage.ShareprefManager;
import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, WhatsApp support on the login screen, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String MOBILE = "9876543210";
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

    private static boolean shown(Logins login, int id) {
        return login.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Logins sendOtp() {
        Logins login = Screens.start(Logins.class);
        Screens.type(login, R.id.num_input, MOBILE);
        Screens.click(login, R.id.send_otp_btn);
        Screens.waitFor(() -> shown(login, R.id.goback));
        return login;
    }

    @Test
    public void theOtpFromTheServerLogsInAndOpensTheHomeScreen() {
        Logins login = sendOtp();
        assertEquals("OTP sent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.otpviewww));
        assertFalse(shown(login, R.id.first));
        assertFalse(shown(login, R.id.progress));
        assertEquals("Submit OTP", Screens.text(login, R.id.send_otp_btnn));

        Screens.type(login, R.id.num_input2, server.otpFor(MOBILE));
        Screens.click(login, R.id.send_otp_btnn);
        Screens.waitFor(() -> !ShareprefManager.getExamData("TOKEN", login).isEmpty());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, ShareprefManager.getExamData("USERNAME", login));
        assertEquals("1", ShareprefManager.getExamData("ACCOUNTSTATUS", login));
        ZENVETECMain_Screen home = Screens.next(ZENVETECMain_Screen.class);
        Screens.waitFor(() -> Screens.text(home, R.id.wallet).equals("1000"));
    }

    @Test
    public void aNumberOfAnotherLengthOrAWrongOtpIsRefused() {
        Logins login = Screens.start(Logins.class);
        Screens.type(login, R.id.num_input, "98765");
        Screens.click(login, R.id.send_otp_btn);
        assertEquals("Number should be 10 digit", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.first));
        assertFalse(shown(login, R.id.otpviewww));

        Screens.type(login, R.id.num_input, MOBILE);
        Screens.click(login, R.id.send_otp_btn);
        Screens.waitFor(() -> shown(login, R.id.goback));
        assertNull("no code was asked for the short number", server.otpFor("98765"));
        String wrong = server.otpFor(MOBILE).equals("1111") ? "2222" : "1111";
        Screens.type(login, R.id.num_input2, wrong);
        Screens.click(login, R.id.send_otp_btnn);
        Screens.waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.otpviewww));
        assertEquals("", ShareprefManager.getExamData("TOKEN", login));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changeNumberBringsBackAnEmptyNumberField() {
        Logins login = sendOtp();
        assertFalse(login.findViewById(R.id.num_input).isEnabled());
        Screens.click(login, R.id.goback);
        assertTrue(login.findViewById(R.id.num_input).isShown());
        assertTrue(login.findViewById(R.id.num_input).isEnabled());
        assertEquals("", Screens.text(login, R.id.num_input));
        assertFalse(shown(login, R.id.otpviewww));
        assertFalse(shown(login, R.id.goback));
    }

    @Test
    public void aStoredTokenOpensTheHomeScreenStraightAway() {
        Screens.logIn(server, MOBILE);
        Screens.start(Logins.class);
        ZENVETECMain_Screen home = Screens.next(ZENVETECMain_Screen.class);
        Screens.waitFor(() -> Screens.text(home, R.id.wallet).equals("1000"));
    }

    @Test
    public void withoutTheServerTheLoginScreenSaysSo() {
        server.stop();
        Logins login = Screens.start(Logins.class);
        Screens.waitFor(() -> "No Internet Connection !".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(login, R.id.whatsapp);
        assertNull(shadowOf(app).getNextStartedActivity());
        Screens.type(login, R.id.num_input, MOBILE);
        Screens.click(login, R.id.send_otp_btn);
        Screens.waitFor(() -> "Check Internet Connection ! Ask Your Administer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(login, R.id.progress));
        assertFalse(shown(login, R.id.goback));
    }

    @Test
    public void bothWhatsAppCardsOpenTheSendLinkWithTheServersNumber() {
        Logins login = Screens.start(Logins.class);
        Screens.waitFor(() -> login.findViewById(R.id.whatsappcardd).hasOnClickListeners());
        Screens.click(login, R.id.whatsapp);
        Intent business = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, business.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=9876543210&text=Hello+Main+Kalyan%2C+I+want+support", business.getDataString());
        assertEquals("com.whatsapp.w4b", business.getPackage());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        Screens.click(login, R.id.whatsappcardd);
        Intent plain = shadowOf(app).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=9876543210&text=Hello+Kalyan+Bazar%2C+I+want+support", plain.getDataString());
        assertEquals("com.whatsapp", plain.getPackage());
    }

    @Test
    public void aPushMessageIsShownOnTheChannelThatLoginsCreates() {
        Screens.start(Logins.class);
        ZENVETECFirebaseMessagingService service = Robolectric.buildService(ZENVETECFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1"); // FCM's mark of a notification message
        message.putString("gcm.n.title", "KALYAN result");
        message.putString("gcm.n.body", "280-08-170");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("KALYAN result", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("280-08-170", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("EDUHUB", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("EDUHUB"));
        assertEquals(ZENVETECMain_Screen.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Bundle data = new Bundle(); // a data message: title and body in its data
        data.putString("title", "Starline");
        data.putString("body", "Bids open at 10:00");
        service.onMessageReceived(new RemoteMessage(data));
        Notification last = shadowOf(manager).getNotification(1);
        assertEquals("Starline", last.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bids open at 10:00", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
