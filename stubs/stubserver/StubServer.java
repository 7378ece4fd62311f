/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * (POST with a JSON body, JSON answers, state in memory, seeded from a JSON file such as
 * stubs/seed.json). It does for real: login by phone, user detail/edit/delete, folders and
 * scripts per user, banners, member tiers, VIP page settings and pay settings. Billing answers
 * unpaid: orders are made and stay unpaid, the exchange code always refuses, and only a test's
 * own call to makeMember makes a user a member.
 *
 * Answers are HTTP 200 with {"status":1,...} on success and {"status":0,"result":"<text>"} when
 * refused; a body that is not a JSON object gets HTTP 400, a method other than POST HTTP 405.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String seedPath;
    /** Read-only settings from the seed: levels, channel, payConfig, vipSettings, banner. */
    private JsonObject seed;
    private List<JsonObject> users, folders, scripts, orders;
    private final Map<String, Integer> lastId = new HashMap<>();

    private StubServer(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        http = HttpServer.create(new InetSocketAddress(port), 0);
        route("/api/user/login", this::login);
        route("/api/user/detail", this::userDetail);
        route("/api/user/edit", this::userEdit);
        route("/api/user/logout", this::logout);
        route("/api/user/tourist", b -> user(b) == null ? fail("请先登录") : ok("ok"));
        route("/api/banner", b -> data(seed.get("banner").deepCopy()));
        route("/api/script/list", this::list);
        route("/api/script/delete", this::scriptDelete);
        route("/api/folder/delete", this::folderDelete);
        route("/api/script/batchMove", this::batchMove);
        route("/api/script/batchDelete", this::batchDelete);
        route("/api/script/moveIn", this::moveIn);
        route("/api/folder/edit", this::folderEdit);
        route("/api/folder/add", this::folderAdd);
        route("/api/member/list", b -> data(seed.get("levels").deepCopy()));
        route("/api/member/exchange", this::exchange);
        route("/api/pay/info", b -> {
            JsonObject inner = new JsonObject();
            inner.add("data", seed.get("vipSettings").deepCopy());
            return data(inner);
        });
        route("/api/pay/data", this::payData);
        route("/api/pay/config", b -> {
            JsonObject a = seed.getAsJsonObject("payConfig").deepCopy();
            a.addProperty("status", 1);
            return a;
        });
        route("/api/pay/requestOrder", this::requestOrder);
        route("/api/pay/order", this::payOrder);
    }

    /** Starts a server on port (0: any free port) with state read from the seed file. */
    public static StubServer start(int port, String seedPath) {
        try {
            StubServer s = new StubServer(port, seedPath);
            s.reset();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops all state and reloads the seed file. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lastId.clear();
        users = rows("users");
        folders = rows("folders");
        scripts = rows("scripts");
        orders = rows("orders");
    }

    /** The only way to make a member: sets member_time (seconds since the epoch) of the token's user. */
    public synchronized void makeMember(String token, int memberTime) {
        JsonObject u = byToken(token);
        if (u == null) throw new IllegalArgumentException("unknown token");
        u.addProperty("member_time", memberTime);
    }

    /** The live settings read from the seed (levels, channel, payConfig, ...), for a test to vary until the next reset. */
    public synchronized JsonObject seed() {
        return seed;
    }

    /** All orders made so far, as a JSON array (for tests). */
    public synchronized String ordersJson() {
        return GSON.toJson(orders);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        String seedPath = args.length > 0 ? args[0] : "stubs/seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StubServer s = start(port, seedPath);
        System.out.println("StubServer on http://localhost:" + s.port() + "/ seeded from " + seedPath);
    }

    // ---- plumbing ----

    private void route(String path, Function<JsonObject, JsonObject> handler) {
        http.createContext(path, ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals(path)) {
                    send(ex, 404, fail("not found"));
                } else if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, fail("POST only"));
                } else {
                    JsonElement body;
                    try {
                        body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        body = null;
                    }
                    if (body == null || !body.isJsonObject()) {
                        send(ex, 400, fail("请求格式错误"));
                    } else {
                        JsonObject answer;
                        synchronized (this) {
                            answer = handler.apply(body.getAsJsonObject());
                        }
                        send(ex, 200, answer);
                    }
                }
            } catch (RuntimeException e) {
                send(ex, 500, fail("server error: " + e));
            } finally {
                ex.close();
            }
        });
    }

    private static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> list = new ArrayList<>();
        int max = 0;
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject().deepCopy());
                Integer id = num(e.getAsJsonObject().get("id"));
                if (id != null) max = Math.max(max, id);
            }
        }
        lastId.put(key, max);
        return list;
    }

    private int newId(String key) {
        int id = lastId.get(key) + 1;
        lastId.put(key, id);
        return id;
    }

    private static JsonObject ok(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("result", result);
        return o;
    }

    private static JsonObject fail(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("result", result);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A whole number from a JSON number or numeric text, else null. */
    private static Integer num(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            BigDecimal d = new BigDecimal(e.getAsString().trim());
            return d.stripTrailingZeros().scale() <= 0 ? d.intValueExact() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private JsonObject byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : users) if (token.equals(str(u, "token"))) return u;
        return null;
    }

    private JsonObject user(JsonObject body) {
        return byToken(str(body, "token"));
    }

    private static boolean mine(JsonObject row, JsonObject u) {
        return num(u.get("id")).equals(num(row.get("user_id")));
    }

    /** The row with this id owned by user u, else null. */
    private static JsonObject owned(List<JsonObject> list, Integer id, JsonObject u) {
        if (id == null) return null;
        for (JsonObject r : list) if (id.equals(num(r.get("id"))) && mine(r, u)) return r;
        return null;
    }

    private static String text(JsonObject body, String key) {
        String s = str(body, key);
        return s == null ? "" : s.trim();
    }

    // ---- users ----

    private JsonObject login(JsonObject b) {
        String phone = text(b, "phone");
        if (phone.isEmpty()) return fail("请输入手机号");
        JsonObject u = null;
        for (JsonObject r : users) if (phone.equals(str(r, "phone"))) u = r;
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", newId("users"));
            u.addProperty("phone", phone);
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.add("avatar", JsonNull.INSTANCE);
            u.addProperty("invite_code", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
            u.add("member_time", JsonNull.INSTANCE);
            users.add(u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("token", str(u, "token"));
        JsonObject a = data(d);
        a.addProperty("result", "登录成功");
        return a;
    }

    private JsonObject userDetail(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "name", "avatar", "invite_code", "member_time"}) {
            d.add(k, u.has(k) ? u.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        return data(d);
    }

    private JsonObject userEdit(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        String name = text(b, "name");
        if (name.isEmpty()) return fail("请输入昵称");
        u.addProperty("name", name);
        if (!text(b, "avatar").isEmpty()) u.addProperty("avatar", text(b, "avatar"));
        return ok("修改成功");
    }

    /** Deletes the token's account with its folders, scripts and orders. */
    private JsonObject logout(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        Integer id = num(b.get("id")), uid = num(u.get("id"));
        if (id != null && id != 0 && !id.equals(uid)) return fail("只能注销自己的账号");
        users.remove(u);
        for (List<JsonObject> list : List.of(folders, scripts, orders)) {
            list.removeIf(r -> uid.equals(num(r.get("user_id"))));
        }
        return ok("注销成功");
    }

    private JsonObject exchange(JsonObject b) {
        if (user(b) == null) return fail("请先登录");
        if (text(b, "invite_code").isEmpty()) return fail("请输入兑换码");
        return fail("兑换码无效或已使用");
    }

    // ---- folders and scripts ----

    private JsonObject list(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject f : folders) {
            if (!mine(f, u)) continue;
            JsonObject r = new JsonObject();
            r.add("id", f.get("id"));
            r.add("title", f.get("title"));
            r.addProperty("content", "");
            r.addProperty("sfolder_id", 0);
            out.add(r);
        }
        for (JsonObject s : scripts) {
            if (!mine(s, u)) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "title", "content", "sfolder_id"}) r.add(k, s.get(k));
            out.add(r);
        }
        return data(out);
    }

    private JsonObject scriptDelete(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject s = owned(scripts, num(b.get("id")), u);
        if (s == null) return fail("台本不存在");
        scripts.remove(s);
        return ok("删除成功");
    }

    /** Deletes a folder; its scripts stay, in no folder (sfolder_id -1). */
    private void removeFolder(JsonObject f) {
        folders.remove(f);
        for (JsonObject s : scripts) {
            if (num(f.get("id")).equals(num(s.get("sfolder_id"))) && num(f.get("user_id")).equals(num(s.get("user_id")))) {
                s.addProperty("sfolder_id", -1);
            }
        }
    }

    private JsonObject folderDelete(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject f = owned(folders, num(b.get("id")), u);
        if (f == null) return fail("台本夹不存在");
        removeFolder(f);
        return ok("删除成功");
    }

    private JsonObject moveIn(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject s = owned(scripts, num(b.get("id")), u);
        if (s == null) return fail("台本不存在");
        JsonObject f = owned(folders, num(b.get("folder_id")), u);
        if (f == null) return fail("台本夹不存在");
        s.add("sfolder_id", f.get("id"));
        return ok("操作成功");
    }

    private JsonObject folderEdit(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject f = owned(folders, num(b.get("id")), u);
        if (f == null) return fail("台本夹不存在");
        if (text(b, "title").isEmpty()) return fail("请输入名称");
        f.addProperty("title", text(b, "title"));
        return ok("修改成功");
    }

    private JsonObject folderAdd(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        if (text(b, "title").isEmpty()) return fail("请输入名称");
        JsonObject f = new JsonObject();
        f.addProperty("id", newId("folders"));
        f.add("user_id", u.get("id"));
        f.addProperty("title", text(b, "title"));
        folders.add(f);
        JsonObject a = ok("创建成功");
        JsonObject d = new JsonObject();
        d.add("id", f.get("id"));
        a.add("data", d);
        return a;
    }

    /** The "list" field: a JSON string (or array) of {"id":..,"sfolder_id":..}; null if malformed or empty. */
    private static JsonArray selection(JsonObject b) {
        try {
            JsonElement e = b.get("list");
            if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
            if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return null;
            for (JsonElement r : e.getAsJsonArray()) {
                if (!r.isJsonObject() || num(r.getAsJsonObject().get("id")) == null) return null;
            }
            return e.getAsJsonArray();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static boolean isFolderRow(JsonElement r) {
        Integer sf = num(r.getAsJsonObject().get("sfolder_id"));
        return sf != null && sf == 0;
    }

    private JsonObject batchDelete(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonArray sel = selection(b);
        if (sel == null) return fail("请选择选项");
        List<JsonObject> fs = new ArrayList<>(), ss = new ArrayList<>();
        for (JsonElement r : sel) {
            boolean folder = isFolderRow(r);
            JsonObject row = owned(folder ? folders : scripts, num(r.getAsJsonObject().get("id")), u);
            if (row == null) return fail(folder ? "台本夹不存在" : "台本不存在");
            (folder ? fs : ss).add(row);
        }
        scripts.removeAll(ss);
        fs.forEach(this::removeFolder);
        return ok("删除成功");
    }

    private JsonObject batchMove(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonArray sel = selection(b);
        if (sel == null) return fail("请选择选项");
        JsonObject f = owned(folders, num(b.get("folder_id")), u);
        if (f == null) return fail("台本夹不存在");
        List<JsonObject> ss = new ArrayList<>();
        for (JsonElement r : sel) {
            if (isFolderRow(r)) return fail("请勿选择文件夹");
            JsonObject s = owned(scripts, num(r.getAsJsonObject().get("id")), u);
            if (s == null) return fail("台本不存在");
            ss.add(s);
        }
        for (JsonObject s : ss) s.add("sfolder_id", f.get("id"));
        return ok("移动成功");
    }

    // ---- member tiers and billing (unpaid) ----

    private JsonObject channel() {
        return seed.getAsJsonArray("channel").get(0).getAsJsonObject();
    }

    private JsonObject payData(JsonObject b) {
        JsonObject a = ok("ok");
        JsonArray channels = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("channel")) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.remove("merchant");
            o.remove("order");
            channels.add(o);
        }
        JsonArray levels = new JsonArray();
        for (JsonElement l : seed.getAsJsonArray("levels")) {
            JsonObject s = l.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"id", "title", "money", "day_time"}) o.add(k, s.get(k));
            o.add("original_money", s.get("originalMoney"));
            o.addProperty("status", 1);
            levels.add(o);
        }
        JsonObject sw = new JsonObject(), vs = seed.getAsJsonObject("vipSettings");
        for (String k : new String[]{"is_head", "head_id", "is_top", "is_exchange", "material_id", "visit_id", "remark_id"}) {
            if (vs.has(k)) sw.add(k, vs.get(k));
        }
        a.add("channel", channels);
        a.add("level", levels);
        a.add("switch", sw);
        return a;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the request and records an unpaid order; answers the order row, or a refusal (status 0). */
    private JsonObject makeOrder(JsonObject b) {
        JsonObject u = user(b);
        if (u == null) return fail("请先登录");
        JsonObject level = null;
        for (JsonElement l : seed.getAsJsonArray("levels")) {
            Integer id = num(l.getAsJsonObject().get("id"));
            if (id != null && id.equals(num(b.get("level_id")))) level = l.getAsJsonObject();
        }
        if (level == null) return fail("会员套餐不存在");
        Integer payType = num(b.get("pay_type"));
        JsonObject ch = channel();
        if (payType == null || (payType != 1 && payType != 2)
                || !Integer.valueOf(1).equals(num(ch.get(payType == 1 ? "is_pay_wx" : "is_pay_ali")))) {
            return fail("已暂停支付业务");
        }
        BigDecimal amount = new BigDecimal(str(level, "money"));
        if (payType == 2) amount = amount.subtract(new BigDecimal(str(ch, "discount"))).max(BigDecimal.ZERO);
        int id = newId("orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("user_id", u.get("id"));
        o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id));
        o.add("level_id", level.get("id"));
        o.addProperty("day_time", num(level.get("day_time")));
        o.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("pay_type", payType);
        o.addProperty("merchant_type", str(b, "merchant_type"));
        o.addProperty("status", "unpaid");
        orders.add(o);
        return o;
    }

    /** Aggregate-cashier order: PayItem shape, fields from the seed channel's "order" template. */
    private JsonObject requestOrder(JsonObject b) {
        JsonObject o = makeOrder(b);
        if (o.has("result")) return o;
        String no = str(o, "order_no"), amount = str(o, "amount");
        JsonObject d = new JsonObject();
        for (Map.Entry<String, JsonElement> e : channel().getAsJsonObject("order").entrySet()) {
            d.addProperty(e.getKey(), e.getValue().getAsString().replace("{order_no}", no).replace("{amount}", amount));
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String goods = "会员" + str(o, "day_time") + "天";
        d.addProperty("mer_order_no", no);
        d.addProperty("order_no", no);
        d.addProperty("order_amt", amount);
        d.addProperty("total_fee", amount);
        d.addProperty("create_time", now);
        d.addProperty("transtime", now);
        d.addProperty("expire_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 1800_000)));
        d.addProperty("create_ip", text(b, "ip"));
        d.addProperty("member_ip", text(b, "ip"));
        d.addProperty("terminal_info", text(b, "terminal_info"));
        d.addProperty("goods_name", goods);
        d.addProperty("title", goods);
        d.addProperty("body", goods);
        d.addProperty("status", "unpaid");
        d.addProperty("sign", md5(no + amount + str(d, "mer_key")));
        JsonObject type = new JsonObject();
        type.add("pay_type", o.get("pay_type"));
        type.add("merchant", o.get("merchant_type"));
        JsonObject a = data(d);
        a.addProperty("result", "下单成功");
        a.add("type", type);
        return a;
    }

    /** Platform SDK order: WeChat pay parameters (pay_type 1) or an Alipay order string. */
    private JsonObject payOrder(JsonObject b) {
        JsonObject o = makeOrder(b);
        if (o.has("result")) return o;
        String no = str(o, "order_no"), amount = str(o, "amount");
        JsonObject m = channel().getAsJsonObject("merchant");
        if (num(o.get("pay_type")) == 1) {
            JsonObject d = new JsonObject();
            d.addProperty("appId", str(m, "wx_app_id"));
            d.addProperty("partnerId", str(m, "wx_partner_id"));
            // The prepay id is built from the order number. WeChat Pay issues a real prepay id
            // from its unified-order call, so WeChat knows nothing of this one.
            d.addProperty("prepayId", "wx" + no);
            d.addProperty("nonceStr", md5(no).substring(0, 16));
            d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("packageValue", "Sign=WXPay");
            // The sign is an uppercase MD5 of the order number and amount alone. WeChat Pay's app
            // signature covers the payment parameters together with the merchant key, so a real
            // WeChat client would refuse this value.
            d.addProperty("sign", md5(no + amount).toUpperCase());
            return data(d);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", no);
        biz.addProperty("total_amount", amount);
        biz.addProperty("subject", "会员" + str(o, "day_time") + "天");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The string declares sign_type=RSA2 but carries an MD5 hex digest as sign. Alipay's RSA2
        // expects an RSA-SHA256 signature over the sorted parameters, so the real Alipay SDK would
        // reject this order string; the PayTask shown here ignores orderInfo altogether.
        String order = "app_id=" + str(m, "ali_app_id") + "&biz_content=" + enc(biz.toString())
                + "&charset=utf-8&format=json&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(ts)
                + "&version=1.0&sign=" + md5(no + amount);
        return data(new JsonPrimitive(order));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
