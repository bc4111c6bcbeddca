/*
 * STAND-IN for the game's sign-in/billing backend (the SDK's base URL), for local runs and tests:
 * a plain JDK HTTP server on 127.0.0.1 with in-memory accounts, codes and orders. It decodes the
 * AesUtil body, checks the GenerateSign sign and answers every TopSDKModule path with
 * {"code":0,"msg":"success","data":{...}} or {"code":<error>,"msg":"..."}; a GET gets a small page.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkBackendServer {

    public static final int DEFAULT_PORT = 18766;
    static final String AES_KEY = "0123456789abcdef"; // yzx.sdk.aes_key
    static final String APP_KEY = "testappkey";       // yzx.sdk.app_key

    private static final String TOKEN_BAD = "token invalid, please sign in again";
    private static final String CODE_BAD = "verification code is wrong";
    private static final String NEEDS_TOKEN = "|/user/logintoken|/user/changepassword|/user/resetusername"
            + "|/user/bindEmail|/user/resetBindEmail|/user/authentication|/user/ucurl|";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object(); // guards the store; not the class lock stop() holds
    private static HttpServer server;
    private static Map<String, User> users, tokens, third;
    private static Map<String, String> codes;
    private static Map<String, Order> orders;
    private static int nextId, failCode;
    private static String failMsg, initNotice, loginNotice;

    static final class User {
        String userid, openid, username, password, token, email;
        int resetflag, isauth;
    }

    static final class Order {
        String ordernum, sku, currency;
        double price;
        boolean delivered;
    }

    /** Starts on 127.0.0.1 with an empty store; port 0 picks a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        synchronized (LOCK) {
            users = new HashMap<>();
            tokens = new HashMap<>();
            third = new HashMap<>();
            codes = new HashMap<>();
            orders = new HashMap<>();
            nextId = 100001;
            failCode = 0;
            initNotice = "";
            loginNotice = "";
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SdkBackendServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("SDK backend stand-in on http://127.0.0.1:" + port);
    }

    /** The next POST answers this error code and message instead of its normal answer. */
    public static void failNext(int code, String msg) {
        synchronized (LOCK) { failCode = code; failMsg = msg; }
    }

    /** Notice text sent by /comm/init ("" = none). */
    public static void setInitNotice(String text) {
        synchronized (LOCK) { initNotice = text; }
    }

    /** Notice text sent with every login answer ("" = none). */
    public static void setLoginNotice(String text) {
        synchronized (LOCK) { loginNotice = text; }
    }

    /** The code last "sent" to this email, or null. */
    public static String codeFor(String email) {
        synchronized (LOCK) { return codes.get(email.toLowerCase()); }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String out;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(ex.getRequestMethod())) {
            out = "<html><body><h3>" + path + "</h3></body></html>";
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> p;
            try {
                p = params(decrypt(read(ex.getRequestBody())));
            } catch (Exception e) {
                p = null;
            }
            synchronized (LOCK) {
                out = GSON.toJson(answer(path, p));
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static Map<String, Object> answer(String path, Map<String, String> p) {
        if (p == null) {
            return err(1000, "bad request");
        }
        if (!md5(p.get("ts") + p.get("sdkverid") + p.get("packetid") + p.get("uuid") + APP_KEY).equals(p.get("sign"))) {
            return err(1000, "sign error");
        }
        if (failCode != 0) {
            int c = failCode;
            failCode = 0;
            return err(c, failMsg);
        }
        User u = tokens.get(p.get("token"));
        if (u == null && NEEDS_TOKEN.contains("|" + path + "|")) {
            return err(1004, TOKEN_BAD);
        }
        String account = p.get("account");
        switch (path) {
            case "/comm/init":
                return ok(map("notice", map("content", initNotice), "visitor_popup", "1",
                        "privacy_protocol_url", base() + "/privacy", "register_protocol_url", base() + "/protocol",
                        "share", map("fb_url", base() + "/share"), "facebookurl", base() + "/facebook"));
            case "/user/collinfo":
                return byOpenid(p.get("openid")) == null ? err(1004, "unknown user") : ok(map());
            case "/user/logintoken":
                return ok(userData(u));
            case "/user/loginvisitor": {
                String name;
                do {
                    name = "guest" + digits(6);
                } while (users.containsKey(name));
                return ok(userData(newUser(name, "pw" + digits(6), 1)));
            }
            case "/user/login": {
                User x = users.get(account);
                if (x == null || !x.password.equals(p.get("password"))) {
                    return err(1002, "wrong account or password");
                }
                return ok(userData(login(x)));
            }
            case "/user/register":
                if (account.isEmpty() || p.get("password").isEmpty() || users.containsKey(account)) {
                    return err(1001, "account already exists or is empty");
                }
                return ok(userData(newUser(account, p.get("password"), 0)));
            case "/user/thirdlogin":
            case "/user/loginphone": {
                boolean phone = path.endsWith("phone");
                String id = phone ? p.get("phone") : p.get("openid");
                if (id.isEmpty() || (phone ? !codeOk(id, p.get("code")) : p.get("input_token").isEmpty())) {
                    return phone ? err(1005, CODE_BAD) : err(1003, "third-party sign-in failed");
                }
                String key = (phone ? "phone" : p.get("type")) + ":" + id;
                User x = third.get(key);
                if (x == null) {
                    x = newUser((phone ? "phone" : "11".equals(p.get("type")) ? "google" : "facebook") + nextId, null, 0);
                    users.remove(x.username);
                    third.put(key, x);
                }
                return ok(userData(login(x)));
            }
            case "/user/changepassword": {
                if (!p.get("password").equals(u.password) || p.get("newpassword").isEmpty()) {
                    return err(1002, "wrong password");
                }
                u.password = p.get("newpassword");
                return ok(userData(u));
            }
            case "/user/resetpassword": {
                User x = byEmail(p.get("email"));
                if (!codeOk(p.get("email"), p.get("code"))) {
                    return err(1005, CODE_BAD);
                }
                if (x == null || p.get("newpassword").isEmpty()) {
                    return err(1006, "this email is not bound to an account");
                }
                x.password = p.get("newpassword");
                codes.remove(p.get("email").toLowerCase());
                return ok(userData(x));
            }
            case "/user/resetusername":
                if (account.isEmpty() || p.get("newpassword").isEmpty() || (users.containsKey(account) && users.get(account) != u)) {
                    return err(1001, "account already exists or is empty");
                }
                users.remove(u.username);
                u.username = account;
                u.password = p.get("newpassword");
                u.resetflag = 0;
                users.put(account, u);
                return ok(userData(u));
            case "/user/ucurl":
                return ok(map("url", base() + "/usercenter?openid=" + u.openid));
            case "/comm/validateEmailCode": {
                String email = p.get("email");
                String t = p.get("type");
                User owner = byEmail(email);
                if (("3".equals(t) || "4".equals(t)) && u == null) {
                    return err(1004, TOKEN_BAD);
                }
                if ("2".equals(t) && owner == null || "3".equals(t) && owner != u) {
                    return err(1006, "this email is not bound to the account");
                }
                if (("1".equals(t) || "4".equals(t)) && owner != null) {
                    return err(1006, "this email is already bound");
                }
                codes.put(email.toLowerCase(), digits(6));
                return ok(map());
            }
            case "/comm/checkcode":
                return ok(map("status", codeOk(p.get("target"), p.get("code")) ? 1 : 0));
            case "/user/bindEmail":
            case "/user/resetBindEmail": {
                boolean reset = path.endsWith("resetBindEmail");
                String email = reset ? p.get("newEmail") : p.get("email");
                if (reset && !p.get("email").equalsIgnoreCase(String.valueOf(u.email))) {
                    return err(1006, "this email is not bound to the account");
                }
                if (!codeOk(email, reset ? p.get("newCode") : p.get("code")) || reset && !codeOk(p.get("email"), p.get("code"))) {
                    return err(1005, CODE_BAD);
                }
                if (byEmail(email) != null) {
                    return err(1006, "this email is already bound");
                }
                codes.remove(email.toLowerCase());
                codes.remove(p.get("email").toLowerCase());
                u.email = email;
                return ok(userData(u));
            }
            case "/user/authentication":
                u.isauth = 1;
                return ok(userData(u));
            case "/pay/dopay": {
                // paybill: the price in cents; the store SKU is named after it
                if (byOpenid(p.get("openid")) == null || !p.get("paybill").matches("[1-9][0-9]*")) {
                    return err(1007, "order refused");
                }
                Order o = new Order();
                o.ordernum = "YZX" + System.currentTimeMillis() + digits(4);
                o.sku = "sku_" + p.get("paybill");
                o.price = Double.parseDouble(p.get("paybill"));
                o.currency = p.get("currency").isEmpty() ? "USD" : p.get("currency");
                orders.put(o.ordernum, o);
                return ok(map("ordernum", o.ordernum, "sku", o.sku));
            }
            case "/pay/notifyDeliver": {
                Order o = orders.get(p.get("orderNum"));
                if (o == null || !o.sku.equals(p.get("productID")) || p.get("purchasesToken").isEmpty() || o.delivered) {
                    return err(1007, "order not found, not matching or already delivered");
                }
                o.delivered = true;
                return ok(map("price", o.price, "currency", o.currency));
            }
            case "/pay/orderstatus": {
                Order o = orders.get(p.get("ordernum"));
                return o == null ? err(1007, "order not found") : ok(map("ordernum", o.ordernum, "status", o.delivered ? 1 : 0));
            }
            default:
                return err(404, "unknown path " + path);
        }
    }

    private static User newUser(String name, String pw, int resetflag) {
        User u = new User();
        u.userid = String.valueOf(nextId++);
        u.openid = md5("openid" + u.userid).substring(0, 16);
        u.username = name;
        u.password = pw;
        u.resetflag = resetflag;
        users.put(name, u);
        return login(u);
    }

    /** A new token for each sign-in; the old one stops working. */
    private static User login(User u) {
        tokens.remove(u.token);
        u.token = md5(u.userid + RANDOM.nextLong());
        tokens.put(u.token, u);
        return u;
    }

    // every account holds exactly one live token, so tokens.values() lists all accounts
    private static User byOpenid(String openid) {
        return tokens.values().stream().filter(u -> u.openid.equals(openid)).findFirst().orElse(null);
    }

    private static User byEmail(String email) {
        return tokens.values().stream().filter(u -> email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    private static boolean codeOk(String target, String code) {
        return !code.isEmpty() && code.equals(codes.get(target.toLowerCase()));
    }

    private static Map<String, Object> userData(User u) {
        long ts = System.currentTimeMillis() / 1000;
        return map("openid", u.openid, "userid", u.userid, "password", u.password, "token", u.token,
                "sign", md5(u.openid + u.token + ts + APP_KEY), "username", u.username,
                "resetflag", u.resetflag, "isauth", u.isauth, "isbindemail", u.email == null ? 0 : 1,
                "timestamp", ts, "service_url", base() + "/service", "authtype", "0",
                "notice", map("content", loginNotice),
                "auth", Arrays.asList(map("popupnum", 3), map("popupnum", 3)));
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "success", "data", data);
    }

    private static Map<String, Object> err(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decrypt(String body) throws Exception {
        byte[] all = Base64.getDecoder().decode(body.trim());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /** JSON object to strings; whole numbers lose Gson's ".0"; missing keys read as "". */
    private static Map<String, String> params(String json) {
        Map<?, ?> raw = GSON.fromJson(json, Map.class);
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        for (Map.Entry<?, ?> e : raw.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                v = String.valueOf(((Double) v).longValue());
            }
            if (v != null) {
                p.put(String.valueOf(e.getKey()), String.valueOf(v));
            }
        }
        return p;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
