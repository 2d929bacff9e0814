// Stand-in for the game's and the channel's servers, for tests and the start example; not the real server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One in-process HTTP server on 127.0.0.1:18765. /q1/* answers {"code","message","data"}, /game/* answers
 * {"status","errmsg",...}. Users, sessions, codes and orders live in memory; ids are derived from the request.
 * An order stays unpaid until {@link #markPaid(String)} is called.
 */
public final class ServerStandIn {

    public static final int PORT = 18765;

    private interface Handler {
        Map<String, Object> handle(Map<String, String> p);
    }

    private static final class User {
        String userId, userName, password, session;
        boolean visitor;
        int readNameStatus, noneKid, loginType;
    }

    private static final class Order {
        String uid, amount;
        boolean paid;
    }

    private static final class GameUser {
        String id, token;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<String, String[]> REQUIRED = new HashMap<>();

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final Map<String, GameUser> gameUsers = new HashMap<>();
    private static final Map<String, String> gameTokens = new HashMap<>();
    private static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Object> configChanges = new HashMap<>();
    private static int counter;

    private static HttpServer server;

    static {
        on("/q1/config", p -> ok(config()));
        on("/q1/sendCode", p -> {
            // No message is sent: the code is codeFor(phone), e.g. 13812345678 gives 876543, and a
            // request for the same phone replaces the earlier code.
            sentCodes.put(p.get("phone"), codeFor(p.get("phone")));
            return ok(null);
        }, "phone");
        on("/q1/login/guest", p -> ok(login(userFor("guest:" + p.get("deviceId"), null, true), 4)), "deviceId");
        on("/q1/login/phone", p -> {
            String phone = p.get("phone");
            if (!p.get("code").equals(sentCodes.get(phone))) {
                return fail("验证码错误");
            }
            // A code works for one login only, so a second phone login needs a new sendCode.
            sentCodes.remove(phone);
            return ok(login(userFor("phone:" + phone, phone, false), 1));
        }, "phone", "code");
        on("/q1/login/account", p -> {
            User user = users.get(idFor("account:" + p.get("userName")));
            // An unknown account name is registered by this first login, with the sent password,
            // instead of being refused.
            if (user == null) {
                user = userFor("account:" + p.get("userName"), p.get("userName"), false);
                user.password = p.get("password");
            } else if (!user.password.equals(p.get("password"))) {
                return fail("账号或密码错误");
            }
            return ok(login(user, 2));
        }, "userName", "password");
        on("/q1/login/oneKey", p -> ok(login(userFor("oneKey:" + p.get("token"), null, false), 3)), "token");
        on("/q1/login/refresh", p -> {
            User user = bySession(p.get("session"));
            return user == null ? fail("登录已失效") : ok(userJson(user));
        }, "session");
        on("/q1/account/recommend", p -> {
            // The account is created by its first login, with the password the client sends.
            String account = "q1u" + (++counter);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("account", account);
            data.put("password", Integer.toHexString(("pw:" + account).hashCode()));
            return ok(data);
        });
        on("/q1/auth/realName", p -> {
            User user = bySession(p.get("session"));
            if (user == null) {
                return fail("登录已失效");
            }
            // The SDK sends the name and the ID number Base64-encoded.
            int age = ageOf(new String(Base64.getDecoder().decode(p.get("idCard")), StandardCharsets.UTF_8));
            if (age < 0) {
                return fail("身份证号码错误");
            }
            user.readNameStatus = 2;
            user.noneKid = age >= 18 ? 1 : 0;
            return ok(Collections.singletonMap("age", age));
        }, "session", "name", "idCard");
        on("/q1/redPacket/check", p -> {
            User user = bySession(p.get("session"));
            if (user == null) {
                return fail("登录已失效");
            }
            String serverId = p.get("serverId");
            // No packet is stored: one counts as waiting once the user has logged in to the game
            // and a non-empty serverId is sent.
            boolean has = gameUsers.containsKey(user.userId) && serverId != null && !serverId.isEmpty();
            // The SDK reads 1073 as "a red packet waits" and 1072 as "none".
            return has ? fail(1073, "有红包") : fail(1072, "没有红包");
        }, "session");
        on("/q1/pay/query", p -> {
            Order order = orders.get(p.get("orderNo"));
            return order == null ? fail("订单不存在") : ok(Collections.singletonMap("paid", order.paid));
        }, "orderNo");
        on("/q1/report", p -> {
            reports.add(p);
            return ok(null);
        }, "event");

        on("/game/fusion/login", p -> {
            String bcUid = p.get("bcUid");
            // Only the session is checked against bcUid; src and appId must be present but their
            // values are not used.
            if (!bcUid.equals(sessions.get(p.get("sess")))) {
                return gameFail("登录校验失败");
            }
            return gameLogin(bcUid);
        }, "src", "appId", "bcUid", "sess");
        // A token the game server issued, or a one-key login token whose number makes the user.
        on("/game/login/token", p -> {
            String bcUid = gameTokens.get(p.get("token"));
            // An unknown token is not refused: it logs in a user keyed by "phone:" plus the token
            // text.
            return gameLogin(bcUid != null ? bcUid : "phone:" + p.get("token"));
        }, "token");
        on("/game/fusion/order", p -> {
            Order order = new Order();
            order.uid = p.get("uid");
            order.amount = p.get("amount");
            String orderNo = "o" + System.currentTimeMillis() + (++counter);
            orders.put(orderNo, order);
            Map<String, Object> answer = gameOk();
            answer.put("orderNo", orderNo);
            // The sign is a hash of orderNo, uid and amount; no handler here checks it afterwards.
            answer.put("sign", Integer.toHexString((orderNo + order.uid + order.amount).hashCode()));
            return answer;
        }, "uid", "amount");
        on("/game/order/check", p -> {
            Order order = orders.get(p.get("orderId"));
            if (order == null) {
                return gameFail("订单不存在");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", p.get("orderId"));
            o.put("amount", order.amount);
            o.put("pay_status", order.paid ? "1" : "0");
            Map<String, Object> answer = gameOk();
            answer.put("order", o);
            return answer;
        }, "orderId");
    }

    private ServerStandIn() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        final HttpServer s;
        try {
            // The address and port are fixed, so if the port is taken, start() throws
            // UncheckedIOException and server stays null.
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", ServerStandIn::serve);
        // The dispatcher thread inherits daemon status from the thread that starts the server.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            // Waiting for the starter thread means the server is already accepting requests when
            // start() returns.
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    public static synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("unknown order " + orderNo);
        }
        order.paid = true;
    }

    public static List<String> reports() {
        List<String> names = new ArrayList<>();
        synchronized (reports) {
            for (Map<String, String> report : reports) {
                names.add(report.get("event"));
            }
        }
        return names;
    }

    /** The parameters of the last report of this event, or null. */
    public static Map<String, String> report(String event) {
        Map<String, String> last = null;
        synchronized (reports) {
            for (Map<String, String> report : reports) {
                if (event.equals(report.get("event"))) {
                    last = report;
                }
            }
        }
        return last;
    }

    /** The paths asked so far, in order. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last 6 digits of the phone, reversed. */
    public static String codeFor(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return new StringBuilder(digits.substring(Math.max(0, digits.length() - 6))).reverse().toString();
    }

    private static void on(String path, Handler handler, String... required) {
        HANDLERS.put(path, handler);
        REQUIRED.put(path, required);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Handler handler = HANDLERS.get(path);
        int status = 200;
        Map<String, Object> answer;
        if (handler == null) {
            status = 404;
            answer = new LinkedHashMap<>();
        } else {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = parse(read(exchange.getRequestBody()), contentType);
            String missing = null;
            for (String name : REQUIRED.get(path)) {
                String value = params.get(name);
                if (missing == null && (value == null || value.isEmpty())) {
                    missing = name;
                }
            }
            if (missing != null) {
                answer = path.startsWith("/game/") ? gameFail("缺少参数" + missing) : fail("缺少参数" + missing);
            } else {
                // Handlers share the maps and counter, so each runs under the class lock, the same
                // lock that start and markPaid hold.
                synchronized (ServerStandIn.class) {
                    answer = handler.handle(params);
                }
            }
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A JSON object body (postJson) or a form body. */
    private static Map<String, String> parse(String body, String contentType) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (body.trim().isEmpty()) {
            return params;
        }
        if ((contentType != null && contentType.contains("json")) || body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return params;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /**
     * The same key always gives the same id, so a device, phone or account maps to one user across
     * logins; widening to long lets Math.abs handle Integer.MIN_VALUE.
     */
    private static String idFor(String key) {
        return "u" + Math.abs((long) key.hashCode());
    }

    /** The user for this key, created on first use. */
    private static User userFor(String key, String userName, boolean visitor) {
        String userId = idFor(key);
        User user = users.get(userId);
        if (user == null) {
            user = new User();
            user.userId = userId;
            user.userName = userName != null ? userName : (visitor ? "游客" : "q1") + userId.substring(1);
            user.visitor = visitor;
            users.put(userId, user);
        }
        return user;
    }

    /** Issues a new session (the previous one ends) and answers the user. */
    private static Map<String, Object> login(User user, int loginType) {
        if (user.session != null) {
            sessions.remove(user.session);
        }
        user.session = "s" + (++counter) + user.userId;
        user.loginType = loginType;
        sessions.put(user.session, user.userId);
        return userJson(user);
    }

    private static User bySession(String session) {
        String userId = sessions.get(session);
        return userId == null ? null : users.get(userId);
    }

    private static Map<String, Object> userJson(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user.userId);
        m.put("userName", user.userName);
        m.put("session", user.session);
        m.put("visitor", user.visitor);
        m.put("readNameStatus", user.readNameStatus);
        m.put("noneKid", user.noneKid);
        m.put("loginType", user.loginType);
        return m;
    }

    /** Age from an 18-digit id number (birth date yyyyMMdd at 6..14) against today; -1 when it is not one. */
    private static int ageOf(String idCard) {
        // Only the pattern and a real birth date are checked; the last character is not checked
        // against the others.
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(idCard.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // A birthday not yet reached this year takes one year off, e.g. a year difference of 24
        // with today in the birth month, day 14 against day 15, gives 23.
        if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static Map<String, Object> gameLogin(String bcUid) {
        boolean created = !gameUsers.containsKey(bcUid);
        if (created) {
            GameUser gameUser = new GameUser();
            gameUser.id = "g" + Math.abs((long) bcUid.hashCode());
            gameUsers.put(bcUid, gameUser);
        }
        return gameUser(bcUid, created);
    }

    private static Map<String, Object> gameUser(String bcUid, boolean created) {
        GameUser gameUser = gameUsers.get(bcUid);
        if (gameUser.token != null) {
            gameTokens.remove(gameUser.token);
        }
        gameUser.token = "t" + (++counter) + gameUser.id;
        gameTokens.put(gameUser.token, bcUid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", gameUser.id);
        user.put("token", gameUser.token);
        user.put("created", created ? "1" : "0");
        Map<String, Object> answer = gameOk();
        answer.put("user", user);
        return answer;
    }

    private static Map<String, Object> config() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("isCheckUpdate", 0);
        c.put("authMode", 1);
        c.put("protocol", true);
        c.put("showClose", true);
        c.put("showLogo", false);
        c.put("logoUrl", "");
        c.put("accountLogin", true);
        c.put("mobileLogin", true);
        c.put("guestLogin", true);
        c.put("quickLogin", true);
        c.put("oneKeyLogin", false);
        c.put("loginMode", 1);
        c.put("productName", "XXGame");
        c.put("userAgreementUrl", "http://127.0.0.1:" + PORT + "/agreement");
        c.put("privacyUrl", "http://127.0.0.1:" + PORT + "/privacy");
        c.put("showChildPrivacy", false);
        c.put("childPrivacyUrl", "");
        c.put("visitorPaySwitch", 0);
        c.put("unverifiedPaySwitch", 0);
        c.put("redPacket", true);
        c.put("reportRuleDisabled", true);
        // Keys passed to setConfig override these defaults in each later answer.
        c.putAll(configChanges);
        return c;
    }

    /** Changes one setting of the config answer, as the server's operator would. */
    public static void setConfig(String key, Object value) {
        configChanges.put(key, value);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return fail(1, message);
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    private static Map<String, Object> gameOk() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "ok");
        m.put("errmsg", "");
        return m;
    }

    private static Map<String, Object> gameFail(String errmsg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "error");
        m.put("errmsg", errmsg);
        return m;
    }
}
