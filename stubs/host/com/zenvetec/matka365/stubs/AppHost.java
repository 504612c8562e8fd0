/*
 * Stand-in for the phone: the app's host here is Robolectric. AppHost starts the server stand-in,
 * launches the launcher activity that the app's manifest names and prints what its screen shows.
 * Then it takes a user's actions, one a line, from standard input, and prints the screen after each:
 *   type ID TEXT     puts TEXT in the field ID          click ID        taps view ID (also in a dialog)
 *   select ID N      picks item N of spinner ID         row ID N [CHILD] taps row N of list ID (or CHILD in it)
 *   swipe ID         drags a finger across view ID, left to right, each swipe a lane lower (four lanes)
 *   pull ID          pulls list ID down (pull to refresh)
 *   allow            taps Allow in the system's permission dialog, which is printed when the app asks
 *   push TITLE BODY  a push message, as Firebase Cloud Messaging delivers it; prints the notification shown
 *   press ID         presses the button of the page in WebView ID (pages are printed with their text)
 *   back             presses back                       quit            ends
 * Screens that the app opens are started in turn; what opens outside the app (a dialer, WhatsApp,
 * a video link) is printed as the intent it sends, with its data and extras.
 */
package com.zenvetec.matka365.stubs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private int toasts;
    private Dialog dialog;
    private Intent asked; // the permission request that the system's dialog shows
    private int swipes;
    private String pageUrl, page;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MatkaServer server = MatkaServer.start(Integer.getInteger("server.port", MatkaServer.DEFAULT_PORT));
        try {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            open(pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (line.trim().isEmpty()) continue;
                System.out.println("> " + line);
                try {
                    act(line.trim().split(" +", 3));
                } catch (Exception e) {
                    System.out.println("  (" + e + ")");
                }
                settle();
                if (screens.isEmpty()) {
                    System.out.println("== the app has ended");
                    break;
                }
                print();
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private void act(String[] w) throws Exception {
        Activity screen = screens.peek();
        View v;
        switch (w[0]) {
            case "type": shadowOf(screen).setCurrentFocus(find(w[1])); ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "click": find(w[1]).performClick(); break;
            case "select": ((Spinner) find(w[1])).setSelection(Integer.parseInt(w[2])); break;
            case "back": screen.onBackPressed(); break;
            case "row":
                String[] rest = w[2].split(" ");
                RecyclerView list = (RecyclerView) find(w[1]);
                list.scrollToPosition(Integer.parseInt(rest[0])); // as a user scrolls to a row below the screen
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                View row = list.findViewHolderForAdapterPosition(Integer.parseInt(rest[0])).itemView;
                (rest.length > 1 ? row.findViewById(id(rest[1])) : row).performClick();
                break;
            case "swipe": v = find(w[1]); float y = v.getHeight() * (swipes++ % 4 * 2 + 1) / 8f; drag(v, 0, y, v.getWidth(), y); break;
            case "pull": // as a finger on the list does, the pull goes to the SwipeRefreshLayout that holds it
                v = find(w[1]);
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p instanceof SwipeRefreshLayout) v = p;
                drag(v, v.getWidth() / 2f, 0, v.getWidth() / 2f, v.getHeight());
                if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) {
                    System.out.println("  refreshing");
                    // the spinner's animation tells the app's listener when it ends; Robolectric never ends it: end it here
                    Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
                    end.setAccessible(true);
                    ((Animation.AnimationListener) end.get(v)).onAnimationEnd(null);
                }
                break;
            case "allow": // as the system's dialog answers: the permissions granted, then the result to the screen that asked
                if (asked == null) throw new IllegalStateException("no permission is asked");
                String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length])); // 0: PERMISSION_GRANTED
                asked = null;
                break;
            case "push": // as Firebase Cloud Messaging delivers a notification message to the service that the manifest registers for it
                Bundle message = new Bundle();
                message.putString("gcm.n.e", "1");
                message.putString("gcm.n.title", w[1]);
                message.putString("gcm.n.body", w.length > 2 ? w[2] : "");
                String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0).serviceInfo.name;
                ((FirebaseMessagingService) Robolectric.buildService((Class<Service>) Class.forName(service)).create().get()).onMessageReceived(new RemoteMessage(message));
                for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
                    System.out.println("  notification on channel " + n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "press": // the page's button: it calls the JavaScript bridge method that its onclick names
                WebView web = (WebView) find(w[1]);
                Matcher call = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\(\\)").matcher(page(shadowOf(web).getLastLoadedUrl()));
                if (!call.find()) throw new IllegalArgumentException("no button on the page in " + w[1]);
                Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
                bridge.getClass().getMethod(call.group(2)).invoke(bridge);
                break;
            default: System.out.println("  (unknown: type, click, select, row, swipe, pull, allow, push, press, back, quit)");
        }
    }

    private View find(String name) {
        View view = null;
        if (dialog != null && dialog.isShowing()) { // a dialog's own views have Android's ids (button1: its positive button)
            view = dialog.findViewById(id(name, "com.zenvetec.matka365"));
            if (view == null) view = dialog.findViewById(id(name, "android"));
        }
        if (view == null) view = screens.peek().findViewById(id(name));
        if (view == null) throw new IllegalArgumentException("no view " + name + " on this screen");
        return view;
    }

    private int id(String name) {
        int id = id(name, "com.zenvetec.matka365");
        return id != 0 ? id : id(name, "android");
    }

    private static int id(String name, String pkg) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", pkg);
    }

    /** A finger on view: down at (x0, y0), moves to (x1, y1), up. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 20) / 20f;
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The page at url, as the server stand-in answers it. */
    private String page(String url) throws IOException {
        if (url == null) throw new IllegalArgumentException("no page loaded");
        if (!url.equals(pageUrl)) {
            try (InputStream in = new URL(url).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            pageUrl = url;
        }
        return page;
    }

    /** An intent in full: Intent.toString() hides its data and extras. */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getDataString() != null) s.append(' ').append(intent.getDataString());
        if (intent.getPackage() != null) s.append(" (").append(intent.getPackage()).append(')');
        Bundle extras = intent.getExtras();
        if (extras != null) for (String key : extras.keySet()) {
            Object value = extras.get(key);
            s.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return s.toString();
    }

    /** Lets the requests finish and their answers arrive, then starts the screens that the app opened. */
    private void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(40);
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            while (!screens.isEmpty() && screens.peek().isFinishing()) {
                screens.pop();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            asked = intent;
            System.out.println("  system dialog: allow the app " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + "? (allow)");
            return;
        }
        if (target == null || !target.startsWith("com.zenvetec.matka365")) {
            System.out.println("  opens outside the app: " + describe(intent));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            screens.clear();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Activity a : screens.toArray(new Activity[0])) {
                if (a.getClass().getName().equals(target)) {
                    while (screens.peek() != a) screens.pop();
                    screens.pop();
                    break;
                }
            }
        }
        try {
            screens.push(Robolectric.buildActivity((Class<Activity>) Class.forName(target), intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print() throws IOException {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
            dialog = ShadowDialog.getLatestDialog();
        }
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("== " + screens.peek().getClass().getSimpleName());
        print(screens.peek().getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) throws IOException {
        if (!view.isShown()) return;
        String name = view.getId() > 0 ? "[" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId()) + "] " : "";
        if (view instanceof Spinner) {
            System.out.println(indent + name + "choice: " + ((Spinner) view).getSelectedItem() + " of " + ((Spinner) view).getCount());
        } else if (view instanceof EditText) {
            System.out.println(indent + name + "field: \"" + ((EditText) view).getText() + "\" (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + name + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) System.out.println(indent + name + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            System.out.println(indent + name + "list of " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(indent + "  row " + list.getChildAdapterPosition(list.getChildAt(i)) + ":");
                print(list.getChildAt(i), indent + "    ");
            }
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println(indent + name + "page " + url);
            System.out.println(indent + "  " + page(url).replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup) {
            if (view.hasOnClickListeners() && !name.isEmpty()) System.out.println(indent + name + "(tap)");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view.hasOnClickListeners() ? indent + "  " : indent);
            }
        } else if (view.hasOnClickListeners() && !name.isEmpty()) {
            System.out.println(indent + name + "(tap)");
        }
    }
}
