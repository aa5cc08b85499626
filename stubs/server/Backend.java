package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend, which can't be had: the sns API (v2.0 through the OkHttp builds,
 * v3.0 through Retrofit), the mall API, the open platform, the ad, report and upload hosts. It runs on
 * 127.0.0.1 and keeps everything in memory: accounts, sessions, sync records per user, shared groups,
 * profile, collections, likes, read marks, beans, received tasks and invite codes. Lists that no one posts come from JSON files under the
 * data folder given to {@link #start(File)}, one file per path (e.g. {@code v3.0/launch/launchs.json}
 * holds what goes inside the envelope; an array of entries is looked up by id); with no file the answer is empty
 * (the launch config, upgrade info and incomes: neutral ones). Payments, VIP purchase,
 * top-up, withdrawals and third-party sign-in are refused; ad requests answer no ad. Themes are owned once paid
 * in beans, or bought for nothing when free or unlocked by rating or sharing.
 * Requests that reach it as an HTTP proxy (absolute URI) are routed by path the same way.
 */
public final class Backend implements HttpHandler {

    /** One route: returns what goes inside the envelope, or throws {@link Refused}. */
    interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A refusal: the HTTP status for v2 answers, the code and message in the body. */
    static final class Refused extends Exception {
        final int status;
        final String code;

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** An account: its profile (what get_user_info returns), what it synced, its beans and invite code. */
    static final class Account {
        final JSONObject profile = new JSONObject();
        String account;
        String password;
        long usn;
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> beansFlow = new ArrayList<>();
        final Set<String> goodsOwned = new HashSet<>();
        final Set<String> themesOwned = new HashSet<>();
        final Set<String> tasksReceived = new HashSet<>();
        final String invite = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        Account invitedBy;
    }

    /** A shared book group and the records its members pushed. */
    static final class Group {
        String id;
        int owner;
        long created;
        long usn;
        final List<Integer> members = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    final class Call {
        String method;
        String key;
        final Map<String, String> query = new HashMap<>();
        JSONObject body = new JSONObject();
        String token;

        String q(String name) {
            String value = query.get(name);
            return value != null ? value : body.optString(name, "");
        }

        Account user() throws Refused {
            Account account = sessions.get(token);
            if (account == null) throw new Refused(401, "u001", "登录失效");
            return account;
        }
    }

    private static final int RAW = 0, NODE = 1, ECHO = 2;
    /** The files (and routes) that hold themes: the shop list, my list and the detail. */
    private static final String[] THEME_FILES = {"v2.0/theme/get_theme_list", "v2.0/theme/get_my_theme_list", "v2.0/theme/get_theme_detail"};

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> envelopes = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsSent = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Set<String>> marks = new HashMap<>();
    private final Random random = new Random();

    private Backend(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        try {
            table();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a backend on an ephemeral port of 127.0.0.1, reading lists from dataDir (may be null). */
    public static Backend start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    /** Starts a backend on the given port of 127.0.0.1 (0: any free one). */
    public static Backend start(File dataDir, int port) throws IOException {
        Backend backend = new Backend(dataDir, port);
        backend.server.start();
        return backend;
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public InetSocketAddress address() {
        return server.getAddress();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" by SMS to a phone ("86-..."), as its owner would read it; null if none. */
    public synchronized String smsCode(String phone) {
        return smsSent.get(phone);
    }

    private void table() throws JSONException {
        // accounts and profile (v2)
        raw("v2.0/user/send_sms_code", c -> sendSms(c.q("phone")));
        raw("v2.0/user/check_sms_code", c -> result(c.q("sms_code").equals(smsSent.get(c.q("phone"))), "验证码错误"));
        raw("v2.0/user/signup", c -> signup(c.q("account"), c.q("password"), c.q("sms_code")));
        raw("v2.0/user/login", c -> login(c.q("account"), c.q("password")));
        // read whole (OAuthClient) and as {"code":0,"result":{...}} (UpdateUserInfoPresenter): both shapes in one body
        raw("v2.0/user/get_user_info", c -> new JSONObject(c.user().profile.toString()).put("result", c.user().profile));
        raw("v2.0/user/info", c -> updateProfile(c.user(), c.body));
        raw("v2.0/user/check_password_valid", c -> result(c.q("password").equals(c.user().password), "原密码不正确"));
        raw("v2.0/user/update_password", c -> updatePassword(c.user(), c.q("old_password"), c.q("new_password")));
        raw("v2.0/user/forget_password", c -> forgetPassword(c.q("account"), c.q("password"), c.q("sms_code")));
        raw("v2.0/user/bind_phone", c -> bindPhone(c.user(), c));
        raw("v2.0/user/update_phone", c -> bindPhone(c.user(), c));
        for (String key : new String[]{"v2.0/user/thirdlogin", "v2.0/user/bind_account", "v2.0/user/unbind_account",
                "v2.0/qqConnectPink", "v2.0/oauth/authorize", "v2.0/oauth/access_token", "v2.0/oauth/get_user_info",
                "v3.0/thirdlogin", "v1.0/mall/thirdlogin", "signup/mobile"}) {
            raw(key, c -> refuse(403, "u028", "第三方登录不可用"));
        }
        // code login/register (mall) and its SMS
        node("v1.0/mall/user/send_reg_sms", c -> ((JSONObject) sendSms(c.q("mobile"))).put("need_register", find(c.q("mobile")) == null ? 1 : 0));
        node("v1.0/mall/signup", c -> codeLogin(c.q("mobile"), c.q("password"), c.q("verification_code")));
        node("v1.0/mall/user/info", c -> mallUser(c.user()));

        // sync (v2)
        raw("v2.0/sync/getSyncState", c -> syncState(c.user()));
        raw("v2.0/sync/syncPull", c -> pull(c.user().records, c, "afterUSN", "maxEntries"));
        raw("v2.0/sync/syncPush", c -> push(c.user(), c.body));
        raw("v2.0/sync/syncUpdate", c -> update(c.user(), c.q("guid"), c.body.optString("content", null)));
        raw("v2.0/sync/syncDelete", c -> update(c.user(), c.q("guid"), null));
        raw("v2.0/sync/syncDeleteList", c -> deleteList(c.user(), c.body.optJSONArray("guids")));
        raw("v2.0/pink_data/get_pink_data", c -> result(false, "未绑定粉粉账号"));
        raw("v2.0/pink_data/get_pink_queue_status", c -> new JSONObject().put("status", 3));

        // shared books (v2)
        raw("v2.0/group/create", c -> createGroup(c.user(), c.body.optInt("authority")));
        raw("v2.0/group/info", c -> groupInfo(group(c.q("group_id"))));
        raw("v2.0/group/join", c -> joinGroup(c.user(), group(c.q("group_id"))));
        raw("v2.0/group/out", c -> leaveGroup(c.user(), group(c.q("group_id"))));
        raw("v2.0/group/my_group", c -> myGroups(c.user()));
        raw("v2.0/group/pull", c -> pull(member(c.user(), group(c.q("group_id"))).records, c, "USN", "limit"));
        raw("v2.0/group/push", c -> groupPush(c.user(), member(c.user(), group(c.q("group_id"))), c.body));
        raw("v2.0/group/update", c -> groupUpdate(c.user(), c.q("guid"), c.body.optString("content", null)));
        raw("v2.0/group/delete", c -> groupUpdate(c.user(), c.q("guid"), null));

        // messages, collections and likes
        raw("v2.0/message/list", c -> messages(c, list("v2.0/message/list"), c.query.containsKey("start")));
        raw("v2.0/message/mycollect", c -> messages(c, marked(c, "message_collect", list("v2.0/message/list"), "id"), false));
        raw("v2.0/message/detail", c -> messageDetail(c));
        raw("v2.0/message/collect", c -> new JSONObject().put("result", true)
                .put("msg", toggle(c, "message_collect", c.q("message_id")) ? "收藏成功" : "已取消收藏"));
        raw("v2.0/message/praise", c -> new JSONObject().put("result", true)
                .put("msg", toggle(c, "message_praise", c.q("message_id")) ? "点赞成功" : "已取消点赞"));
        node("v3.0/komoi/collect/collect", c -> collect(c, true));
        node("v3.0/komoi/collect/uncollect", c -> collect(c, false));
        node("v3.0/komoi/collect/list", c -> new JSONObject().put("status", true)
                .put("list", first(marked(c, "goods", all("goods_id"), "goods_id"), c.q("limit"))));
        node("v3.0/komoi/article/like", c -> new JSONObject().put("like", toggle(c, "article", c.q("id")) ? 1 : 0));
        node("v3.0/komoi/article/like_list", c -> new JSONObject().put("list", marked(c, "article", all("id"), "id")));

        // payments, VIP, top-up and withdrawals: unpaid or refused, but for themes free, unlocked or paid in beans
        raw("v2.0/theme/buy", c -> unlockTheme(c.user(), c.q("theme_id")));
        raw("v2.0/beans/payment", c -> "theme".equals(c.q("goods_type")) ? payTheme(c.user(), c.q("goods_id")) : result(false, "支付未开通"));
        raw("v2.0/beans/create_ping_order", c -> refuse(402, "u041", "支付未完成"));
        raw("v2.0/beans/check_order", c -> refuse(402, "u041", "没有此订单"));
        raw("v3.0/shop/goods/buy", c -> buy(c.user(), c.q("id")));
        for (String key : new String[]{"v3.0/payment/web_buy", "v3.0/komoi/payment/payment", "v1.0/mall/user/upgrade_vip",
                "v3.0/komoi/user/take_rights", "v1.0/mall/user/take_reward", "v1.0/mall/envelope/open",
                "v1.0/mall/envelope/take", "v1.0/mall/withdraw/send_sms", "v1.0/mall/withdraw/set_account",
                "v1.0/mall/withdraw/create"}) {
            node(key, c -> refuse(402, "402", "支付未完成"));
        }
        node("v1.0/mall/withdraw/list", c -> new JSONObject().put("list", new JSONArray()));

        // ads: no ad
        raw("xf/pink/req", c -> noAd());
        raw("v3.0/ad/request", c -> noAd());
        raw("v1/getad", c -> noAd());
        node("an/show_report", c -> new JSONObject());
        raw("an/click_report", c -> new JSONObject());
        raw("status.php", c -> new JSONObject());
        envelopes.put("unionad/sdk/settings", ECHO);
        routes.put("unionad/sdk/settings", c -> new JSONObject().put("ads", new JSONArray()));
        raw("v2.0/upyun/getUploadSign", c -> refuse(403, "u016", "上传不可用"));

        // acknowledgements of what the app reports
        for (String key : new String[]{"v2.0/beans/gift_open", "v3.0/push/register_v1", "v3.0/service/label#POST"}) {
            raw(key, c -> result(true, ""));
        }

        // beans and invite codes per account; a route named with its method answers before the data folder's one
        raw("v2.0/beans/receive_beans", c -> earn(received(c.user(), c.q("behavior")), entry("v2.0/beans/get_job_list", "job_list", "code", c.q("behavior")), "dou", "job_name"));
        raw("v2.0/beans/add_beans", c -> earn(c.user(), entry("v2.0/beans/get_welfare_list", "list", "id", c.q("behavior")), "beans", "title"));
        raw("v3.0/service/checkin#POST", c -> checkIn(c.user(), (JSONObject) read("v3.0/service/checkin", new JSONObject())));
        raw("v2.0/beans/get_beans_list#GET", c -> beansFlow(c.user(), Integer.parseInt(c.q("offset")), Integer.parseInt(c.q("length"))));
        raw("v3.0/shop/goods/detail#GET", c -> owned(sessions.get(c.token), (JSONObject) read("v3.0/shop/goods/detail", new JSONObject())));
        raw("v2.0/beans/get_recommend_list#GET", c -> ((JSONObject) read("v2.0/beans/get_recommend_list", new JSONObject()))
                .put("rec_code", c.user().invite).put("isRec", c.user().invitedBy != null));
        raw("v2.0/beans/set_recommend_code", c -> invite(c.user(), c.q("recommend_code")));
        node("v1.0/mall/user/set_invite#POST", c -> invite(c.user(), c.q("invite_code")));

        // lists read from the data folder: raw bodies, then Retrofit nodes, then node lists
        for (String key : new String[]{"v2.0/version/android", "v2.0/service/exchangerate", "v2.0/service/data_push",
                "v2.0/service/data_push_week", "v2.0/theme/get_theme_list", "v2.0/theme/get_my_theme_list",
                "v2.0/theme/get_theme_detail", "v2.0/theme/get_wonderful_list", "v2.0/comm/list", "v2.0/comm/detail",
                "v2.0/comm/like_list", "v2.0/community/detail", "v2.0/community/like_list", "v2.0/phone/price_list",
                "v2.0/phone/order_list", "v2.0/beans/get_beans_list", "v2.0/beans/get_job_list",
                "v2.0/beans/get_welfare_list", "v2.0/beans/get_gift", "v2.0/beans/get_recommend_list",
                "v3.0/launch/launchs", "v3.0/launch/banks", "v3.0/service/label", "v3.0/service/checkin",
                "v3.0/service/achievement", "v3.0/service/medal", "v3.0/shop/goods/list", "v3.0/shop/goods/detail",
                "v3.0/shop/order/list", "v3.0/eb/goods/list", "ua"}) {
            raw(key, data(key, new JSONObject()));
        }
        for (String key : new String[]{"v3.0/komoi/eb/recommend_ticket", "v3.0/komoi/eb/channel", "v3.0/komoi/eb/category",
                "v3.0/komoi/eb/all_category", "v3.0/komoi/eb/special", "v3.0/komoi/eb/special_article",
                "v3.0/komoi/eb/search", "v3.0/komoi/eb/share", "v3.0/komoi/eb/detail", "v3.0/komoi/eb/brand",
                "v3.0/komoi/eb/jd_list", "v3.0/komoi/eb/pdd_list", "v3.0/komoi/eb/list", "v3.0/komoi/article/list",
                "v3.0/komoi/article/detail", "v3.0/komoi/article/good_list", "v3.0/komoi/article/channel_detail",
                "v3.0/komoi/article/share_img", "v3.0/komoi/add_share", "v3.0/komoi/charge/list",
                "v3.0/komoi/user/rights", "v3.0/komoi/user/card_info", "v3.0/komoi/user/card_list",
                "v3.0/komoi/common/upgrade_info", "v3.0/komoi/red_packet_info", "v3.0/komoi/red_packet_list",
                "v3.0/komoi/red_packet", "v1.0/mall/user/shareinfo", "v1.0/mall/user/set_invite",
                "v1.0/mall/user/fans", "v1.0/mall/user/incomes", "v1.0/mall/user/jd/incomes",
                "v1.0/mall/user/pdd/incomes", "v1.0/mall/envelope/list", "v1.0/mall/orders",
                "v1.0/mall/jd/orders", "v1.0/mall/pdd/orders"}) {
            node(key, data(key, new JSONObject().put("list", new JSONArray())));
        }
        // with no file, the launch config holds what the app reads unchecked: a version offering no update, no channels
        raw("v3.0/launch/launchs", data("v3.0/launch/launchs", new JSONObject().put("kemengjie", new JSONArray())
                .put("version", new JSONObject().put("version", "1.0").put("is_forced_update", 0))));
        // and the upgrade info no images or conditions, the three incomes a zero balance and commission
        node("v3.0/komoi/common/upgrade_info", data("v3.0/komoi/common/upgrade_info",
                new JSONObject().put("imgs", new JSONArray()).put("condition", new JSONArray())));
        for (String key : new String[]{"v1.0/mall/user/incomes", "v1.0/mall/user/jd/incomes", "v1.0/mall/user/pdd/incomes"}) {
            node(key, data(key, new JSONObject().put("balance", new JSONObject()).put("commission", new JSONObject())));
        }
        // the store's own channels (no channel asked) are read from the top of the body, the others from result
        Route category = routes.get("v3.0/komoi/eb/category");
        raw("v3.0/komoi/eb/category", c -> c.q("channel").isEmpty() ? category.answer(c)
                : new JSONObject().put("code", 0).put("msg", "").put("result", category.answer(c)));
        // lookups in those files: the entry with the asked id, the goods whose title holds the keyword
        node("v3.0/komoi/eb/detail", c -> entry("v3.0/komoi/eb/detail", "goods_id", c.q("goods_id")));
        node("v3.0/komoi/eb/special", c -> entry("v3.0/komoi/eb/special", "id", c.q("id")));
        raw("v2.0/theme/get_theme_detail", c -> entry("v2.0/theme/get_theme_detail", "id", c.q("theme_id")));
        node("v3.0/komoi/eb/search", c -> search(c.q("content")));
        // the themes this user (if signed in) owns answer own 1
        for (String key : THEME_FILES) {
            Route themes = routes.get(key);
            raw(key, c -> themesOwned(sessions.get(c.token), themes.answer(c)));
        }
        // the tasks this user (if signed in) received answer complete 2
        Route tasks = routes.get("v2.0/beans/get_job_list");
        raw("v2.0/beans/get_job_list", c -> tasksReceived(sessions.get(c.token), (JSONObject) tasks.answer(c)));
        node("v3.0/komoi/user/buy_list", data("v3.0/komoi/user/buy_list", new JSONArray()));
        node("v3.0/komoi/order/search", data("v3.0/komoi/order/search", new JSONArray()));
    }

    private void raw(String key, Route route) {
        routes.put(key, route);
        envelopes.put(key, RAW);
    }

    private void node(String key, Route route) {
        routes.put(key, route);
        envelopes.put(key, NODE);
    }

    private Route data(String key, Object empty) {
        defaults.put(key, empty);
        return c -> read(key, empty);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            if ("CONNECT".equals(exchange.getRequestMethod())) throw new Refused(403, "9999", "no tunnel");
            Call call = call(exchange);
            Route route = routes.get(call.key + "#" + call.method);
            if (route == null) route = routes.get(call.key);
            if (route == null) {
                File file = new File(dataDir, call.key);
                if (dataDir == null || !file.isFile()) throw new Refused(404, "9999", "not found: " + call.key);
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
                return;
            }
            int envelope = envelopes.get(call.key + (routes.containsKey(call.key + "#" + call.method) ? "#" + call.method : ""));
            try {
                Object data;
                synchronized (this) {
                    data = route.answer(call);
                }
                text = envelope == RAW ? String.valueOf(data)
                        : new JSONObject().put("code", envelope == ECHO ? 1 : 0).put("msg", "").put(envelope == ECHO ? "data" : "result", data).toString();
            } catch (Refused refused) {
                if (envelope == RAW || refused.status == 401) throw refused;
                text = new JSONObject().put("code", refused.status).put("msg", refused.getMessage()).toString();
            }
        } catch (Refused refused) {
            status = refused.status;
            text = "{\"code\":\"" + refused.code + "\",\"msg\":\"" + refused.getMessage() + "\"}";
        } catch (Exception e) {
            status = 500;
            text = "{\"code\":\"9999\",\"msg\":\"" + e + "\"}";
        }
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the route key (path without the host segment), query, body and session token of a request. */
    private Call call(HttpExchange exchange) throws IOException, JSONException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath().replaceAll("^/+|/+$", "");
        int slash = path.indexOf('/');
        if (slash > 0 && path.substring(0, slash).matches(".*[a-z]\\.[a-z].*|.*:\\d+")) {
            path = path.substring(slash + 1);
        }
        call.key = path;
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) call.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) call.body = new JSONObject(body);
        call.token = exchange.getRequestHeaders().getFirst("sessiontoken");
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object refuse(int status, String code, String message) throws Refused {
        throw new Refused(status, code, message);
    }

    private static JSONObject result(boolean ok, String failure) throws JSONException {
        return new JSONObject().put("result", ok).put("msg", ok ? "成功" : failure);
    }

    // ---- data folder

    private Object read(String key, Object empty) throws IOException, JSONException {
        File file = new File(dataDir, key + ".json");
        if (dataDir == null || !file.isFile()) return empty;
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }

    /** The items of a data file: the array itself, or the "list" inside it. */
    private JSONArray list(String key) throws IOException, JSONException {
        Object data = read(key, new JSONArray());
        return data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).optJSONArray("list") == null
                ? new JSONArray() : ((JSONObject) data).getJSONArray("list");
    }

    /** The entry whose field has the value, from a file that holds an array of entries; a file of one entry is that entry. */
    private Object entry(String key, String field, String value) throws Exception {
        Object data = read(key, defaults.get(key));
        if (!(data instanceof JSONArray)) return data;
        for (int i = 0; i < ((JSONArray) data).length(); i++) {
            if (((JSONArray) data).getJSONObject(i).optString(field).equals(value)) return ((JSONArray) data).get(i);
        }
        throw new Refused(404, "u025", "没有此id的数据，请检查参数");
    }

    /** The goods of the search file whose title holds the keyword. */
    private Object search(String keyword) throws IOException, JSONException {
        JSONArray goods = list("v3.0/komoi/eb/search"), found = new JSONArray();
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).optString("title").contains(keyword)) found.put(goods.get(i));
        }
        return new JSONObject().put("list", found);
    }

    /** Every object in the data folder's files that carries the field, by its value. */
    private Map<String, JSONObject> all(String field) throws IOException, JSONException {
        Map<String, JSONObject> found = new HashMap<>();
        for (String key : defaults.keySet()) collect(read(key, defaults.get(key)), field, found);
        return found;
    }

    private static void collect(Object json, String field, Map<String, JSONObject> found) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.has(field)) found.put(object.optString(field), object);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) collect(object.opt(keys.next()), field, found);
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) collect(((JSONArray) json).opt(i), field, found);
        }
    }

    // ---- accounts

    private Object sendSms(String phone) throws JSONException {
        smsSent.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return new JSONObject().put("result", true).put("msg", "验证码已发送");
    }

    private Account find(String account) {
        for (Account a : accounts) if (a.account.equals(account)) return a;
        return null;
    }

    private Object signup(String account, String password, String smsCode) throws Exception {
        if (!smsCode.equals(smsSent.get(account))) throw new Refused(400, "u023", "验证码错误");
        if (find(account) != null) throw new Refused(400, "u027", "该账号已被注册");
        smsSent.remove(account);
        return session(register(account, password));
    }

    private Account register(String account, String password) throws JSONException {
        Account a = new Account();
        a.account = account;
        a.password = password;
        long now = System.currentTimeMillis();
        String phone = account.replaceFirst("^86-", "");
        a.profile.put("id", accounts.size() + 1).put("objectId", UUID.randomUUID().toString())
                .put("username", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
                .put("createdTime", now).put("updatedTime", now).put("sex", 0).put("avatar", "").put("province", 0)
                .put("city", 0).put("birthday", 0).put("role", 0).put("beans", "0").put("authDataList", new JSONArray().put(new JSONObject()
                .put("id", accounts.size() + 1).put("type", 5).put("username", phone).put("def", 0)));
        accounts.add(a);
        return a;
    }

    private JSONObject session(Account a) throws JSONException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        return new JSONObject().put("sessionToken", token);
    }

    private Object login(String account, String password) throws Exception {
        Account a = find(account);
        if (a == null) throw new Refused(400, "u032", "此用户不存在");
        if (!a.password.equals(password)) throw new Refused(400, "u020", "密码错误！");
        return session(a);
    }

    private Object codeLogin(String mobile, String password, String code) throws Exception {
        if (!code.equals(smsSent.get(mobile))) throw new Refused(400, "400", "验证码错误");
        smsSent.remove(mobile);
        Account a = find(mobile);
        if (a == null) a = register(mobile, password);
        return new JSONObject().put("token", session(a).getString("sessionToken"));
    }

    private Object updateProfile(Account a, JSONObject changes) throws JSONException {
        for (String field : new String[]{"username", "sex", "birthday", "avatar", "role", "province", "city"}) {
            if (changes.has(field)) a.profile.put(field, changes.get(field));
        }
        a.profile.put("updatedTime", System.currentTimeMillis());
        return result(true, "");
    }

    private Object updatePassword(Account a, String oldPassword, String newPassword) throws Exception {
        if (!a.password.equals(oldPassword)) throw new Refused(400, "u024", "原密码不正确");
        a.password = newPassword;
        return result(true, "");
    }

    private Object forgetPassword(String account, String password, String smsCode) throws Exception {
        Account a = find(account);
        if (a == null) throw new Refused(400, "u032", "此用户不存在");
        if (!smsCode.equals(smsSent.remove(account))) throw new Refused(400, "u023", "验证码错误");
        a.password = password;
        return result(true, "密码已重置");
    }

    private Object bindPhone(Account a, Call c) throws Exception {
        if (!c.q("sms_code").equals(smsSent.remove(c.q("account")))) throw new Refused(400, "u023", "验证码错误");
        if (find(c.q("account")) != null) throw new Refused(400, "u027", "该账号已被绑定");
        a.account = c.q("account");
        if (!c.q("password").isEmpty()) a.password = c.q("password");
        return result(true, "绑定成功");
    }

    private Object mallUser(Account a) throws JSONException {
        return new JSONObject().put("uid", a.profile.getInt("id")).put("username", a.profile.optString("username"))
                .put("avatar", a.profile.optString("avatar")).put("mobile", a.account.replaceFirst("^86-", ""))
                .put("reg_time", (int) (a.profile.getLong("createdTime") / 1000)).put("vip_level", 0).put("vip", 0).put("invite_code", a.invite)
                .put("agent", new JSONObject().put("image", "").put("action", "")).put("withdraw", new JSONObject().put("alipay", ""));
    }

    /** Takes another account's invite code, once. */
    private Object invite(Account a, String code) throws Exception {
        Account inviter = null;
        for (Account other : accounts) if (other != a && other.invite.equals(code)) inviter = other;
        if (inviter == null) throw new Refused(400, "u039", "邀请码无效");
        if (a.invitedBy != null) throw new Refused(400, "u040", "不能重复被邀请");
        a.invitedBy = inviter;
        return result(true, "");
    }

    // ---- beans

    /** The entry of a data file's list whose field holds the value; an empty one when none does. */
    private JSONObject entry(String key, String listName, String field, String value) throws Exception {
        JSONArray items = ((JSONObject) read(key, new JSONObject())).optJSONArray(listName);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(field))) return items.getJSONObject(i);
        }
        return new JSONObject();
    }

    /** Adds to the balance (takes away when negative) and writes the change into the beans flow. */
    private static void beans(Account a, int change, String detail) throws JSONException {
        if (change == 0) return;
        a.profile.put("beans", String.valueOf(Integer.parseInt(a.profile.getString("beans")) + change));
        a.beansFlow.add(0, new JSONObject().put("detail", detail).put("beans_num", Math.abs(change))
                .put("type", change > 0 ? 1 : 2).put("created_time", System.currentTimeMillis() / 1000));
    }

    /** Notes the task as received by the account. */
    private static Account received(Account a, String code) {
        a.tasksReceived.add(code);
        return a;
    }

    private static Object tasksReceived(Account a, JSONObject answer) throws JSONException {
        JSONArray jobs = answer.optJSONArray("job_list");
        for (int i = 0; a != null && jobs != null && i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (a.tasksReceived.contains(job.optString("code"))) job.put("complete", 2);
        }
        return answer;
    }

    /** Credits what a task or welfare entry gives for it. */
    private static Object earn(Account a, JSONObject entry, String amount, String title) throws JSONException {
        beans(a, entry.optInt(amount), entry.optString(title));
        return result(true, "").put("beans", entry.optInt(amount));
    }

    private static Object checkIn(Account a, JSONObject day) throws JSONException {
        beans(a, day.optInt("beans"), "签到");
        return day;
    }

    private static Object beansFlow(Account a, int offset, int length) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = offset; i < a.beansFlow.size() && i < offset + length; i++) page.put(a.beansFlow.get(i));
        return new JSONObject().put("beans_list", page);
    }

    /** The goods detail, marked owned when this user (if signed in) bought it. */
    private static Object owned(Account a, JSONObject answer) throws JSONException {
        JSONObject detail = answer.optJSONObject("detail");
        if (a != null && detail != null && a.goodsOwned.contains(detail.optString("id"))) detail.put("own", 1);
        return answer;
    }

    /** Spends the goods' price in beans when the balance covers it; the goods are then owned. */
    private Object buy(Account a, String id) throws Exception {
        JSONObject goods = entry("v3.0/shop/goods/list", "list", "id", id);
        JSONObject detail = ((JSONObject) read("v3.0/shop/goods/detail", new JSONObject())).optJSONObject("detail");
        if (detail != null && id.equals(detail.optString("id"))) goods = detail;
        if (!goods.has("beans")) throw new Refused(400, "u025", "没有此id的数据，请检查参数");
        if (goods.optInt("beans") > Integer.parseInt(a.profile.getString("beans"))) return new JSONObject().put("msg", "萌豆余额不足");
        beans(a, -goods.optInt("beans"), "兑换" + goods.optString("title"));
        a.goodsOwned.add(id);
        return new JSONObject().put("msg", "").put("detail", goods.put("own", 1));
    }

    /** The theme with the id in the theme list, my-theme list or detail file; an empty one when none holds it. */
    private JSONObject theme(String id) throws Exception {
        for (String key : THEME_FILES) {
            JSONArray themes = themes(read(key, new JSONArray()));
            for (int i = 0; i < themes.length(); i++) {
                if (id.equals(themes.getJSONObject(i).optString("id"))) return themes.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** The themes of a theme file or answer: its array, the "list" inside it, or the one theme it is. */
    private static JSONArray themes(Object data) {
        JSONArray list = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).optJSONArray("list");
        return list != null ? list : new JSONArray().put(data);
    }

    /** Marks own 1 on the themes of a list, or on a detail, that this user (if signed in) owns. */
    private static Object themesOwned(Account a, Object answer) throws JSONException {
        JSONArray themes = themes(answer);
        for (int i = 0; a != null && i < themes.length(); i++) {
            JSONObject theme = themes.optJSONObject(i);
            if (theme != null && a.themesOwned.contains(theme.optString("id"))) theme.put("own", 1);
        }
        return answer;
    }

    /** Spends a theme's price in beans when the balance covers it; the theme is then owned. */
    private Object payTheme(Account a, String id) throws Exception {
        JSONObject theme = theme(id);
        if (!theme.has("beans")) throw new Refused(400, "u025", "没有此id的数据，请检查参数");
        if (theme.optInt("beans") > Integer.parseInt(a.profile.getString("beans"))) return result(false, "萌豆余额不足");
        beans(a, -theme.optInt("beans"), "购买皮肤" + theme.optString("title"));
        a.themesOwned.add(id);
        return result(true, "");
    }

    /** A free theme (type 0) or one unlocked by rating or sharing (type 1) becomes owned; others must be paid. */
    private Object unlockTheme(Account a, String id) throws Exception {
        int type = theme(id).optInt("type", -1);
        if (type != 0 && type != 1) throw new Refused(402, "u038", "支付未完成");
        a.themesOwned.add(id);
        return new JSONObject().put("result", true);
    }

    // ---- sync

    private Object syncState(Account a) throws JSONException {
        return new JSONObject().put("updateCount", a.usn).put("userLastUpdated", a.profile.getLong("updatedTime"))
                .put("fullSyncBefore", a.profile.getLong("createdTime")).put("uploaded", a.records.size())
                .put("serverTime", System.currentTimeMillis());
    }

    /** Records of one struct after a USN, oldest first, at most the given count. */
    private Object pull(List<JSONObject> records, Call c, String afterName, String countName) throws JSONException {
        long after = Long.parseLong(c.q(afterName).isEmpty() ? "0" : c.q(afterName));
        int max = c.q(countName).isEmpty() ? 100 : Integer.parseInt(c.q(countName));
        int struct = Integer.parseInt(c.q("struct"));
        JSONArray chunk = new JSONArray();
        long high = after;
        for (JSONObject record : records) {
            if (record.getInt("struct") == struct && record.getLong("USN") > after && chunk.length() < max) {
                chunk.put(record);
                high = record.getLong("USN");
            }
        }
        return new JSONObject().put("serverTime", System.currentTimeMillis()).put("chunkHighUSN", high)
                .put("updateCount", chunk.length()).put("records", chunk)
                .put("count", chunk.length()).put("list", chunk).put("listMaxUSN", high);
    }

    private JSONObject record(int userId, int struct, String content, long usn) throws JSONException {
        long now = System.currentTimeMillis();
        return new JSONObject().put("guid", UUID.randomUUID().toString()).put("id", usn).put("user_id", userId)
                .put("data_user_id", userId).put("struct", struct).put("content", content).put("summary", "")
                .put("title", "").put("created_time", now).put("updated_time", now).put("deleted_time", 0)
                .put("status", 0).put("USN", usn);
    }

    private Object push(Account a, JSONObject body) throws Exception {
        String content = body.optString("content", "{}");
        String uuid = new JSONObject(content).optString("data_uuid");
        int struct = body.optInt("struct");
        for (JSONObject record : a.records) {
            if (!uuid.isEmpty() && record.getInt("struct") == struct && record.getInt("status") == 0
                    && uuid.equals(new JSONObject(record.getString("content")).optString("data_uuid"))) {
                update(a, record.getString("guid"), content);
                return new JSONObject().put("guid", record.getString("guid")).put("USN", a.usn);
            }
        }
        JSONObject record = record(a.profile.getInt("id"), struct, content, ++a.usn);
        a.records.add(record);
        return new JSONObject().put("guid", record.getString("guid")).put("USN", a.usn);
    }

    /** Replaces a record's content, or marks it deleted when content is null; it moves to the newest USN. */
    private static JSONObject change(List<JSONObject> records, String guid, String content, long usn) throws JSONException {
        for (JSONObject record : records) {
            if (record.getString("guid").equals(guid)) {
                long now = System.currentTimeMillis();
                if (content == null) record.put("status", 1).put("deleted_time", now);
                else record.put("content", content);
                record.put("updated_time", now).put("USN", usn);
                records.remove(record);
                records.add(record);
                return record;
            }
        }
        return null;
    }

    private Object update(Account a, String guid, String content) throws JSONException {
        if (change(a.records, guid, content, a.usn + 1) == null) {
            return new JSONObject().put("result", false).put("message", "没有这条记录").put("lastUSN", a.usn);
        }
        return new JSONObject().put("result", true).put("message", "").put("lastUSN", ++a.usn);
    }

    private Object deleteList(Account a, JSONArray guids) throws JSONException {
        boolean all = guids != null;
        for (int i = 0; guids != null && i < guids.length(); i++) {
            all &= change(a.records, guids.getString(i), null, ++a.usn) != null;
        }
        return new JSONObject().put("result", all).put("message", all ? "" : "没有这条记录").put("lastUSN", a.usn);
    }

    // ---- shared books

    private Group group(String id) throws Refused {
        Group group = groups.get(id);
        if (group == null) throw new Refused(400, "u025", "没有此id的数据，请检查参数");
        return group;
    }

    private static Group member(Account a, Group group) throws Exception {
        if (!group.members.contains(a.profile.getInt("id"))) throw new Refused(403, "u035", "非法请求");
        return group;
    }

    private Object createGroup(Account a, int authority) throws JSONException {
        Group group = new Group();
        group.id = UUID.randomUUID().toString();
        group.owner = a.profile.getInt("id");
        group.created = System.currentTimeMillis();
        group.members.add(group.owner);
        groups.put(group.id, group);
        return groupEntry(a, group).put("result", true).put("authority", authority);
    }

    private Object groupInfo(Group group) throws JSONException {
        return new JSONObject().put("result", true).put("group_id", group.id)
                .put("username", accounts.get(group.owner - 1).profile.optString("username"));
    }

    private Object joinGroup(Account a, Group group) throws JSONException {
        if (!group.members.contains(a.profile.getInt("id"))) group.members.add(a.profile.getInt("id"));
        return result(true, "");
    }

    private Object leaveGroup(Account a, Group group) throws JSONException {
        group.members.remove(Integer.valueOf(a.profile.getInt("id")));
        return result(true, "");
    }

    private JSONObject groupEntry(Account a, Group group) throws JSONException {
        JSONArray members = new JSONArray();
        for (int id : group.members) {
            JSONObject profile = accounts.get(id - 1).profile;
            members.put(new JSONObject().put("user_id", id).put("username", profile.optString("username"))
                    .put("avatar", profile.optString("avatar")));
        }
        return new JSONObject().put("group_id", group.id).put("created_time", group.created)
                .put("updated_time", System.currentTimeMillis()).put("authority", 0).put("member", members.toString())
                .put("role", group.owner == a.profile.getInt("id") ? 1 : 0).put("status", 0).put("maxUSN", group.usn);
    }

    private Object myGroups(Account a) throws JSONException {
        JSONArray list = new JSONArray();
        for (Group group : groups.values()) {
            if (group.members.contains(a.profile.getInt("id"))) list.put(groupEntry(a, group));
        }
        return new JSONObject().put("count", list.length()).put("list", list);
    }

    private Object groupPush(Account a, Group group, JSONObject body) throws JSONException {
        JSONObject record = record(a.profile.getInt("id"), body.optInt("struct"), body.optString("content", "{}"), ++group.usn);
        group.records.add(record.put("group_id", group.id));
        return new JSONObject().put("result", true).put("guid", record.getString("guid")).put("USN", group.usn);
    }

    private Object groupUpdate(Account a, String guid, String content) throws Exception {
        for (Group group : groups.values()) {
            if (group.members.contains(a.profile.getInt("id")) && change(group.records, guid, content, group.usn + 1) != null) {
                return new JSONObject().put("result", true).put("USN", ++group.usn);
            }
        }
        return new JSONObject().put("result", false).put("USN", 0);
    }

    // ---- marks: collections, likes, read messages

    private Set<String> marks(Call c, String kind) throws Refused {
        String key = c.user().profile.optInt("id") + "/" + kind;
        if (!marks.containsKey(key)) marks.put(key, new HashSet<String>());
        return marks.get(key);
    }

    /** Adds the mark, or takes it away if it was there; true when now marked. */
    private boolean toggle(Call c, String kind, String id) throws Refused {
        Set<String> set = marks(c, kind);
        return set.add(id) || !set.remove(id);
    }

    private int count(String kind, String id) {
        int n = 0;
        for (Map.Entry<String, Set<String>> entry : marks.entrySet()) {
            if (entry.getKey().endsWith("/" + kind) && entry.getValue().contains(id)) n++;
        }
        return n;
    }

    /** The items that this user marked, in marking order where known. */
    private JSONArray marked(Call c, String kind, Object items, String field) throws Refused {
        JSONArray found = new JSONArray();
        Set<String> set = marks(c, kind);
        if (items instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) items).length(); i++) {
                JSONObject item = ((JSONArray) items).optJSONObject(i);
                if (item != null && set.contains(item.optString(field))) found.put(item);
            }
        } else {
            for (String id : set) if (((Map<?, ?>) items).containsKey(id)) found.put(((Map<?, ?>) items).get(id));
        }
        return found;
    }

    /** The first limit items, or all of them when no limit is asked. */
    private static JSONArray first(JSONArray items, String limit) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && (limit.isEmpty() || i < Integer.parseInt(limit)); i++) page.put(items.get(i));
        return page;
    }

    private Object collect(Call c, boolean add) throws Exception {
        for (String id : c.q("goods_id").split(",")) {
            if (add) marks(c, "goods").add(id);
            else marks(c, "goods").remove(id);
        }
        return new JSONObject().put("status", true);
    }

    private JSONObject withMarks(Call c, JSONObject item) throws Exception {
        String id = item.optString("id");
        return new JSONObject(item.toString()).put("in_collect", marks(c, "message_collect").contains(id))
                .put("in_praise", marks(c, "message_praise").contains(id)).put("in_read", marks(c, "message_read").contains(id))
                .put("collect", count("message_collect", id)).put("praise", count("message_praise", id))
                .put("has_read", count("message_read", id));
    }

    private Object messages(Call c, JSONArray items, boolean paged) throws Exception {
        int start = paged ? Integer.parseInt(c.q("start")) : 0;
        int number = paged && !c.q("num").isEmpty() ? Integer.parseInt(c.q("num")) : items.length();
        JSONArray list = new JSONArray();
        for (int i = start; i < items.length() && list.length() < number; i++) list.put(withMarks(c, items.getJSONObject(i)));
        return new JSONObject().put("result", true).put("list", list);
    }

    private Object messageDetail(Call c) throws Exception {
        JSONArray items = list("v2.0/message/list");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString("id").equals(c.q("message_id"))) {
                marks(c, "message_read").add(c.q("message_id"));
                return new JSONObject().put("result", true).put("detail", withMarks(c, items.getJSONObject(i)));
            }
        }
        throw new Refused(400, "u013", "没有这条记录");
    }

    /** An ad request with nothing to show. */
    private static Object noAd() throws JSONException {
        return new JSONObject().put("rc", 70200).put("info_cn", "无广告").put("batch_cnt", 0).put("batch_ma", new JSONArray());
    }
}
