/*
 * Checks that the package's launcher intent opens the Logins screen at its number-entry step. The
 * class is loaded by reflection from the launch intent's component, so the test follows the
 * manifest rather than a fixed class, and the server runs around the test so requests made on
 * start get an answer.
 */
package com.zenvetec.matka365;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvetec.matka365.stubs.MatkaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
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
    public void theLauncherActivityShowsTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Idling the main looper runs the work posted during creation, so visibility is checked in
        // its settled state.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen instanceof Logins);
        assertTrue(screen.findViewById(R.id.num_input).isShown());
        assertEquals("Send OTP", ((TextView) screen.findViewById(R.id.send_otp_btn)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.otpviewww).getVisibility());
    }
}
