/*
 * Serves the app's HTTP calls from memory on the loopback address, routing by path: /get answers
 * chat by keyword, /declare.php settles a market's pending bids, /pay/index.php credits a wallet
 * once per order while setPaid(true) holds, and the other .php paths take POSTed JSON. A client
 * posts a mobile without otp to get a code (readable through otpFor), then posts it again for a
 * token that the dashboard, bid, profile and payment calls need. Wallet changes run under the
 * account's lock, and bids and declarations share the lock on pending. Draws are seeded by market
 * name and date, so a day's result repeats.
 */
package com.zenvetec.matka365.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the matka365 app's server (the .php paths in api/api.java), the SMS gateway,
 * the pay/index.php billing page and the support chat's reply server; keeps its state in memory
 * and computes every answer from the request. Its operator declares a market's result of the day
 * with a GET of declare.php?game=NAME, which settles the bids on that market.
 */
public class MatkaServer {

    public static final int DEFAULT_PORT = 8365;

    private static final String SUPPORT_NUMBER = "9876543210";
    private static final String SESSION_EXPIRED = "Session expired, login again";
    private static final String[] PROFILE_FIELDS = {"gpay", "phonepay", "paytm", "bankname", "accountno", "ifsc",
            "name", "email", "pass", "branch", "result", "result2", "result3", "result4", "extra1", "extra2"};
    private static final String[] RATES = {
            "digit1", "10", "digit11", "95", "digit2", "10", "digit22", "950",
            "digit3", "10", "digit33", "95", "digit4", "10", "digit44", "95", "digit5", "10", "digit55", "950",
            "panna1", "10", "panna11", "1500", "panna2", "10", "panna22", "3000", "panna3", "10", "panna33", "7000",
            "sangam1", "10", "sangam11", "10000", "sangam2", "10", "sangam22", "100000",
            "star1", "10", "star11", "95", "star2", "10", "star22", "1500", "star3", "10", "star33", "3000",
            "star4", "10", "star44", "7000"};

    /** One wallet entry; the field names are the JSON keys of the app's PaymentResponseData. */
    static class Entry {
        String remark, date, time, amount, bamount, aamount, type, status, mode;

        Entry(String remark, int amount, int before, int after, String type, String status, String mode) {
            Date now = new Date();
            this.remark = remark;
            this.date = format("dd-MM-yyyy", now);
            this.time = format("hh:mm a", now);
            this.amount = String.valueOf(amount);
            this.bamount = String.valueOf(before);
            this.aamount = String.valueOf(after);
            this.type = type;
            this.status = status;
            this.mode = mode;
        }
    }

    static class Account {
        final String mobile;
        int wallet;
        final Map<String, String> profile = new ConcurrentHashMap<String, String>(); // incl. result2/result3 flags
        final List<Entry> entries = new ArrayList<Entry>(); // guarded by the account

        Account(String mobile) {
            this.mobile = mobile;
        }
    }

    /** A bid that waits for its market's result. */
    static class Bid {
        final Account account;
        final String digit, session, gtype;
        final int points;

        Bid(Account account, String digit, String session, String gtype, int points) {
            this.account = account;
            this.digit = digit;
            this.session = session;
            this.gtype = gtype;
            this.points = points;
        }
    }

    static class Market {
        String name, hindi, kind; // kind: "main", "starline", "gali"
        int open, close;          // minutes since midnight
        boolean holiday;

        Market(String kind, String name, String hindi, int open, int close, boolean holiday) {
            this.kind = kind;
            this.name = name;
            this.hindi = hindi;
            this.open = clamp(open);
            this.close = clamp(close);
            this.holiday = holiday;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> otps = new ConcurrentHashMap<String, String>();
    private final Map<String, List<Bid>> pending = new HashMap<String, List<Bid>>(); // by "NAME|date"; guards declared too
    private final Set<String> declared = new HashSet<String>(); // "NAME|date" of the results declared
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private final Random random = new SecureRandom();
    private volatile boolean paid = false;
    private HttpServer server;
    private ExecutorService executor;

    public static MatkaServer start(int port) throws IOException {
        MatkaServer s = new MatkaServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = exchange -> s.handle(exchange);
        s.server.createContext("/", handler);
        s.server.createContext("/get", handler); // the chat, reached as "GET http://api.brainshop.ai/get?..."
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String otpFor(String mobile) {
        return otps.get(mobile);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("matka365 stand-in server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/get".equals(path)) {
                String msg = str(query(ex.getRequestURI().getRawQuery()), "msg");
                send(ex, 200, put(new JsonObject(), "cnt", chatReply(msg)));
                return;
            }
            if ("/declare.php".equals(path)) {
                send(ex, 200, declare(str(query(ex.getRequestURI().getRawQuery()), "game")));
                return;
            }
            if ("/pay/index.php".equals(path)) {
                write(ex, 200, "text/html; charset=utf-8", payPage(query(ex.getRequestURI().getRawQuery())));
                return;
            }
            List<String> posts = Arrays.asList("/login.php", "/dashboards.php", "/dashboard.php", "/gamess.php",
                    "/update-profile.php", "/payment.php");
            if (!posts.contains(path)) {
                send(ex, 404, reply(false, "Not found"));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, reply(false, "Use POST"));
                return;
            }
            JsonObject in;
            try {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                in = body.isEmpty() ? null : gson.fromJson(body, JsonObject.class);
            } catch (RuntimeException e) {
                send(ex, 400, reply(false, "Bad request"));
                return;
            }
            if (in == null) {
                in = new JsonObject();
            }
            JsonObject out;
            if (path.equals("/login.php")) {
                out = login(in);
            } else if (path.equals("/dashboards.php")) {
                out = reply(true, SUPPORT_NUMBER);
            } else if (path.equals("/dashboard.php")) {
                out = dashboard(in);
            } else if (path.equals("/gamess.php")) {
                out = bid(in);
            } else if (path.equals("/update-profile.php")) {
                out = updateProfile(in);
            } else {
                out = payment(in);
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, reply(false, "Server error"));
        } finally {
            ex.close();
        }
    }

    private JsonObject login(JsonObject in) {
        String mobile = str(in, "mobile");
        String otp = str(in, "otp");
        if (!mobile.matches("\\d{10}")) {
            return reply(false, "Enter valid mobile number");
        }
        if (otp.isEmpty()) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            otps.put(mobile, code);
            System.out.println("SMS to " + mobile + ": your matka365 OTP is " + code); // the SMS gateway's part
            return reply(true, "OTP sent to " + mobile);
        }
        if (!otp.equals(otps.get(mobile))) {
            return reply(false, "Wrong OTP");
        }
        Account a;
        synchronized (accounts) {
            a = accounts.get(mobile);
            if (a == null) {
                a = new Account(mobile);
                synchronized (a) {
                    move(a, 1000, "received", "Welcome bonus", "success", "");
                }
                accounts.put(mobile, a);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return put(reply(true, "Login successful"), "token", token, "account", "1",
                "gpay", profile(a, "gpay"), "phonepay", profile(a, "phonepay"), "paytm", profile(a, "paytm"),
                "bankname", profile(a, "bankname"), "accountno", profile(a, "accountno"), "ifsc", profile(a, "ifsc"),
                "branch", profile(a, "branch"), "bank", profile(a, "extra1"));
    }

    private JsonObject dashboard(JsonObject in) {
        Account a = session(in, "username");
        if (a == null) {
            return reply(false, SESSION_EXPIRED);
        }
        String mode = str(in, "mode");
        String kind = mode.equals("Galidisswar") ? "gali" : mode.equals("ZENVETECStarline") ? "starline" : "main";
        int now = nowMinutes();
        String today = format("dd-MM-yyyy", new Date());
        int wallet;
        synchronized (a) {
            wallet = a.wallet;
        }
        JsonObject out = put(reply(true, ""), "wallet", String.valueOf(wallet));
        JsonArray games = new JsonArray();
        JsonArray notifications = new JsonArray();
        for (Market m : markets(kind, now)) {
            String result = result(m, now, today);
            JsonObject g = put(new JsonObject(), "game_name", m.name, "game_name_hindi", m.hindi,
                    "open_time", hhmm(m.open), "close_time", hhmm(m.close),
                    "time", display(m.open) + " - " + display(m.close), "time1", display(m.open),
                    "time2", display(m.close), "market_status", m.holiday ? "0" : "1", "result", result);
            g.add("chart", chart(m.name));
            games.add(g);
            if (result.indexOf('*') < 0) {
                notifications.add(put(new JsonObject(), "remark", m.name + " result: " + result, "date", today,
                        "time", display(m.close), "amount", "", "bamount", "", "aamount", "", "type", "", "status", "",
                        "mode", ""));
            }
        }
        out.add("game", games);

        JsonArray data = new JsonArray();
        data.add(put(new JsonObject(), "md", "100", "mad", "50000", "mw", "500", "maw", "20000", "mt", "100",
                "mat", "10000", "mbt", "10", "mabt", "10000", "wb", String.valueOf(wallet), "wot", "00:00", "wct", "23:59"));
        out.add("data", data);
        out.add("notifications", notifications);
        put(out, RATES);
        put(out, "call", SUPPORT_NUMBER, "call2", SUPPORT_NUMBER, "whatsapp", SUPPORT_NUMBER,
                "email", "support@matka365.example", "useremail", "support@matka365.example", "usercall", a.mobile,
                "video1", "https://www.youtube.com/watch?v=matka365how1",
                "video2", "https://www.youtube.com/watch?v=matka365how2", "video3", "", "video4", "",
                "notification2", "Withdraw requests are taken from 00:00 to 23:59. Minimum withdraw 500 points.");
        // result2 / result3: the user's Gali Desawar / Starline notification switches
        return put(out, "result2", profile(a, "result2"), "result3", profile(a, "result3"),
                "gpay", profile(a, "gpay"), "phonepay", profile(a, "phonepay"), "paytm", profile(a, "paytm"),
                "bankname", profile(a, "bankname"), "accountno", profile(a, "accountno"), "ifsc", profile(a, "ifsc"));
    }

    /** The markets of one list, with times taken from the clock so some run and one is closed. */
    private static List<Market> markets(String kind, int now) {
        List<Market> list = new ArrayList<Market>();
        if (kind.equals("gali")) {
            list.add(new Market(kind, "DESAWAR", "\u0926\u0947\u0938\u093e\u0935\u0930", now - 30, now + 60, false));
            list.add(new Market(kind, "GALI", "\u0917\u0932\u0940", now - 10, now + 120, false));
            list.add(new Market(kind, "FARIDABAD", "\u092b\u0930\u0940\u0926\u093e\u092c\u093e\u0926", now - 120, now - 30, false));
        } else if (kind.equals("starline")) {
            list.add(new Market(kind, "STARLINE 10:00", "\u0938\u094d\u091f\u093e\u0930\u0932\u093e\u0907\u0928 10:00", now - 30, now + 60, false));
            list.add(new Market(kind, "STARLINE 13:00", "\u0938\u094d\u091f\u093e\u0930\u0932\u093e\u0907\u0928 13:00", now - 10, now + 120, false));
            list.add(new Market(kind, "STARLINE 16:00", "\u0938\u094d\u091f\u093e\u0930\u0932\u093e\u0907\u0928 16:00", now - 120, now - 30, false));
        } else {
            list.add(new Market(kind, "KALYAN", "\u0915\u0932\u094d\u092f\u093e\u0923", now - 60, now + 120, false));
            list.add(new Market(kind, "MILAN DAY", "\u092e\u093f\u0932\u0928 \u0921\u0947", now + 60, now + 180, false));
            list.add(new Market(kind, "SRIDEVI", "\u0936\u094d\u0930\u0940\u0926\u0947\u0935\u0940", now - 180, now - 60, false));
            list.add(new Market(kind, "RAJDHANI NIGHT", "\u0930\u093e\u091c\u0927\u093e\u0928\u0940 \u0928\u093e\u0907\u091f", now + 30, now + 150, true));
        }
        return list;
    }

    private static Market findMarket(String name) {
        int now = nowMinutes();
        for (String kind : new String[]{"main", "starline", "gali"}) {
            for (Market m : markets(kind, now)) {
                if (m.name.equalsIgnoreCase(name)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** {open panna, jodi, close panna} of one market on one day, derived from a hash of both. */
    private static String[] draw(String name, String date) {
        Random r = new Random((name + "|" + date).hashCode() * 0x9E3779B97F4A7C15L); // spread similar seeds
        String open = panna(r), close = panna(r);
        String jodi = "" + digitSum(open) % 10 + digitSum(close) % 10;
        return new String[]{open, jodi, close};
    }

    /** Three digits in the usual panna order (ascending, 0 counted as 10). */
    private static String panna(Random r) {
        Integer[] d = {r.nextInt(10), r.nextInt(10), r.nextInt(10)};
        Arrays.sort(d, (x, y) -> Integer.compare(x == 0 ? 10 : x, y == 0 ? 10 : y));
        return "" + d[0] + d[1] + d[2];
    }

    private static int digitSum(String s) {
        int sum = 0;
        for (char c : s.toCharArray()) {
            sum += c - '0';
        }
        return sum;
    }

    private String result(Market m, int now, String today) {
        boolean whole;
        synchronized (pending) {
            whole = declared.contains(m.name + "|" + today);
        }
        if (!whole && (m.holiday || now < m.open)) {
            return "***-**-***";
        }
        String[] d = draw(m.name, today);
        if (whole || now >= m.close) {
            return d[0] + "-" + d[1] + "-" + d[2];
        }
        return d[0] + "-" + d[1].charAt(0) + "*-***";
    }

    private JsonArray chart(String name) {
        JsonArray chart = new JsonArray();
        for (int back = 7; back >= 1; back--) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -back);
            String date = format("dd-MM-yyyy", c.getTime());
            String[] d = draw(name, date);
            chart.add(put(new JsonObject(), "date", date, "one", d[0], "two", d[1], "three", d[2]));
        }
        return chart;
    }

    private JsonObject bid(JsonObject in) {
        Account a = session(in, "mobile");
        if (a == null) {
            return reply(false, SESSION_EXPIRED);
        }
        Market m = findMarket(str(in, "game"));
        if (m == null) {
            return reply(false, "Market not found");
        }
        String timetype = str(in, "timetype");
        List<String> digits = items(str(in, timetype.equalsIgnoreCase("close") ? "closedigit" : "opendigit"));
        List<String> points = items(str(in, "amount"));
        if (digits.isEmpty() || digits.size() != points.size()) {
            return reply(false, "Invalid bid");
        }
        long total = 0;
        for (String p : points) {
            int v = toInt(p);
            if (v <= 0) {
                return reply(false, "Invalid bid");
            }
            total += v;
        }
        String gtype = str(in, "gtype");
        String type = m.kind.equals("starline") ? "sbid" : m.kind.equals("gali") ? "gbid" : "bid";
        String session = !timetype.isEmpty() ? timetype.toUpperCase(Locale.ENGLISH)
                : !gtype.isEmpty() ? gtype.toUpperCase(Locale.ENGLISH) : "JODI";
        String key = m.name + "|" + format("dd-MM-yyyy", new Date());
        synchronized (pending) {
            if (declared.contains(key)) {
                return reply(false, "Result declared, betting is closed");
            }
            synchronized (a) {
                if (total > a.wallet) {
                    return reply(false, "Insufficient balance");
                }
                List<Bid> bids = pending.computeIfAbsent(key, k -> new ArrayList<Bid>());
                for (int i = 0; i < digits.size(); i++) {
                    move(a, -toInt(points.get(i)), type,
                            "Bid on " + digits.get(i) + " (" + session + ") - " + m.name, "success", gtype);
                    bids.add(new Bid(a, digits.get(i), session, gtype, toInt(points.get(i))));
                }
            }
        }
        return reply(true, "Bid placed");
    }

    /**
     * The operator's part: declares the market's whole result of the day and settles its bids not yet
     * settled. A one-digit bid wins on its session's digit of the jodi (OPEN the first, CLOSE the
     * second), a two-digit bid on the jodi; a win pays the points at the market's rate.
     */
    private JsonObject declare(String name) {
        Market m = findMarket(name);
        if (m == null) {
            return reply(false, "Market not found");
        }
        String today = format("dd-MM-yyyy", new Date());
        String[] d = draw(m.name, today);
        String key = m.name + "|" + today;
        int settled = 0, won = 0;
        synchronized (pending) {
            declared.add(key);
            List<Bid> bids = pending.remove(key);
            for (Bid b : bids != null ? bids : Collections.<Bid>emptyList()) {
                settled++;
                String hit = b.digit.length() == 2 ? d[1] : b.session.equals("OPEN") ? d[1].substring(0, 1) : d[1].substring(1);
                if (b.digit.equals(hit)) {
                    String rate = b.digit.length() == 2 ? (m.kind.equals("gali") ? "digit5" : "digit2")
                            : m.kind.equals("starline") ? "star1" : m.kind.equals("gali") ? "digit4" : "digit1";
                    int win = b.points * rate(rate + rate.charAt(rate.length() - 1)) / rate(rate); // digit1 -> digit11
                    synchronized (b.account) {
                        move(b.account, win, "winning", "Won on " + b.digit + " (" + b.session + ") - " + m.name, "success", b.gtype);
                    }
                    won++;
                }
            }
        }
        String result = d[0] + "-" + d[1] + "-" + d[2];
        System.out.println(m.name + " result declared: " + result + ", " + settled + " bids settled, " + won + " won");
        return put(reply(true, m.name + " result: " + result), "result", result,
                "settled", String.valueOf(settled), "won", String.valueOf(won));
    }

    private static int rate(String key) {
        return toInt(RATES[Arrays.asList(RATES).indexOf(key) + 1]);
    }

    private JsonObject updateProfile(JsonObject in) {
        Account a = session(in, "mobile");
        if (a == null) {
            return reply(false, SESSION_EXPIRED);
        }
        for (String k : PROFILE_FIELDS) {
            String v = str(in, k);
            if (!v.isEmpty()) {
                a.profile.put(k, v);
            }
        }
        return reply(true, "Updated Successfully");
    }

    private JsonObject payment(JsonObject in) {
        Account a = session(in, "mobile");
        if (a == null) {
            return reply(false, SESSION_EXPIRED);
        }
        String type = str(in, "type");
        String amount = str(in, "amount");
        if (type.equals("withdraw") && !amount.isEmpty()) {
            int v = toInt(amount);
            if (v <= 0) {
                return reply(false, "Invalid amount");
            }
            String method = str(in, "tid");
            synchronized (a) {
                if (v > a.wallet) {
                    return reply(false, "Insufficient withdraw balance");
                }
                move(a, -v, "withdraw", "Withdraw request via " + method, "pending", method);
            }
            return reply(true, "Withdraw request submitted");
        }
        JsonArray data = new JsonArray();
        synchronized (a) {
            for (int i = a.entries.size() - 1; i >= 0; i--) { // newest first
                Entry e = a.entries.get(i);
                if (type.equals("passbook") || e.type.equals(type)) {
                    data.add(gson.toJsonTree(e));
                }
            }
        }
        JsonObject out = reply(true, "");
        out.add("data", data);
        return out;
    }

    private String payPage(JsonObject q) {
        String text = "Payment not completed";
        Account a = session(q, "mobile");
        int amount = toInt(str(q, "amount"));
        if (paid && a != null && amount > 0) {
            String order = str(q, "orderid");
            if (paidOrders.add(a.mobile + "|" + order)) {
                synchronized (a) {
                    move(a, amount, "received", "Points added (order " + order + ")", "success", str(q, "tid"));
                }
            }
            text = "Payment successful";
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>matka365 payment</title></head>\n<body style=\"font-family:sans-serif;text-align:center\">\n"
                + "<h2>" + text + "</h2>\n"
                + "<button onclick=\"Android.closeWebView()\">Back to app</button>\n</body></html>\n";
    }

    private static String chatReply(String msg) {
        String m = msg.toLowerCase(Locale.ENGLISH);
        if (m.contains("withdraw")) {
            return "Withdraw requests are taken between 00:00 and 23:59. Minimum withdraw is 500 points; "
                    + "the amount goes to the Google Pay, PhonePe, Paytm or bank account saved in your profile.";
        }
        if (m.contains("add") || m.contains("deposit") || m.contains("points")) {
            return "To add points open Add Points, enter an amount from 100 to 50000 and complete the payment. "
                    + "Points are credited as soon as the payment succeeds.";
        }
        if (m.contains("result")) {
            return "Open results are declared at the market's open time and close results at its close time. "
                    + "See them on the home screen and in the charts.";
        }
        if (m.contains("bid") || m.contains("play")) {
            return "To place a bid choose a running market, pick the game type, enter your digits and points "
                    + "(minimum 10) and press Submit.";
        }
        if (m.contains("contact") || m.contains("call")) {
            return "You can call or WhatsApp our support on " + SUPPORT_NUMBER + ".";
        }
        return "Thanks for asking: \"" + msg + "\". Our team will reply soon.";
    }

    /** The account of a valid token; a mobile sent alongside must be the token's own. */
    private Account session(JsonObject in, String userKey) {
        String mobile = tokens.get(str(in, "token"));
        if (mobile == null) {
            return null;
        }
        String claimed = str(in, userKey);
        if (!claimed.isEmpty() && !claimed.equals(mobile)) {
            return null;
        }
        return accounts.get(mobile);
    }

    /** Changes the wallet by delta and records the entry; the caller holds the account's lock. */
    private static void move(Account a, int delta, String type, String remark, String status, String mode) {
        a.entries.add(new Entry(remark, Math.abs(delta), a.wallet, a.wallet + delta, type, status, mode));
        a.wallet += delta;
    }

    private static String profile(Account a, String key) {
        String v = a.profile.get(key);
        return v != null ? v : key.startsWith("result") ? "0" : "";
    }

    private static JsonObject reply(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject put(JsonObject o, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    /** Items of a comma list, empty ones (a trailing comma) left out. */
    private static List<String> items(String list) {
        List<String> out = new ArrayList<String>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Lenient query parsing: split on & and =, URL-decode each part, never throw. */
    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            q.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int clamp(int minutes) {
        return Math.max(0, Math.min(23 * 60 + 59, minutes));
    }

    private static int nowMinutes() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String display(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return format("hh:mm a", c.getTime());
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        write(ex, code, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void write(HttpExchange ex, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
