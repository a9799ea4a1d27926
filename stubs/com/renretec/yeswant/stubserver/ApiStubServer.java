// Stands in for the app's server (the API ServerApiManager calls): an in-memory store answered over HTTP on loopback.
package com.renretec.yeswant.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths are "resource/action" (e.g. "look/list", "account/login"). The store maps a resource to a
 * JSON array of records, or a path to a single JSON value (e.g. "wallet/balance"). Actions: list
 * (filtered by the request's fields that the records have, keyword, paged by page/page_size or
 * last_id), total (that list as dataList/list with the sum of its amount or money), detail (by id / aid / address_id), create|add|save|update|edit (add or change), delete;
 * login, register and the follow/want/subscribe/collect toggles have their own rules. Any other path
 * answers its stored value, or an empty string. Replies: {"status":0,"data":...,"msg":""}; a client older than
 * "app/update"'s app_inner_version gets status 7000 with that record.
 */
public class ApiStubServer {

    /**
     * handle turns each HTTP request into one flat parameter map. Holding the instance lock, it
     * either serves stored image bytes for image/file or lets answer log the request, apply the
     * update gate and call route. route runs a special-cased path or falls back to the generic
     * list, detail, save, total and delete actions. The store, the image bytes and the request log
     * are shared by all requests and by the synchronized setup methods. baseUrl, which
     * image/upload also uses, reads the running server, so it fails before start or after stop.
     * matches never filters on IGNORED keys, and upsert never stores them.
     */
    private static final List<String> IGNORED = Arrays.asList("appv", "platform", "account_key", "mobile_model", "mobile_version",
            "channel", "device_no", "timestamp", "sign", "page", "page_size", "last_id", "sort", "sort_field", "sort_order", "keyword", "password");
    /** Lists answered as {"total_count":n,"<resource>_count":n,"list":[...]}. */
    private static final List<String> COUNTED = Arrays.asList("coupon", "order/sell", "comment");
    /** Lists answered as {"total":sum of the records' amount (or price),"list":[...]}: the bills. */
    private static final List<String> TOTALLED = Arrays.asList("recharge", "prop/log");
    /**
     * find and hasId try these keys in this order; the first one that is neither empty nor "0" is
     * used, so id wins over aid.
     */
    private static final List<String> ID_KEYS = Arrays.asList("id", "aid", "address_id");
    /** path -> {resource, request flag, record flag, record count} */
    private static final Map<String, String[]> TOGGLES = new HashMap<String, String[]>();

    static {
        TOGGLES.put("look/want", new String[]{"look", "want", "want", "want_count"});
        TOGGLES.put("tag/subscribe", new String[]{"tag", "sub", "sub", "sub_count"});
        // The followed account gets the follow flag and fans_count; route has already put the aid
        // in the caller's follows list before this rule runs.
        TOGGLES.put("account/follow", new String[]{"account", "type", "follow", "fans_count"});
        // A null count makes toggle answer an empty string instead of the new count.
        TOGGLES.put("item/collect", new String[]{"item", "collection", "collection", null});
        TOGGLES.put("goods/collect", new String[]{"goods", "collection", "is_collect", null});
        TOGGLES.put("goods/guide", new String[]{"goods", "guide", "is_setgue", null});
        TOGGLES.put("live/goods/push", new String[]{"live/goods", "push", "is_setpush", null});
    }

    /**
     * Keys keep their seed order; handlers change the stored records in place.
     */
    private final Map<String, Object> store = new LinkedHashMap<String, Object>();
    /**
     * Uploaded image bytes, keyed by the id that image/upload assigns, served back by image/file.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /**
     * Requests other than image/file, in arrival order, as received() returns them.
     */
    private final List<JSONObject> received = new ArrayList<JSONObject>();
    private HttpServer server;
    /**
     * One counter supplies every new record id, account aid and image id, starting at 1000; reset
     * does not rewind it.
     */
    private int nextId = 1000;

    public ApiStubServer() {
    }

    /** Seeds the store from JSON text: {"account":[{...}], "look":[...], "wallet/balance":{...}}. */
    public ApiStubServer(String seedJson) {
        seed(seedJson);
    }

    public static ApiStubServer fromFile(String path) throws IOException {
        return new ApiStubServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Forgets everything it was sent and seeds the store anew. */
    public synchronized void reset(String json) {
        // Clearing comes first, so keys missing from the new JSON are gone; only nextId carries
        // over.
        store.clear();
        files.clear();
        received.clear();
        seed(json);
    }

    public synchronized void seed(String json) {
        // Merges: each top-level key replaces its stored value and all other keys stay as they
        // were.
        JSONObject seed = JSON.parseObject(json);
        for (String key : seed.keySet()) {
            store.put(key, seed.get(key));
        }
    }

    /** The records of a resource, as stored (changes are seen by the server). */
    public synchronized JSONArray records(String resource) {
        Object value = store.get(resource);
        // Unlike recs, a missing or non-array value is replaced by a new stored empty array, so a
        // single value kept under that key is lost.
        if (!(value instanceof JSONArray)) {
            value = new JSONArray();
            store.put(resource, value);
        }
        return (JSONArray) value;
    }

    private JSONArray recs(String resource) {
        Object value = store.get(resource);
        // A fresh empty array is not stored, so anything added to it is lost.
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    public synchronized void put(String path, Object value) {
        store.put(path, value);
    }

    /** Every request received, as {"path":..., "params":{...}}, oldest first. */
    public synchronized List<JSONObject> received() {
        // The list is a copy, but the log objects in it are the ones the server keeps.
        return new ArrayList<JSONObject>(received);
    }

    public synchronized int start(int port) throws IOException {
        // Binds only to the loopback address; port 0 picks a free port, and the port actually
        // bound is returned.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The root context matches every path, so all requests reach handle.
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            // Delay 0 stops the server without waiting for open exchanges.
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Usage: ApiStubServer [port] [seed.json]. Prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        // The arguments are positional: to give a seed file, a port must come first (0 for any
        // free port).
        ApiStubServer stub = args.length > 1 ? fromFile(args[1]) : new ApiStubServer();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // Leading and trailing slashes are trimmed, so /look/list/ routes the same as look/list.
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, Object> params = new HashMap<String, Object>();
        // Query parameters go in first, and body fields with the same name overwrite them.
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        // String.valueOf turns a missing header into "null", which takes the form branch.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            // The rest of the header after boundary= is taken as the boundary text.
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            // Any non-multipart body is read as a URL-encoded form; text without name=value pairs
            // adds nothing.
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        // Only routing and store access are locked; parsing and writing the reply run without the
        // lock.
        synchronized (this) {
            if (path.equals("image/file")) {
                // An unknown id gives null, which becomes an empty body.
                reply = files.get(String.valueOf(params.get("id")));
                contentType = "image/jpeg";
            } else {
                // DisableCircularReferenceDetect writes objects that appear twice in full, instead
                // of as fastjson $ref references.
                reply = JSON.toJSONString(answer(path, params), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (reply == null) reply = new byte[0];
        ex.getResponseHeaders().set("Content-Type", contentType);
        // Every reply, errors included, is HTTP 200; failures show only in the JSON status field.
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, Object> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            // Pairs without '=' or with an empty name are dropped, and a repeated name keeps its
            // last value; URLDecoder also turns '+' into a space.
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts with a filename are kept as byte[], the others as text. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> params) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes pass through the string
        // handling unchanged.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        // Splitting on --boundary also yields the preamble and the closing "--" piece; neither has
        // a blank line with a name before it, so both are skipped.
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // The name must appear in the part's headers, before the blank line, and not in its
            // content.
            if (split < 0 || !name.find() || name.start() > split) continue;
            String value = part.substring(split + 4);
            // The CRLF in front of the next delimiter belongs to the delimiter, not to the value.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), part.substring(0, split).contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- the API ----

    private JSONObject answer(String path, Map<String, Object> params) {
        JSONObject log = new JSONObject();
        log.put("path", path);
        JSONObject logged = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Upload bytes are logged by size only.
            logged.put(e.getKey(), e.getValue() instanceof byte[] ? "<" + ((byte[]) e.getValue()).length + " bytes>" : e.getValue());
        }
        log.put("params", logged);
        // Logging comes before the update gate and routing, so rejected and failing requests are
        // logged too.
        received.add(log);
        Object latest = store.get("app/update");
        // A missing or non-numeric appv counts as 0. For example, with app_inner_version 12, appv
        // 11 gets status 7000 with the update record as data, while appv 12 goes on to route.
        if (latest instanceof JSONObject && intOf(params, "appv", 0) < ((JSONObject) latest).getIntValue("app_inner_version")) {
            JSONObject reply = ok(latest);
            reply.put("status", 7000);
            return reply;
        }
        try {
            return ok(route(path, params));
        } catch (ApiException e) {
            JSONObject reply = new JSONObject();
            reply.put("status", e.status);
            reply.put("data", "");
            reply.put("msg", e.getMessage());
            return reply;
        }
    }

    private Object route(String path, Map<String, Object> p) {
        // me is the account whose account_key equals the request's, or null; handlers that need a
        // sign-in answer 8000 when it is null.
        JSONObject me = current(p);
        // who follows whom: each account's "follows" holds the aids it follows
        if (path.equals("account/follow") && me != null) {
            // This runs before the toggle, so the caller's follows list changes even when the
            // toggle then answers 404 for a missing account.
            mark(me, "follows", str(p, "aid"), "1".equals(str(p, "type")));
        }
        if (TOGGLES.containsKey(path)) return toggle(TOGGLES.get(path), p);
        switch (path) {
            case "account/login": {
                JSONObject account = findAccount(str(p, "account"));
                if (account == null) throw new ApiException(1001, "This account is not registered");
                if (!str(p, "password").equals(account.getString("password"))) throw new ApiException(1002, "Wrong account or password");
                // A seeded account without a key gets key-<aid>, the same form that upsert gives
                // new accounts.
                if (!account.containsKey("account_key")) account.put("account_key", "key-" + account.get("aid"));
                return open(account);
            }
            case "account/register": {
                // findAccount compares the name with each account's account, phone and email
                // fields.
                if (findAccount(str(p, "account")) != null) throw new ApiException(1003, "This account is already registered");
                JSONObject account = upsert("account", p, null);
                // password is in IGNORED, so upsert did not copy it; it has to be set here.
                account.put("password", str(p, "password"));
                account.put("create_type", "yes");
                if (!account.containsKey("nickname")) account.put("nickname", str(p, "account"));
                return open(account);
            }
            case "account/check":
            case "account/reset_password": {
                JSONObject account = findAccount(str(p, "account"));
                if (account == null) throw new ApiException(1001, "This account is not registered");
                // check only confirms that the account exists and answers empty data.
                if (path.equals("account/check")) return "";
                account.put("password", str(p, "password"));
                if (!account.containsKey("account_key")) account.put("account_key", "key-" + account.get("aid"));
                return open(account);
            }
            case "account/sns_login":
            case "account/sns_register": {
                // An sns account matches on openid and create_type together, so one openid may
                // exist once under each create_type.
                for (Object o : records("account")) {
                    JSONObject a = (JSONObject) o;
                    if (str(p, "openid").equals(a.getString("openid")) && str(p, "create_type").equals(a.getString("create_type"))) return open(a);
                }
                String sex = str(p, "sex");
                // QQ and Weibo give the gender as text (男/女, m/f); the account keeps 1 = male, 2 = female
                if (!sex.matches("\\d*")) p.put("sex", sex.equals("男") || sex.equals("m") ? "1" : sex.equals("女") || sex.equals("f") ? "2" : "0");
                // With no match, a new account is made from the request fields.
                return open(upsert("account", p, null));
            }
            case "account/update":
                if (me == null) throw new ApiException(8000, "Please sign in again");
                // Request fields overwrite the caller's account, but upsert skips id keys and
                // ignored keys, so aid, account_key and password stay.
                return open(upsert("account", p, me));
            case "account/update_password":
            case "msg/switch": {
                if (me == null) throw new ApiException(8000, "Please sign in again");
                if (path.equals("msg/switch")) {
                    // action 1 adds type to the account's open list; any other action removes it.
                    mark(me, "open", str(p, "type"), "1".equals(str(p, "action")));
                    return "";
                }
                if (!str(p, "old_password").equals(me.getString("password"))) throw new ApiException(1002, "Wrong password");
                me.put("password", str(p, "password"));
                return "";
            }
            case "account/follow/list": {
                // an account's follows and fans (the accounts whose "follows" hold it), all on page 1
                JSONObject of = find("account", p, me);
                JSONArray fans = new JSONArray(), follows = new JSONArray();
                // If no account is found, the loop runs over nothing and both lists stay empty.
                for (Object o : of == null ? new JSONArray() : recs("account")) {
                    JSONObject a = (JSONObject) o;
                    if (of.getJSONArray("follows") != null && of.getJSONArray("follows").contains(a.getString("aid"))) follows.add(open(a));
                    if (a.getJSONArray("follows") != null && a.getJSONArray("follows").contains(of.getString("aid"))) fans.add(open(a));
                }
                // Only page 1 has entries; type=fans picks the fans and any other type the
                // follows. For example, with 3 fans and 5 follows, page 2 gives an empty list with
                // the counts 3 and 5.
                return new JSONObject().fluentPut("list", intOf(p, "page", 1) > 1 ? new JSONArray() : "fans".equals(str(p, "type")) ? fans : follows)
                        .fluentPut("fans_count", fans.size()).fluentPut("follow_count", follows.size());
            }
            case "account/logout":
                // Without its key, current no longer matches the account, which signs it out.
                if (me != null) me.remove("account_key");
                return "";
            case "live/create": {
                if (me == null) throw new ApiException(8000, "Please sign in again");
                JSONObject live = upsert("live", p, null);
                // tags arrive as JSON text of names, and goods as JSON text of goods ids.
                JSONArray tags = tagsNamed(str(p, "tags")), goods = new JSONArray();
                // the goods chosen for a live are its room's goods
                for (Object id : JSON.parseArray(str(p, "goods").isEmpty() ? "[]" : str(p, "goods"))) {
                    // Ids are compared as text through norm, so numeric and string ids match.
                    for (Object g : recs("goods")) if (String.valueOf(id).equals(norm(((JSONObject) g).get("id")))) goods.add(g);
                }
                // Each chosen goods is copied into live/goods with this room's id, so filtering
                // live/goods by room_id finds them; the live keeps the originals.
                for (Object g : goods) records("live/goods").add(((JSONObject) ((JSONObject) g).clone()).fluentPut("room_id", live.get("id")));
                // The stream name comes from the live's id, and host is the loopback address the
                // server is bound to.
                String stream = "live-" + live.get("id"), host = server.getAddress().getHostString();
                // pili is stored as a JSON string, not as an object.
                live.fluentPut("tags", tags).fluentPut("goods", goods).fluentPut("goods_num", goods.size()).fluentPut("live_status", 1)
                        .fluentPut("aid", me.get("aid")).fluentPut("account", open(me)).fluentPut("created_at", System.currentTimeMillis() / 1000)
                        .fluentPut("tls", new JSONObject().fluentPut("group_number", stream))
                        .fluentPut("playurl", "rtmp://" + host + "/yes/" + stream)
                        .fluentPut("pili", JSON.parseObject("{\"hub\":\"yes\",\"publishKey\":\"\",\"publishSecurity\":\"static\"}").fluentPut("streamNumber", stream)
                                .fluentPut("title", str(p, "title")).fluentPut("hosts", new JSONObject().fluentPut("publish", new JSONObject().fluentPut("rtmp", host))).toJSONString());
                return open(live);
            }
            case "recharge/create": {
                JSONObject order = upsert("recharge", p, null);
                // the amount paid, in fen, is the price in yuan of the bean package chosen
                for (Object o : recs("recharge/goods")) {
                    // For example, a package priced 6.5 gives amount 650; an unknown bean leaves
                    // amount unset, and with duplicate bn values the last one wins.
                    if (str(p, "bean").equals(((JSONObject) o).getString("bn"))) order.put("amount", Math.round(((JSONObject) o).getDoubleValue("price") * 100));
                }
                JSONObject pay = new JSONObject();
                pay.put("out_trade_no", order.get("id"));
                pay.put("body", str(p, "bean"));
                // The payment details sit under the key that pay_type names.
                order.put(str(p, "pay_type"), pay);
                return open(order);
            }
            case "exchange/create": {
                // diamonds leave the live income and the exchange balance; the reply names the diamonds spent
                int spent = intOf(p, "diamonds", 0);
                List<JSONObject> held = new ArrayList<JSONObject>();
                for (String key : Arrays.asList("income/live", "exchange/detail")) {
                    // Only values stored as single objects take part; with neither stored, no
                    // balance is checked or lowered.
                    if (store.get(key) instanceof JSONObject) held.add((JSONObject) store.get(key));
                }
                // Every balance is checked before any is changed. For example, with 100 and 80
                // held, spending 90 gives 3002 and both stay unchanged.
                for (JSONObject h : held) if (h.getIntValue("diamond") < spent) throw new ApiException(3002, "Not enough diamonds");
                for (JSONObject h : held) h.put("diamond", h.getIntValue("diamond") - spent);
                return open(upsert("exchange", p, null)).fluentPut("diamond", spent);
            }
            case "live/gift/send": {
                // a gift sent in a room is a prop bought for its host: it is listed in the sender's bills
                JSONObject gift = null, live = find("live", new JSONObject().fluentPut("id", str(p, "live_id")), null);
                // With duplicate bn values, the last gift wins.
                for (Object o : recs("live/gift")) if (str(p, "bn").equals(((JSONObject) o).getString("bn"))) gift = (JSONObject) o;
                if (gift == null) throw new ApiException(404, "Not found");
                // upsert gets an empty map, so the log holds a fresh id and only the fields set
                // here; its aid is null when no one is signed in.
                JSONObject log = upsert("prop/log", new HashMap<String, Object>(), null).fluentPut("prop_name", gift.get("name")).fluentPut("price", gift.get("price"))
                        .fluentPut("image_url", gift.get("image_url")).fluentPut("aid", me == null ? null : me.get("aid"));
                if (live != null && live.getJSONObject("account") != null) log.put("anchor_name", live.getJSONObject("account").get("nickname"));
                return "";
            }
            case "account/looks": {
                // a user's looks tab: each look as an item {"type":"look","content_data":"<the look as JSON>"}
                JSONArray items = new JSONArray();
                // list filters and pages the looks by the request fields as usual, for example by
                // aid.
                for (Object look : list("look", p)) items.add(new JSONObject().fluentPut("type", "look").fluentPut("content_data", JSON.toJSONString(look, SerializerFeature.DisableCircularReferenceDetect)));
                return items;
            }
            case "style/save": {
                // the guide's style names the accounts it chose to follow; a saved style marks the account as having one
                if (me == null) throw new ApiException(8000, "Please sign in again");
                JSONArray chosen = JSON.parseObject(str(p, "style")).getJSONArray("follows");
                for (Object aid : chosen == null ? new JSONArray() : chosen) mark(me, "follows", String.valueOf(aid), true);
                me.put("haveStyle", 1);
                // break, not return: style/save goes on to the generic save below, which stores
                // the request as a style record.
                break;
            }
            case "image/upload": {
                JSONObject image = new JSONObject();
                String id = String.valueOf(nextId++);
                // A request without an image part stores empty bytes under the new id.
                files.put(id, (byte[]) (p.get("image") instanceof byte[] ? p.get("image") : new byte[0]));
                image.put("id", Integer.valueOf(id));
                image.put("url", baseUrl() + "image/file?id=" + id);
                records("image").add(image);
                return image;
            }
            case "wardrobe/list":
            case "product/match": {
                JSONArray page = list(path.substring(0, path.indexOf('/')), p);
                // total_count is the size of the returned page, not the number of all matches.
                return new JSONObject().fluentPut("total_count", page.size()).fluentPut(path.startsWith("wardrobe") ? "items" : "products", page);
            }
            case "supplier/unbind": {
                JSONObject supplier = find("supplier", p, me);
                if (supplier == null) throw new ApiException(404, "Not found");
                // buyers is JSON text of aids; every buyer whose aid is listed leaves the
                // supplier's buyer array.
                List<Object> ids = JSON.parseArray(str(p, "buyers"));
                if (supplier.getJSONArray("buyer") != null) supplier.getJSONArray("buyer").removeIf(b -> ids.contains(((JSONObject) b).getString("aid")));
                return "";
            }
            case "buyer/check_code":
                for (Object o : recs("invitation")) {
                    if (str(p, "code").equals(((JSONObject) o).getString("code"))) return open((JSONObject) o);
                }
                throw new ApiException(2001, "Invalid invitation code");
            case "order/create":
                return open(createOrder(p, me));
            case "order/summary": {
                // the Me tab's counters: orders per tab and usable coupons
                JSONObject sum = new JSONObject();
                // Each tab counts every order record, not only the caller's.
                for (String c : new String[]{"all", "unpay", "unship", "undelivery", "aftersales"}) {
                    int n = 0;
                    for (Object o : recs("order")) if (inCategory((JSONObject) o, c)) n++;
                    // Keys: all gives total, aftersales gives aftersale_count, and the rest give
                    // <tab>_count, such as unpay_count.
                    sum.put(c.equals("all") ? "total" : c.replace("aftersales", "aftersale") + "_count", n);
                }
                // The coupon count is of usable coupons on the first page, so it is at most the
                // default page size of 20.
                return sum.fluentPut("coupon_count", list("coupon", new HashMap<String, Object>()).size());
            }
            case "order/pay": {
                JSONObject order = find("order", p, null), pay = new JSONObject(), args = new JSONObject();
                if (order == null) throw new ApiException(404, "Not found");
                args.put("out_trade_no", order.get("order_bn"));
                args.put("total_fee", order.get("final_amount"));
                // WeChat's prepay fields, as the app hands them to the WeChat SDK
                if (str(p, "pay_method").equals("wxpay")) args.fluentPut("appid", "stub").fluentPut("partnerid", "stub").fluentPut("prepayid", order.get("order_bn"))
                        .fluentPut("noncestr", order.get("id")).fluentPut("timestamp", System.currentTimeMillis() / 1000).fluentPut("sign", "stub");
                // The reply nests the arguments under the pay_method name.
                pay.put(str(p, "pay_method"), args);
                return pay;
            }
            case "order/ship_address":
                return setOrder(p, "id", str(p, "id"));
            case "order/confirm":
                // status finish takes the order out of the unpay, unship and undelivery tabs,
                // which need status active.
                return setOrder(p, "status", "finish");
            case "order/cancel_refund":
                // after_sales_status 0 takes the order out of the aftersales tab.
                return setOrder(p, "after_sales_status", 0);
            case "order/deliver":
                setOrder(p, "ship_company", str(p, "ship_company")).put("ship_number", str(p, "ship_number"));
                // ship_status 3 moves a paid order from unship (below 2) to undelivery (exactly
                // 3).
                return setOrder(p, "ship_status", 3);
            case "style/detail": {
                // the saved style (ids) with its tags and brands as their stored records
                JSONObject saved = find("style", p, me);
                // Without a saved style, break falls through to the generic detail handling below.
                if (saved == null || saved.getString("style") == null) break;
                JSONObject style = JSON.parseObject(saved.getString("style"));
                for (String k : style.keySet()) {
                    JSONArray refs = new JSONArray();
                    // Each key must hold an array of ids. brands look up brand records and every
                    // other key looks up tag records; lattrs keeps the raw ids, and an unknown id
                    // stays as {"id":...}.
                    for (Object id : style.getJSONArray(k)) {
                        JSONObject r = find(k.equals("brands") ? "brand" : "tag", new JSONObject().fluentPut("id", id), null);
                        refs.add(k.equals("lattrs") ? id : r != null ? open(r) : new JSONObject().fluentPut("id", id));
                    }
                    style.put(k, refs);
                }
                return style;
            }
            default:
        }
        // resource is everything before the last slash and action is the last segment:
        // live/goods/list gives live/goods and list.
        int slash = path.lastIndexOf('/');
        String resource = slash < 0 ? path : path.substring(0, slash);
        String action = path.substring(slash + 1);
        // a stored value's "list" is paged as records are: a page beyond it is empty
        Object stored = store.get(path);
        // For example, a stored {"list":[25 items]} with page 2 and page_size 20 returns items 21
        // to 25, and the other fields are kept.
        if (stored instanceof JSONObject && ((JSONObject) stored).get("list") instanceof JSONArray) {
            return ((JSONObject) ((JSONObject) stored).clone()).fluentPut("list", page(((JSONObject) stored).getJSONArray("list"), p));
        }
        // Any other non-array value stored under the exact path is the answer, whatever the
        // action.
        if (store.containsKey(path) && !(store.get(path) instanceof JSONArray)) return store.get(path);
        switch (action) {
            case "list":
            case "search": {
                JSONArray page = list(resource, p);
                if (TOTALLED.contains(resource)) return new JSONObject().fluentPut("total", sum(resource, p)).fluentPut("list", page);
                if (!COUNTED.contains(resource)) return page;
                JSONObject counted = new JSONObject();
                counted.put("total_count", page.size());
                counted.put(resource + "_count", page.size());
                counted.put("list", page);
                return counted;
            }
            case "detail": {
                JSONObject record = find(resource, p, me);
                // When no record matches, a single object stored under the resource name answers
                // the detail.
                if (record == null && store.get(resource) != null && !(store.get(resource) instanceof JSONArray)) return store.get(resource);
                if (record == null) throw new ApiException(404, "Not found");
                // a topic's detail always carries its related looks (TopicDetailActivity and ActivityDetailActivity read them)
                if (resource.equals("topic") && !record.containsKey("topic_related")) record.put("topic_related", new JSONArray());
                return open(record);
            }
            case "create":
            case "add":
            case "save":
            case "update":
            case "edit": {
                boolean adds = action.equals("create") || action.equals("add") || path.equals("goods/save"); // a goods saved without an id is new
                // Adding without an id always makes a new record. Otherwise find looks the record
                // up, with its fallbacks (the caller's account or record, else the first record)
                // when no id is given.
                JSONObject found = adds && !hasId(p) ? null : find(resource, p, null);
                // Only update and edit with an unknown id fail; save or add with an unknown id
                // makes a new record.
                if (found == null && (action.equals("update") || action.equals("edit")) && hasId(p)) throw new ApiException(404, "Not found");
                JSONObject record = upsert(resource, p, found);
                // A record without an aid, new or old, gets the caller's.
                if (me != null && !record.containsKey("aid")) record.put("aid", me.get("aid"));
                // one default address: a new default clears the others
                if (resource.equals("address") && "1".equals(str(p, "is_default"))) {
                    // Records are compared by identity, so only the record just saved keeps its
                    // flag.
                    for (Object o : recs("address")) if (o != record) ((JSONObject) o).put("is_default", "0");
                }
                // a record given an uploaded image's id shows that image; ID photos (front, back) are its image_photos
                JSONObject image = image(str(p, "image_id"));
                if (image != null) record.put("image_url", image.get("url"));
                // The front_image_id key alone starts this, and only the photos that exist are
                // listed.
                if (p.containsKey("front_image_id")) {
                    JSONArray photos = new JSONArray();
                    for (String k : new String[]{"front_image_id", "back_image_id"}) {
                        JSONObject photo = image(str(p, k));
                        if (photo != null) photos.add(new JSONObject().fluentPut("id", str(p, k)).fluentPut("image_url", photo.get("url")));
                    }
                    record.put("image_photos", photos);
                }
                // a look's tags are sent as names
                if (resource.equals("look") && !str(p, "tags").isEmpty()) record.put("tags", tagsNamed(str(p, "tags")));
                // the goods form sends prices in yuan; goods keep them in fen
                if (path.equals("goods/save")) {
                    // For example, a price of 12.34 is stored as "1234".
                    for (String k : new String[]{"price", "live_price", "sale_price"}) if (!str(p, k).isEmpty()) record.put(k, String.valueOf(Math.round(Double.parseDouble(str(p, k)) * 100)));
                }
                // a buyer's or supplier's registration makes the account that type
                if (me != null && adds && (resource.equals("buyer") || resource.equals("supplier"))) me.put("atype", resource);
                return open(record);
            }
            case "total": {
                JSONObject reply = new JSONObject();
                // amount covers all matches, while the list below is paged.
                reply.put("amount", sum(resource, p));
                // one list under both names: replies are written without references, so it is sent twice in full
                JSONArray list = list(resource, p);
                reply.put("dataList", list);
                reply.put("list", list);
                return reply;
            }
            case "delete": {
                // Without an id, find's fallback picks the caller's record or the first record,
                // and that one is deleted.
                JSONObject record = find(resource, p, null);
                if (record == null) throw new ApiException(404, "Not found");
                records(resource).remove(record);
                return "";
            }
            default:
                // An unknown action answers an empty string with status 0.
                return "";
        }
    }

    /** An order for one goods format: amounts in fen from the goods price, the count and the chosen coupon; unpaid. */
    private JSONObject createOrder(Map<String, Object> p, JSONObject me) {
        JSONObject goods = null, format = null, item = new JSONObject(), supplier = new JSONObject();
        // Every goods' formatinfo is searched for format_id; the last match wins.
        for (Object o : recs("goods")) {
            JSONArray formats = ((JSONObject) o).getJSONArray("formatinfo");
            for (int i = 0; formats != null && i < formats.size(); i++) {
                if (str(p, "format_id").equals(formats.getJSONObject(i).getString("id"))) {
                    goods = (JSONObject) o;
                    format = formats.getJSONObject(i);
                }
            }
        }
        if (goods == null) throw new ApiException(404, "Not found");
        int count = intOf(p, "count", 1);
        // count defaults to 1. For example, with stock 5, a count of 6 gives 3001, and so does a
        // count of 0.
        if (count < 1 || count > format.getIntValue("stock")) throw new ApiException(3001, "Not enough stock");
        // normal=1 (or true, through norm) uses sale_price and anything else uses live_price; a
        // missing price is 0.
        long price = goods.getLongValue("1".equals(norm(str(p, "normal"))) ? "sale_price" : "live_price"), discount = 0;
        for (Object o : recs("coupon")) {
            // A coupon matches by coupon_receives_id, and its price is the discount; the last
            // match wins.
            if (str(p, "coupon_id").equals(((JSONObject) o).getString("coupon_receives_id"))) discount = ((JSONObject) o).getLongValue("price");
        }
        // upsert copies every request field, such as format_id, count and coupon_id, into the
        // order.
        JSONObject order = upsert("order", p, null);
        order.put("address_id", str(p, "address_id"));
        item.put("name", goods.get("name"));
        item.put("image_url", goods.get("image_url"));
        item.put("addon", format.get("format_info"));
        item.put("price", price);
        item.put("num", count);
        supplier.put("name", goods.get("super_name"));
        order.put("items", new JSONArray(Arrays.<Object>asList(item)));
        order.put("supplier", supplier);
        // order_bn is a fixed prefix followed by the order id.
        order.put("order_bn", "20261214" + order.get("id"));
        order.put("total_amount", price * count);
        order.put("pmt_order", discount);
        // For example, price 9900, count 2 and coupon 500 give total 19800 and final 19300; a
        // larger discount stops at 0.
        order.put("final_amount", Math.max(price * count - discount, 0));
        order.put("created_at", System.currentTimeMillis() / 1000);
        order.put("status", "active");
        // pay_status 1 is unpaid: inCategory counts an order as paid only at 2, so a new order is
        // in the unpay tab.
        order.put("pay_status", 1);
        order.put("ship_status", 0);
        order.put("after_sales_status", 0);
        if (me != null) order.put("aid", me.get("aid"));
        return order;
    }

    private JSONObject setOrder(Map<String, Object> p, String key, Object value) {
        // The order is found by its id keys, or by find's fallbacks when none is given.
        JSONObject order = find("order", p, null);
        if (order == null) throw new ApiException(404, "Not found");
        order.put(key, value);
        return order;
    }

    /** The buyer's order tabs: all, unpay, unship, undelivery, aftersales. */
    private static boolean inCategory(JSONObject o, String status) {
        boolean active = "active".equals(o.getString("status")), paid = o.getIntValue("pay_status") == 2;
        switch (status) {
            case "unpay": return active && !paid;
            // unship covers ship_status 0 and 1, and 3 is undelivery, so an order with 2 is in
            // neither tab.
            case "unship": return active && paid && o.getIntValue("ship_status") < 2;
            case "undelivery": return active && paid && o.getIntValue("ship_status") == 3;
            case "aftersales": return o.getIntValue("after_sales_status") > 0;
            // Any other string is compared with the order's own status; empty and all match every
            // order.
            default: return status.isEmpty() || status.equals("all") || status.equals(o.getString("status"));
        }
    }

    /** The sum of the matching records' amount (or money, or price). */
    private long sum(String resource, Map<String, Object> p) {
        long sum = 0;
        for (Object o : recs(resource)) {
            JSONObject r = (JSONObject) o;
            // getDoubleValue gives 0 for a missing field, and the cast to long drops fractions, so
            // 12.9 adds 12.
            if (matches(r, p)) sum += (long) r.getDoubleValue(r.containsKey("amount") ? "amount" : r.containsKey("money") ? "money" : "price");
        }
        return sum;
    }

    /** Puts value in the record's list under key (made if missing), or takes it out. */
    private static void mark(JSONObject record, String key, String value, boolean in) {
        JSONArray list = record.getJSONArray(key) == null ? new JSONArray() : record.getJSONArray(key);
        // Removing before adding keeps each value once and moves it to the end.
        list.remove(value);
        if (in) list.add(value);
        // The put is needed when the list was just made.
        record.put(key, list);
    }

    /** An uploaded image by its id, or null. */
    private JSONObject image(String id) {
        // Ids are compared through norm, so the numeric ids that image/upload stores match the
        // text id.
        for (Object o : id.isEmpty() ? new JSONArray() : recs("image")) if (id.equals(norm(((JSONObject) o).get("id")))) return (JSONObject) o;
        return null;
    }

    /** Tags sent as a JSON list of names: the stored tag of each name, or a new one with that name. */
    private JSONArray tagsNamed(String names) {
        JSONArray tags = new JSONArray();
        for (Object name : JSON.parseArray(names.isEmpty() ? "[]" : names)) {
            JSONObject tag = new JSONObject().fluentPut("name", name);
            // A stored tag with that name replaces the bare {"name":...}, copied through open; the
            // last match wins.
            for (Object o : recs("tag")) if (String.valueOf(name).equals(((JSONObject) o).getString("name"))) tag = open((JSONObject) o);
            tags.add(tag);
        }
        return tags;
    }

    private Object toggle(String[] rule, Map<String, Object> p) {
        JSONObject record = find(rule[0], p, null);
        if (record == null) throw new ApiException(404, "Not found");
        // The flag is on only for 1 or true; anything else, including a missing value, turns it
        // off.
        boolean on = "1".equals(str(p, rule[1])) || "true".equals(str(p, rule[1]));
        boolean was = "1".equals(norm(record.get(rule[2])));
        // The flag is stored as 1 or 0 when the old value was a number or the flag is follow, and
        // as a boolean otherwise.
        record.put(rule[2], record.get(rule[2]) instanceof Number || rule[2].equals("follow") ? (Object) (on ? 1 : 0) : (Object) on);
        if (rule[3] == null) return "";
        // The count moves only on a real change and never goes below 0. For example, want_count 4
        // that was off becomes 5 when turned on, and stays 5 if turned on again.
        int count = Math.max(record.getIntValue(rule[3]) + (on == was ? 0 : on ? 1 : -1), 0);
        record.put(rule[3], count);
        return count;
    }

    private JSONArray list(String resource, Map<String, Object> p) {
        JSONArray matches = new JSONArray();
        // The keyword is matched case-insensitively against the whole record's JSON text.
        String keyword = str(p, "keyword").toLowerCase();
        for (Object o : recs(resource.equals("order/sell") ? "order" : resource)) {
            JSONObject r = (JSONObject) o;
            if (!keyword.isEmpty() && !JSON.toJSONString(r).toLowerCase().contains(keyword)) continue;
            // coupons: "expired" lists those past expired_end, any other type the usable ones
            boolean expired = r.getLongValue("expired_end") > 0 && r.getLongValue("expired_end") < System.currentTimeMillis() / 1000;
            if (resource.equals("coupon") && expired != str(p, "type").equals("expired")) continue;
            // a room's goods: all=0 asks for the pushed one only
            if (resource.equals("live/goods") && str(p, "all").equals("0") && !r.getBooleanValue("is_setpush")) continue;
            // For order and order/sell, status picks a tab through inCategory instead of being
            // matched as a field; the other fields still filter as usual.
            if (resource.startsWith("order") ? inCategory(r, str(p, "status")) && matches(r, without(p, "status")) : matches(r, resource.equals("goods") ? without(p, "price") : resource.equals("coupon") ? without(p, "type") : p)) matches.add(open(r));
        }
        // Paging comes after filtering, so pages hold matches only.
        return page(matches, p);
    }

    /** The requested page of a list: by page and page_size, or after last_id. */
    private static JSONArray page(JSONArray matches, Map<String, Object> p) {
        // page_size defaults to 20, and a value below 1 becomes 1.
        int size = Math.max(intOf(p, "page_size", 20), 1);
        // For example, page 3 with size 10 starts at index 20.
        int from = (Math.max(intOf(p, "page", 1), 1) - 1) * size;
        String lastId = str(p, "last_id");
        if (!lastId.isEmpty() && !lastId.equals("0")) {
            for (int i = 0; i < matches.size(); i++) {
                // last_id overrides page: the page starts just after the last match with that id,
                // and an id that is not found keeps the page offset.
                if (matches.get(i) instanceof JSONObject && lastId.equals(matches.getJSONObject(i).getString("id"))) from = i + 1;
            }
        }
        JSONArray page = new JSONArray();
        // A start beyond the end gives an empty page.
        for (int i = from; i < Math.min(from + size, matches.size()); i++) page.add(matches.get(i));
        return page;
    }

    /** A request field filters only the records that have that field (or have it one level down). */
    private static boolean matches(JSONObject r, Map<String, Object> p) {
        for (Map.Entry<String, Object> e : p.entrySet()) {
            String want = String.valueOf(e.getValue());
            // Empty values and "all" do not filter.
            if (IGNORED.contains(e.getKey()) || want.isEmpty() || want.equals("all") || e.getValue() instanceof byte[]) continue;
            Object have = field(r, e.getKey());
            // A record without the field passes, so unknown request keys never exclude anything;
            // values are compared through norm, so true equals "1".
            if (have != null && !norm(have).equals(norm(want))) return false;
        }
        return true;
    }

    private static Object field(JSONObject r, String key) {
        // The record itself is checked first, then each directly nested object; the first one
        // found wins.
        if (r.containsKey(key)) return r.get(key);
        for (Object v : r.values()) {
            if (v instanceof JSONObject && ((JSONObject) v).containsKey(key)) return ((JSONObject) v).get(key);
        }
        return null;
    }

    /** The request without a key that names a filter option, not a record field (goods "price" is a price-range choice). */
    private static Map<String, Object> without(Map<String, Object> p, String key) {
        // The copy leaves the caller's map untouched.
        Map<String, Object> q = new HashMap<String, Object>(p);
        q.remove(key);
        return q;
    }

    private static boolean hasId(Map<String, Object> p) {
        for (String k : ID_KEYS) {
            if (!str(p, k).isEmpty() && !str(p, k).equals("0")) return true;
        }
        return false;
    }

    private JSONObject find(String resource, Map<String, Object> p, JSONObject me) {
        String id = null, key = null;
        for (String k : ID_KEYS) {
            if (!str(p, k).isEmpty() && !str(p, k).equals("0")) {
                id = str(p, k);
                key = k;
                break;
            }
        }
        if (id == null) {
            // An account without an id is the caller, or null.
            if (resource.equals("account")) return me;
            for (Object o : recs(resource)) {
                // Otherwise the caller's own record, matched by aid, is returned.
                if (me != null && me.get("aid") != null && norm(me.get("aid")).equals(norm(((JSONObject) o).get("aid")))) return (JSONObject) o;
            }
            // Otherwise the first record is returned, except for resources whose name has a slash,
            // such as live/goods, which give null.
            return recs(resource).isEmpty() || resource.contains("/") ? null : recs(resource).getJSONObject(0);
        }
        for (Object o : recs(resource)) {
            JSONObject r = (JSONObject) o;
            // The id matches either the same key or the record's id: aid=7 finds a record with aid
            // 7 or with id 7.
            if (id.equals(norm(r.get(key))) || id.equals(norm(r.get("id")))) return r;
        }
        return null;
    }

    private JSONObject upsert(String resource, Map<String, Object> p, JSONObject record) {
        if (record == null) {
            record = new JSONObject();
            String id = String.valueOf(nextId++);
            // Accounts get their new number as aid and other records get it as id; an address also
            // gets it as address_id.
            record.put(resource.equals("account") ? "aid" : "id", id);
            if (resource.equals("account")) record.put("account_key", "key-" + id);
            // A new account starts with atype "1" and an empty open list.
            if (resource.equals("account")) record.fluentPut("atype", "1").put("open", new JSONArray());
            if (resource.equals("address")) record.put("address_id", id);
            records(resource).add(record);
        }
        for (Map.Entry<String, Object> e : p.entrySet()) {
            // a list of records sent as JSON text (goods formats) is kept as a list
            Object v = String.valueOf(e.getValue()).startsWith("[{") ? JSON.parseArray(String.valueOf(e.getValue())) : e.getValue();
            // Id keys are never overwritten, so a record keeps the id it was made or found with.
            if (!IGNORED.contains(e.getKey()) && !(e.getValue() instanceof byte[]) && !ID_KEYS.contains(e.getKey())) record.put(e.getKey(), v);
        }
        return record;
    }

    private JSONObject findAccount(String name) {
        for (Object o : recs("account")) {
            JSONObject a = (JSONObject) o;
            for (String k : new String[]{"account", "phone", "email"}) {
                // An empty name never matches; the first account with a matching field wins.
                if (!name.isEmpty() && name.equals(a.getString(k))) return a;
            }
        }
        return null;
    }

    private JSONObject current(Map<String, Object> p) {
        String key = str(p, "account_key");
        for (Object o : recs("account")) {
            // An empty or unknown key gives null, so no one is signed in.
            if (!key.isEmpty() && key.equals(((JSONObject) o).getString("account_key"))) return (JSONObject) o;
        }
        return null;
    }

    /** A copy for a reply: never the password. */
    private static JSONObject open(JSONObject record) {
        JSONObject copy = (JSONObject) record.clone();
        copy.remove("password");
        return copy;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("status", 0);
        reply.put("data", data);
        reply.put("msg", "");
        return reply;
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int intOf(Map<String, Object> p, String key, int fallback) {
        try {
            // Missing (""), non-numeric or out-of-range text gives the fallback.
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String norm(Object v) {
        String s = String.valueOf(v);
        // Booleans compare with "1" and "0" text: true gives "1", false gives "0", and null gives
        // "null".
        return s.equals("true") ? "1" : s.equals("false") ? "0" : s;
    }

    private static class ApiException extends RuntimeException {
        /**
         * answer sends this as the reply's status, with the message as msg.
         */
        final int status;

        ApiException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
