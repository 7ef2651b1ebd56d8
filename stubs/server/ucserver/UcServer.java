// A plain stand-in for the maker's servers uc.gamecenter.example and uc.vendor.example, for tests and the
// example only: HTTPS on 127.0.0.1:443 (the JVM gets -Djdk.net.hosts.file=stubs/hosts), accounts in memory,
// each JSON reply built from what the request sends. Any other path answers a small HTML page.
package ucserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.Certificates;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class UcServer implements HttpHandler {
    public static final List<String> HOSTS = Arrays.asList("uc.gamecenter.example", "uc.vendor.example");
    // Robolectric loads this class once per sandbox, but com.sun.* classes are shared: the running
    // server and its certificate are kept JVM-wide so a later class loader takes the server over.
    private static final String KEY = "ucserver.UcServer.running";
    /**
     * Set on the first start in this class loader and never cleared, so every later start returns
     * the same object and its accounts; tests empty it with reset.
     */
    private static UcServer instance;

    private static final class Account {
        int userId;
        String userName;
        String password;
        String token;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private int nextUserId;
    private int nextOrder;
    private int isForce;
    private String downloadUrl;
    private String updateLog;
    private String tel;
    private boolean adv;
    private JsonObject loginExtras;
    private JsonObject configuration;

    private UcServer() { reset(); }

    /** Starts the server once per JVM (later calls reuse it) and makes HttpsURLConnection trust it. */
    public static synchronized UcServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            Object[] running = (Object[]) System.getProperties().get(KEY);
            UcServer s = new UcServer();
            String certPem;
            // When an earlier class loader left a server running on port 443, only its handler is
            // swapped and the stored certificate PEM is reused, because the port can be bound once
            // per JVM.
            if (running != null) {
                ((HttpsServer) running[0]).removeContext("/");
                ((HttpsServer) running[0]).createContext("/", s);
                certPem = (String) running[1];
            } else {
                HeldCertificate.Builder b = new HeldCertificate.Builder().commonName(HOSTS.get(0));
                for (String h : HOSTS) {
                    b.addSubjectAlternativeName(h);
                }
                HeldCertificate cert = b.addSubjectAlternativeName("localhost").build();
                HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(serverCerts.sslContext()));
                server.createContext("/", s);
                server.start();
                certPem = cert.certificatePem();
                System.getProperties().put(KEY, new Object[]{server, certPem});
            }
            // This changes JVM-wide defaults: connections using the default socket factory trust
            // only the generated certificate, and the two example hosts pass the hostname check.
            HandshakeCertificates client = new HandshakeCertificates.Builder()
                    .addTrustedCertificate(Certificates.decodeCertificatePem(certPem)).build();
            HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
            final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) ->
                    HOSTS.contains(host) || previous.verify(host, session));
            instance = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("UcServer cannot start", e);
        }
    }

    /** Clears accounts, records and settings. */
    public synchronized void reset() {
        accounts.clear();
        received.clear();
        // After each reset, user ids start at 10001 and order counters at 1; for example, the
        // first reg.do returns userId 10001 and the next one returns 10002.
        nextUserId = 10001;
        nextOrder = 1;
        setUpdate(0, "", "");
        adv = false;
        tel = "400-000-0000";
        loginExtras = new JsonObject();
        JsonArray third = new JsonArray();
        third.add(obj("logo", "https://uc.gamecenter.example/third/qq.png",
                "url", "https://uc.gamecenter.example/third/login.do", "name", "QQ"));
        configuration = obj("title", obj("img", "", "text", "ZallaTo"), "thirdPartyLogin", third);
    }

    public synchronized void setUpdate(int isForce, String downloadUrl, String log) {
        this.isForce = isForce;
        this.downloadUrl = downloadUrl;
        this.updateLog = log;
    }

    public synchronized void setAdv(boolean on) { adv = on; }

    /** The customer service number; an empty one is answered with a non-zero status. */
    public synchronized void setTel(String tel) { this.tel = tel; }

    /** Fields merged into every account reply (e.g. isBindCard, statusIDC, notices, accounts). */
    public synchronized void setLoginExtras(JSONObject extras) {
        loginExtras = extras == null ? new JsonObject() : JsonParser.parseString(extras.toString()).getAsJsonObject();
    }

    /** What openGame.do answers: the title's image and text, and the third-party login entries. */
    public synchronized void setConfiguration(String titleImg, String titleText, JSONArray thirdPartyLogin) {
        configuration = obj("title", obj("img", titleImg, "text", titleText),
                "thirdPartyLogin", JsonParser.parseString(thirdPartyLogin.toString()));
    }

    /** The form parameters of each request made to that path ("/user/reg.do" or "user/reg.do"), oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = received.get(path.startsWith("/") ? path : "/" + path);
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(l);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parseForm(body.hasNext() ? body.next() : "", p);
        JsonObject reply = answer(path, p);
        // Unknown paths get HTTP 200 with an HTML page and are not recorded, so received lists
        // only requests that were answered with JSON.
        if (reply == null) {
            send(ex, "text/html", "<html><head><title>" + path + "</title></head><body><p>" + path + "</p></body></html>");
            return;
        }
        List<Map<String, String>> l = received.get(path);
        if (l == null) {
            l = new ArrayList<>();
            received.put(path, l);
        }
        l.add(p);
        // Failures are also sent with HTTP 200; only the JSON status field (1 instead of 0) tells
        // them apart.
        send(ex, "application/json", reply.toString());
    }

    private JsonObject answer(String path, Map<String, String> p) {
        String name = p.get("userName");
        String password = p.get("password");
        String token = p.get("token");
        Account byToken = token == null ? null : findToken(token);
        switch (path) {
            case "/user/reg.do":
                if (empty(name) || empty(password)) {
                    return fail("用户名或密码不能为空");
                }
                if (accounts.containsKey(name)) {
                    return fail("用户名已存在");
                }
                return ok("注册成功", account(create(name, password), false));
            case "/user/login.do": {
                Account a = name == null ? null : accounts.get(name);
                if (a == null) {
                    return fail("用户不存在");
                }
                return a.password.equals(password) ? ok("登录成功", account(a, false)) : fail("密码错误");
            }
            case "/user/random.do": {
                String n;
                do {
                    // Guest names are "yk" plus 8 digits, drawn again if the name is taken; only
                    // this reply carries the generated password.
                    n = "yk" + randomOf("0123456789", 8);
                } while (accounts.containsKey(n));
                return ok("注册成功", account(create(n, randomOf("abcdefghijkmnpqrstuvwxyz23456789", 8)), true));
            }
            case "/user/token.do":
                // A token is fixed when the account is created and is never replaced or expired,
                // so it keeps working for token.do, sms, exit, submitExtraData and getOrder until
                // reset.
                return byToken == null ? fail("token无效") : ok("登录成功", account(byToken, false));
            case "/sms/sendUserInfo.do":
                if (byToken == null) {
                    return fail("token无效");
                }
                String mobile = p.get("mobile");
                return mobile != null && mobile.matches("\\d{11}") ? ok("发送成功", obj()) : fail("手机号码格式错误");
            case "/sdk/customer.do":
                return empty(tel) ? fail("暂无客服电话") : ok("成功", obj("tel", tel));
            case "/sdk/openGame.do":
                return ok("成功", configuration);
            case "/sdk/gameUpdate.do":
                return ok("成功", obj("isForce", isForce, "downloadUrl", downloadUrl, "updateLog", updateLog));
            case "/sdk/getADV.do":
                return ok("成功", obj("id", 1, "advStatus", adv ? 1 : 0,
                        "adLitImage", "https://uc.gamecenter.example/adv/small.png",
                        "advImage", "https://uc.gamecenter.example/adv/big.png",
                        "advUrl", "https://uc.gamecenter.example/adv/page.do", "adTitle", "活动", "adSubTitle", "新服开启"));
            case "/stat/exit.do":
            case "/sdk/submitExtraData.do": // a token, where one is sent, must be known
                return empty(token) || byToken != null ? ok("成功", obj()) : fail("token无效");
            case "/uc/pay/getOrder.do": {
                if (byToken == null) {
                    return fail("token无效");
                }
                String m = p.get("money");
                // money must be 1 to 9 digits, so "100" gives 100, while "1.5", "-3" or a
                // ten-digit value counts as 0 and fails; the order id is "ZT", the current millis,
                // then the counter.
                int money = m != null && m.matches("\\d{1,9}") ? Integer.parseInt(m) : 0;
                if (money <= 0) {
                    return fail("金额错误");
                }
                return ok("下单成功", obj("orderId", "ZT" + System.currentTimeMillis() + nextOrder++, "money", money,
                        "productName", p.get("productName"), "cpOrderID", p.get("cpOrderID")));
            }
            default:
                return null;
        }
    }

    private Account create(String name, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.userName = name;
        a.password = password;
        a.token = randomOf("0123456789abcdef", 32);
        accounts.put(name, a);
        return a;
    }

    private Account findToken(String token) {
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject account(Account a, boolean withPassword) {
        JsonObject d = obj("userId", a.userId, "userName", a.userName, "token", a.token);
        if (withPassword) {
            d.addProperty("password", a.password);
        }
        JsonObject rest = obj("niceName", a.userName, "isBindCard", 1, "statusIDC", 0,
                "accounts", new JsonArray(), "notices", new JsonArray());
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : loginExtras.entrySet()) {
            d.add(e.getKey(), e.getValue().deepCopy());
        }
        return d;
    }

    /** A JSON object from key, value pairs (values: JsonElement, Number or text). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(String msg, JsonObject data) { return obj("status", 0, "msg", msg, "data", data); }

    private static JsonObject fail(String msg) { return obj("status", 1, "msg", msg); }

    private String randomOf(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
