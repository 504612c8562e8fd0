/*
 * Robolectric tests that log in against a local MatkaServer, tap one of the home screen's info
 * buttons, and check what the opened screen shows and which intents its buttons start. Each test
 * gets a fresh server in startServer and stops it in stopServer, so every login is answered.
 * Screens.next starts the screen named by the intent the previous tap queued, and nextIntent pops
 * queued intents from the application shadow, so each check consumes the intents in the order the
 * taps queued them.
 */
package com.zenvetec.matka365;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game rates, how to play and contact us: what the home screen stored from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * Replaced before each test and stopped after it, so no server state carries from one test to
     * the next.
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
     * Logs in with one fixed number, taps the given home button, then starts the queued screen;
     * Screens.next fails the test if the queued intent names another class.
     */
    private <T extends Activity> T open(int button, Class<T> screen) {
        Screens.click(Screens.logIn(server, "9876500007"), button);
        return Screens.next(screen);
    }

    /**
     * Pops the next intent the app started; returns null when none is queued, which the last test
     * relies on to prove nothing was started.
     */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void gameRatesShowEveryPairFromTheDashboardAndBackReturnsHome() {
        ZENVETECGameRates rates = open(R.id.gamerates, ZENVETECGameRates.class);
        // ids and pairs are parallel arrays, so ids[i] must show pairs[i]; an entry added to one
        // needs its match at the same index in the other, in the order given here.
        int[] ids = {R.id.put1, R.id.put2, R.id.put3, R.id.put4, R.id.put5, R.id.put6, R.id.put7,
                R.id.put9, R.id.put10, R.id.put111, R.id.put12, R.id.put11, R.id.put22, R.id.put33};
        String[] pairs = {"10-95", "10-950", "10-1500", "10-3000", "10-7000", "10-10000", "10-100000",
                "10-95", "10-1500", "10-3000", "10-7000", "10-95", "10-95", "10-950"};
        for (int i = 0; i < ids.length; i++) assertEquals(pairs[i], Screens.text(rates, ids[i]));

        Screens.click(rates, R.id.back);
        Intent home = Screens.next(ZENVETECMain_Screen.class).getIntent();
        // FLAG_ACTIVITY_CLEAR_TOP makes back return to the home screen already in the task rather
        // than stacking a second one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void howToPlayHasAButtonOnlyForEachVideoLinkAndOpensIt() {
        ZENVETECHowPlay play = open(R.id.howplay, ZENVETECHowPlay.class);
        int[] buttons = {R.id.submit1, R.id.submit2, R.id.submit3, R.id.submit4};
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE}; // the stand-in gives video1 and video2
        for (int i = 0; i < 4; i++) assertEquals(shown[i], play.findViewById(buttons[i]).getVisibility());

        // The second button is tapped so that a mix-up between buttons and video links would fail
        // the check on the data string.
        Screens.click(play, R.id.submit2);
        Intent video = nextIntent();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=matka365how2", video.getDataString());
    }

    @Test
    public void contactUsShowsTheContactsAndCallsOnceThePermissionIsGranted() {
        ZENVETECContactus contact = open(R.id.contactus, ZENVETECContactus.class);
        assertEquals("9876543210", Screens.text(contact, R.id.call));
        assertEquals("9876543210", Screens.text(contact, R.id.call2));
        assertEquals("support@matka365.example", Screens.text(contact, R.id.email));
        assertEquals("9876543210", Screens.text(contact, R.id.whatsapp));

        Screens.click(contact, R.id.img1);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction()); // asks, no call
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(contact).getLastRequestedPermission().requestedPermissions);
        // Granting CALL_PHONE through the activity shadow lets the second img1 tap take the call
        // path, which puts the number into a tel: URI.
        shadowOf(contact).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.click(contact, R.id.img1);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void emailOpensAMailAppAndWhatsAppPrefersWhatsAppOverTheBusinessApp() {
        ZENVETECContactus contact = open(R.id.contactus, ZENVETECContactus.class);
        // img3 wraps a SENDTO mailto intent in a chooser, so the mail intent is read from the
        // chooser's EXTRA_INTENT, not from the started intent itself.
        Screens.click(contact, R.id.img3);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@matka365.example", mail.getData().getSchemeSpecificPart());

        // With no com.whatsapp package installed, img4 targets the business package; the phone
        // parameter carries the contact number with a +91 prefix, and the text ends with the
        // logged-in number from open.
        Screens.click(contact, R.id.img4);
        Intent chat = nextIntent();
        assertEquals("com.whatsapp.w4b", chat.getPackage());
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=+919876543210&text="));
        assertEquals("Hello, I want support.\n My Number is 9876500007", chat.getData().getQueryParameter("text"));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing com.whatsapp in the package manager shadow changes the target of the very
        // next tap, so the package is chosen at each tap.
        shadowOf(contact.getPackageManager()).installPackage(whatsapp);
        Screens.click(contact, R.id.img4);
        assertEquals("com.whatsapp", nextIntent().getPackage());
    }

    @Test
    public void withoutTheDashboardsContactsNothingIsCalledOrMailed() {
        // Started directly, without logging in, the screen has none of the dashboard's contacts,
        // so taps on call and mail must start nothing and request no permission.
        ZENVETECContactus contact = Screens.start(ZENVETECContactus.class);
        Screens.click(contact, R.id.img1);
        Screens.click(contact, R.id.img3);
        assertNull(nextIntent());
        assertNull(shadowOf(contact).getLastRequestedPermission());
    }
}
