package com.zenvetec.matka365;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.stubs.MatkaServer;
import com.zenvetec.matka365.storage.ShareprefManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, the screens that the app opens, and waiting for its requests. */
final class Screens {
    private Screens() {}

    private static int port() {
        // The system property "server.port" overrides the default. Both serverErrors and
        // startServer bind this port.
        return Integer.getInteger("server.port", MatkaServer.DEFAULT_PORT);
    }

    static MatkaServer startServer() throws IOException {
        return MatkaServer.start(port());
    }

    /** Stops the stand-in and answers every request on its port with HTTP 500 until closed: a server that fails. */
    static AutoCloseable serverErrors(MatkaServer server) throws IOException {
        // The port must be free first. Otherwise HttpServer.create fails because the address is in
        // use.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Closing stops the failing server at once, and MatkaServer is not restarted.
        return () -> failing.stop(0);
    }

    /** Runs the main looper until the condition holds: the app's requests are answered on other threads. */
    static void waitFor(BooleanSupplier condition) {
        // The loop waits at most 10 s. Each 20 ms sleep lets the app's request threads make
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The condition is checked after every idle, so one that already holds returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume and makes the screen visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the screen that the app asked to open last, with the intent it sent. */
    static <T extends Activity> T next(Class<T> screen) {
        // Taking the intent removes it, so each opened screen can be started only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        // The check fails if the app opened a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Types into a field as a user does: the field has the focus. */
    static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        // The focus is set before the text changes, so listeners run with this field focused.
        shadowOf(screen).setCurrentFocus(field);
        ((TextView) field).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Row position of a list, scrolled to and laid out on a phone-sized screen. */
    static View listRow(RecyclerView list, int position) {
        // A view holder exists only for a bound row. Without the scroll, measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the server answers at url (a POST of json when given). */
    static String fetch(String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Setting doOutput makes HttpURLConnection send a POST instead of a GET.
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException when the answer has an error status.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in on the login screen with the OTP that the stand-in sent, and returns the home screen, loaded. */
    static ZENVETECMain_Screen logIn(MatkaServer server, String mobile) {
        Logins login = start(Logins.class);
        type(login, R.id.num_input, mobile);
        click(login, R.id.send_otp_btn);
        // The change-number button appears only once the server has answered, so the OTP exists
        // from then on.
        waitFor(() -> login.findViewById(R.id.goback).getVisibility() == View.VISIBLE);
        type(login, R.id.num_input2, server.otpFor(mobile));
        click(login, R.id.send_otp_btnn);
        waitFor(() -> !ShareprefManager.getExamData("TOKEN", login).isEmpty());
        ZENVETECMain_Screen home = next(ZENVETECMain_Screen.class);
        // "MB" is stored once the home screen's dashboard has loaded. Callers rely on that data.
        waitFor(() -> !ShareprefManager.getExamData("MB", home).isEmpty());
        return home;
    }
}
