// Stand-in for the shop's web API, which can't be had here (see the class comment and README.md).
package shopstub;

import com.shop.ibshop.ibshop.tools.ShamsiCalleder;
import com.shop.ibshop.ibshop.tools.convert_date;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's web API, which can't be had here. It serves every call the app makes
 * (see shared/API.md) on 127.0.0.1 from the data in stubs/shop-data.json, and does the work for
 * real in memory: it checks passwords and tokens, filters and pages the reports, keeps messages,
 * holdings and requests. The SMS the shop would send (a reset password, a revoke code) is printed
 * and kept in {@link #sms}; the payment page stands for the bank's gateway and always answers
 * unpaid.
 * Run on its own: java -cp target/classes:target/test-classes:(org.json) shopstub.ShopStub [port]
 */
public class ShopStub {

    public static final String DATA_FILE = "stubs/shop-data.json";

    public final String url;
    /** The last text "sent by SMS" to each mobile number. */
    public final Map<String, String> sms = new HashMap<>();
    /** Each API call asked of the stand-in, as "path?query body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, JSONArray> tokens = new HashMap<>();
    private final Map<String, JSONArray> pendingRevokes = new HashMap<>();
    private final Random random = new Random();
    private JSONObject data;
    private int nextId = 10000;

    public ShopStub(int port) throws IOException, JSONException {
        reload();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException, JSONException {
        ShopStub stub = new ShopStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop stand-in on " + stub.url + " (run the app with -DURL_IBShop_Link=" + stub.url + ")");
    }

    /** Starts again from the data file: what was sent and changed so far is dropped. */
    public synchronized void reload() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        tokens.clear();
        pendingRevokes.clear();
        sms.clear();
        calls.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        byte[] reply;
        try {
            if (path.equals("/svc/pay")) {
                type = "text/html; charset=utf-8";
                reply = ("<html><body><h3>درگاه پرداخت</h3><p>درخواست " + query.get("requestId")
                        + ": پرداخت انجام نشد.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/api/") || path.startsWith("/svc/")) {
                String token = exchange.getRequestHeaders().getFirst("X-CLIENT-TOKEN");
                calls.add(path + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
                reply = answer(path, query, body, tokens.get(token)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                type = "image/png";
                reply = image();
            }
        } catch (JSONException | RuntimeException e) {
            reply = ("{\"ex\":" + JSONObject.quote("درخواست نامعتبر است: " + e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The JSON answer to an API call; user is the token's owner, null for no or a bad token. */
    private Object answer(String path, Map<String, String> query, String body, JSONArray user) throws JSONException {
        Map<String, String> form = form(body);
        switch (path) {
            case "/api/login": return login(form);
            case "/api/CheckToken": return checkToken(form);
            case "/api/v1/ResetPassword": return resetPassword(form);
            case "/svc/aboutus": return data.getJSONArray("about");
            case "/svc/contactus": return data.getJSONArray("contact");
            case "/svc/Products": return products();
            case "/svc/Product": return fund(query.get("productId"));
        }
        if (user == null) {
            return error("نشست شما منقضی شده است، لطفاً دوباره وارد شوید");
        }
        JSONObject owner = userById(user.getInt(0));
        switch (path) {
            case "/svc/logout": return logout(user);
            case "/svc/ChangePassword": return changePassword(owner, form);
            case "/svc/GetUserInfo": return new JSONArray(owner.getJSONArray("info").toString()).put(owner.getJSONArray("banks"));
            case "/svc/GetMessageReceivers": return receivers(owner);
            case "/svc/GetMessages": return messages(owner, query);
            case "/svc/ReadMessage": return readMessage(owner, query.get("messageId"));
            case "/svc/AddMessage": return addMessage(owner, new JSONObject(body));
            case "/svc/RayanLisences": return holdings(owner);
            case "/svc/IssuanceRequest": return issuance(owner, form);
            case "/svc/RevokeLisenceRequest": return revoke(owner, form);
            case "/svc/VerifyRevoke": return verifyRevoke(form);
            case "/svc/RayanStatementReport": return fundReport("statements", 2, owner, query);
            case "/svc/RayanOrderReport": return fundReport("orders", 3, owner, query);
            case "/svc/requestreports": return requestReports(owner, form);
            case "/svc/paymentreports": return paymentReports(owner, form);
            default: return error("آدرس نامعتبر است");
        }
    }

    // ---- login, token, passwords

    private Object login(Map<String, String> form) throws JSONException {
        JSONObject app = data.getJSONObject("app");
        String version = form.getOrDefault("Version", "");
        if (compareVersions(version, app.getString("minVersion")) < 0) {
            return error("نسخه نرم افزار شما قدیمی است، لطفاً نسخه جدید را نصب نمایید").put("updateUrl", app.getString("updateLink"));
        }
        JSONObject user = userByName(form.get("username"));
        if (user == null || !user.getString("password").equals(form.get("password"))) {
            return error("نام کاربری یا رمز عبور اشتباه است").put("updateUrl", "");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, new JSONArray().put(user.getInt("id")).put(token));
        String update = compareVersions(version, app.getString("latestVersion")) < 0 ? app.getString("updateLink") : "";
        return new JSONArray().put(token).put(user.getInt("id")).put(user.getString("name")).put(user.getString("roles")).put("")
                .put("true").put(new JSONArray().put("").put(url + "svc").put("").put("").put("").put(update));
    }

    private Object checkToken(Map<String, String> form) throws JSONException {
        JSONArray session = tokens.get(form.get("Token"));
        JSONObject user = userByName(form.get("UserName"));
        boolean valid = session != null && user != null && session.getInt(0) == user.getInt("id")
                && user.getString("password").equals(form.get("Password"));
        return new JSONObject().put("Status", valid ? "true" : "false").put("Token", valid ? form.get("Token") : "")
                .put("Ex", valid ? "" : "نشست شما منقضی شده است");
    }

    private Object resetPassword(Map<String, String> form) throws JSONException {
        JSONObject user = userByName(form.get("UserName"));
        // The app drops the mobile's leading 0; position 12 of a user's info is the mobile.
        String mobile = user == null ? "" : user.getJSONArray("info").getString(12);
        if (user == null || !mobile.replaceFirst("^0+", "").equals(form.getOrDefault("Mobile", "").replaceFirst("^0+", ""))) {
            return error("نام کاربری و شماره موبایل با هم مطابقت ندارند");
        }
        String password = String.valueOf(100000 + random.nextInt(900000));
        user.put("password", password);
        send(mobile, "رمز عبور جدید شما: " + password);
        return new JSONObject().put("Message", "رمز عبور جدید به شماره موبایل شما پیامک شد");
    }

    private Object changePassword(JSONObject user, Map<String, String> form) throws JSONException {
        String newPassword = form.getOrDefault("NewPassword", "");
        if (!user.getString("password").equals(form.get("OldPassword"))) {
            return error("رمز عبور فعلی نادرست است");
        }
        if (newPassword.length() < 4 || !newPassword.equals(form.get("ReNewPassword"))) {
            return error("رمز عبور جدید باید حداقل ۴ حرف و با تکرار آن یکسان باشد");
        }
        user.put("password", newPassword);
        return new JSONObject().put("Message", "رمز عبور با موفقیت تغییر کرد");
    }

    private Object logout(JSONArray session) throws JSONException {
        tokens.remove(session.getString(1));
        return new JSONObject().put("Message", "خروج انجام شد");
    }

    // ---- funds and holdings

    private Object products() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONArray fund : rows("funds")) {
            rows.put(new JSONArray().put(fund.get(29)).put(fund.get(0)).put(fund.get(1)).put(fund.get(30)).put(fund.get(3)).put(fund.get(2)));
        }
        return rows;
    }

    /** A fund's 44 details, as productd_detail_Items reads them by position. */
    private JSONArray fund(String id) throws JSONException {
        for (JSONArray fund : rows("funds")) {
            if (fund.get(0).toString().equals(id)) {
                return fund;
            }
        }
        throw new IllegalArgumentException("صندوق " + id + " وجود ندارد");
    }

    /** Holding rows: [user, fund, licenseNumber, unit, date, type]. */
    private Object holdings(JSONObject user) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONArray holding : rows("holdings")) {
            if (holding.getInt(0) == user.getInt("id")) {
                JSONArray fund = fund(holding.get(1).toString());
                rows.put(new JSONArray().put(holding.get(2)).put(holding.get(3)).put(holding.get(4)).put(holding.get(5))
                        .put(fund.get(0)).put(fund.get(1)).put(fund.get(6)).put(fund.get(3)));
            }
        }
        return rows;
    }

    private Object issuance(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray fund = fund(form.get("productId"));
        long amount = Long.parseLong(form.get("Amount"));
        long units = amount / fund.getLong(30);
        if (units < fund.getInt(34) || amount > fund.getLong(37)) {
            return error("مبلغ درخواست خارج از حدود مجاز صندوق است");
        }
        int id = nextId++;
        request(id, user, fund, 1, units, fund.getLong(30));
        return new JSONArray().put(url + "svc/pay?requestId=" + id);
    }

    private Object revoke(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray holding = holding(user, form.get("ProductId"));
        long units = Long.parseLong(form.getOrDefault("Unit", "0"));
        if (holding == null || units <= 0 || units > holding.getLong(3)) {
            return error("تعداد واحد درخواستی بیش از دارایی شما در این صندوق است");
        }
        String id = String.valueOf(nextId++);
        String code = String.valueOf(10000 + random.nextInt(90000));
        pendingRevokes.put(id, new JSONArray().put(user.getInt("id")).put(holding.get(1)).put(units).put(code));
        send(user.getJSONArray("info").getString(12), "کد تأیید ابطال درخواست " + id + ": " + code);
        return new JSONArray().put(id);
    }

    private Object verifyRevoke(Map<String, String> form) throws JSONException {
        JSONArray pending = pendingRevokes.get(form.get("RequestId"));
        if (pending == null) {
            return error("درخواست ابطال یافت نشد");
        }
        if (!pending.getString(3).equals(form.get("Code"))) {
            return new JSONArray().put(false);
        }
        pendingRevokes.remove(form.get("RequestId"));
        JSONObject user = userById(pending.getInt(0));
        JSONArray holding = holding(user, pending.get(1).toString());
        holding.put(3, holding.getLong(3) - pending.getLong(2));
        JSONArray fund = fund(pending.get(1).toString());
        request(Integer.parseInt(form.get("RequestId")), user, fund, 2, pending.getLong(2), fund.getLong(6));
        return new JSONArray().put(true);
    }

    private JSONArray holding(JSONObject user, String fundId) throws JSONException {
        for (JSONArray holding : rows("holdings")) {
            if (holding.getInt(0) == user.getInt("id") && holding.get(1).toString().equals(fundId)) {
                return holding;
            }
        }
        return null;
    }

    /** Request rows: [id, user, fund, paymentId, createDate, sendDate, receipt, unitPrice, unitCount, rayanId, error, type, bankPort]. */
    private void request(int id, JSONObject user, JSONArray fund, int type, long units, long unitPrice) throws JSONException {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        data.getJSONArray("requests").put(new JSONArray().put(id).put(user.getInt("id")).put(fund.get(0)).put("").put(now)
                .put("null").put("null").put(unitPrice).put(units).put("null").put("null").put(type).put(type == 1 ? fund.get(32) : ""));
    }

    // ---- reports

    /**
     * Statement rows [user, fund, date, type, comments, debit, credit, branch] and order rows [user,
     * fund, fundUnit, orderDate, creationDate, creationTime, modificationDate, modificationTime,
     * number, type, status]: the user's rows of the fund dated in the range, without the first two.
     */
    private Object fundReport(String name, int dateColumn, JSONObject user, Map<String, String> query) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONArray row : rows(name)) {
            if (row.getInt(0) == user.getInt("id") && row.get(1).toString().equals(query.get("fundid"))
                    && inRange(row.getString(dateColumn), query.get("fromDate"), query.get("todate"))) {
                JSONArray shown = new JSONArray();
                for (int index = 2; index < row.length(); index++) {
                    shown.put(row.get(index));
                }
                rows.put(shown);
            }
        }
        return new JSONArray().put(page(rows, query.get("page"), query.get("size")));
    }

    private Object requestReports(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONArray row : rows("requests")) {
            if (row.getInt(1) == user.getInt("id") && inRange(jalali(row.getString(4)), form.get("StartDate"), form.get("EndDate"))
                    && matches(form.get("RequestId"), row.get(0)) && matches(form.get("UnitCount"), row.get(8))) {
                rows.put(new JSONArray().put(row.get(0)).put(row.get(3)).put(fund(row.get(2).toString()).get(1)).put(row.get(4))
                        .put(row.get(5)).put(row.get(6)).put(row.get(7)).put(row.get(8)).put(row.get(9)).put(row.get(10))
                        .put(row.get(11)).put(row.get(12)));
            }
        }
        return new JSONArray().put(page(rows, form.get("Page"), form.get("PageSize")));
    }

    /** Payment rows: [requestId, paymentId, user, createDate, fund, receipt, unitPrice, unitCount, resultCode, amount]. */
    private Object paymentReports(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONArray row : rows("payments")) {
            if (row.getInt(2) == user.getInt("id") && inRange(jalali(row.getString(3)), form.get("StartDate"), form.get("EndDate"))
                    && matches(form.get("RequestId"), row.get(0)) && matches(form.get("UnitCount"), row.get(7))
                    && matches(form.get("PaymentAmount"), row.get(9)) && matches(form.get("ReceiptNumber"), row.get(5))) {
                rows.put(new JSONArray().put(row.get(0)).put(row.get(1)).put(row.get(3)).put(fund(row.get(4).toString()).get(1))
                        .put(row.get(5)).put(row.get(6)).put(row.get(7)).put(row.get(8)).put(row.get(9)));
            }
        }
        return new JSONArray().put(page(rows, form.get("Page"), form.get("PageSize")));
    }

    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isEmpty() || filter.equals(value.toString());
    }

    /** Jalali dates compare as yyyyMMdd numbers; a range end missing or malformed matches nothing. */
    private static boolean inRange(String date, String from, String to) {
        try {
            long day = Long.parseLong(date.substring(0, 10).replace("/", ""));
            return Long.parseLong(from.replace("/", "")) <= day && day <= Long.parseLong(to.replace("/", ""));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String jalali(String gregorian) {
        return new convert_date().gregorian_to_jalali(Integer.parseInt(gregorian.substring(0, 4)),
                Integer.parseInt(gregorian.substring(5, 7)), Integer.parseInt(gregorian.substring(8, 10)), 0);
    }

    private static JSONArray page(JSONArray rows, String page, String size) throws JSONException {
        int pageSize = Integer.parseInt(size);
        JSONArray result = new JSONArray();
        for (int index = (Integer.parseInt(page) - 1) * pageSize; index < rows.length() && result.length() < pageSize; index++) {
            result.put(rows.get(index));
        }
        return result;
    }

    // ---- messages: [id, from, to, subject, body, time, seenTime]

    private Object receivers(JSONObject owner) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject user : users()) {
            if (user.getInt("id") != owner.getInt("id")) {
                rows.put(new JSONArray().put(user.getInt("id")).put(user.getString("name")).put(""));
            }
        }
        return rows;
    }

    private Object messages(JSONObject owner, Map<String, String> query) throws JSONException {
        boolean inbox = Boolean.parseBoolean(query.get("inbox"));
        JSONArray all = data.getJSONArray("messages");
        JSONArray rows = new JSONArray();
        for (int index = all.length() - 1; index >= 0; index--) {
            JSONArray message = all.getJSONArray(index);
            if (message.getInt(inbox ? 2 : 1) == owner.getInt("id")) {
                String other = userById(message.getInt(inbox ? 1 : 2)).getString("name");
                rows.put(new JSONArray().put(String.valueOf(inbox)).put(other).put(message.get(3)).put(message.get(5))
                        .put(message.get(6)).put(message.get(2)).put(message.get(0)));
            }
        }
        return new JSONArray().put(page(rows, query.get("page"), query.get("pageSize")));
    }

    private Object readMessage(JSONObject owner, String id) throws JSONException {
        JSONArray message = message(id);
        boolean inbox = message != null && message.getInt(2) == owner.getInt("id");
        if (message == null || (!inbox && message.getInt(1) != owner.getInt("id"))) {
            return error("پیام یافت نشد");
        }
        if (inbox && message.getString(6).isEmpty()) {
            message.put(6, now());
        }
        return new JSONArray().put(String.valueOf(inbox)).put(userById(message.getInt(1)).getString("name"))
                .put(message.get(3)).put(message.get(5)).put(message.get(4));
    }

    private Object addMessage(JSONObject owner, JSONObject sent) throws JSONException {
        int receiver;
        if (sent.has("messageId")) {
            JSONArray original = message(sent.getString("messageId"));
            if (original == null) {
                return error("پیام یافت نشد");
            }
            receiver = original.getInt(original.getInt(1) == owner.getInt("id") ? 2 : 1);
        } else {
            receiver = sent.optInt("ReceiverId", -1);
        }
        if (userById(receiver) == null || sent.optString("Subject").isEmpty() || sent.optString("Body").isEmpty()) {
            return error("گیرنده، موضوع و متن پیام را وارد نمایید");
        }
        int id = nextId++;
        data.getJSONArray("messages").put(new JSONArray().put(id).put(owner.getInt("id")).put(receiver)
                .put(sent.getString("Subject")).put(sent.getString("Body")).put(now()).put(""));
        return new JSONObject().put("messageId", String.valueOf(id));
    }

    private JSONArray message(String id) throws JSONException {
        for (JSONArray message : rows("messages")) {
            if (message.get(0).toString().equals(id)) {
                return message;
            }
        }
        return null;
    }

    // ---- helpers

    private List<JSONArray> rows(String name) throws JSONException {
        List<JSONArray> rows = new ArrayList<>();
        for (int index = 0; index < data.getJSONArray(name).length(); index++) {
            rows.add(data.getJSONArray(name).getJSONArray(index));
        }
        return rows;
    }

    private List<JSONObject> users() throws JSONException {
        List<JSONObject> users = new ArrayList<>();
        for (int index = 0; index < data.getJSONArray("users").length(); index++) {
            users.add(data.getJSONArray("users").getJSONObject(index));
        }
        return users;
    }

    private JSONObject userByName(String userName) throws JSONException {
        for (JSONObject user : users()) {
            if (user.getString("userName").equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userById(int id) throws JSONException {
        for (JSONObject user : users()) {
            if (user.getInt("id") == id) {
                return user;
            }
        }
        return null;
    }

    private void send(String mobile, String text) {
        sms.put(mobile, text);
        System.out.println("[shop stand-in] SMS to " + mobile + ": " + text);
    }

    private static String now() {
        return ShamsiCalleder.getCurrentShamsidate() + new SimpleDateFormat(" HH:mm").format(new Date());
    }

    private static JSONObject error(String text) throws JSONException {
        return new JSONObject().put("ex", text);
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int index = 0; index < Math.max(left.length, right.length); index++) {
            int difference = (index < left.length ? Integer.parseInt(left[index]) : 0) - (index < right.length ? Integer.parseInt(right[index]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    /** Form and query fields; Volley ends a form body with "&", and empty pairs are skipped. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.startsWith("{")) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    /** Every image path answers with the same small picture: a green square. */
    private static byte[] image() throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = picture.getGraphics();
        graphics.setColor(new Color(46, 125, 50));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }
}
