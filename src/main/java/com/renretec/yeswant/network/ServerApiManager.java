/*
 * Turns each server call into an HTTP request against the API base URL and hands the parsed reply
 * back through a listener. Public methods only pick a path, a result type and key/value arguments.
 * params turns the pairs into strings, send or upload posts them through HttpManager, and wrap
 * runs the returned data through parse before calling the caller's listener. get handles the
 * third-party lookups by building a query string and checking the status/data envelope itself,
 * while apiRequest routes some item and product calls to ServerApiRequest and its callbacks. The
 * only mutable state is the sessionPaused flag on the single shared instance, which decides
 * whether resumeSession reloads app/init.
 */
package com.renretec.yeswant.network;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonArray;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.models.*;
import com.renretec.yeswant.models.wallet.CommissionIncomeInfo;
import com.renretec.yeswant.models.wallet.LiveIncomeInfo;
import com.renretec.yeswant.network.HttpManager.IResponseListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's server API. Every call posts its arguments to one path under the API base URL (a path is
 * "resource/action", e.g. "look/list", "account/login") and parses the envelope's data into the
 * callback's type. The base URL is HttpConstants' base (the setting ApplicationManager.SERVER_PROPERTY, else the built-in host).
 */
public class ServerApiManager {

    /**
     * The one shared instance. The private constructor means every caller reaches the same
     * sessionPaused flag through getInstance.
     */
    private static final ServerApiManager INSTANCE = new ServerApiManager();
    /**
     * Set by pauseSession and cleared by resumeSession. It starts false, so a resume with no
     * earlier pause sends nothing.
     */
    private boolean sessionPaused;

    private ServerApiManager() {
    }

    public static ServerApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read again for every request rather than cached, so each call uses whatever HttpConstants
     * returns at that moment.
     */
    public static String getBaseUrl() {
        return HttpConstants.INSTANCE.getBaseUrl();
    }

    // ---- plumbing ----

    static Object parse(String data, Class<?> type, boolean list) {
        // a list may come counted, as {"total_count":n,"list":[...]}
        if (list) return JSON.parseArray(data.trim().startsWith("{") ? com.alibaba.fastjson.JSON.parseObject(data).getString("list") : data, type);
        // Reached only for single results. A String type gets the data text untouched, an empty
        // string included.
        if (type == String.class) return data;
        // Empty data counts as 0. Otherwise the trimmed text must be a plain decimal int: " 3 "
        // gives 3, while "3.0" or an out-of-range number throws NumberFormatException, which wrap
        // turns into error_response_format.
        if (type == Integer.class) return TextUtils.isEmpty(data) ? 0 : Integer.valueOf(data.trim());
        // An empty body becomes an empty JsonArray. Any other text must be a JSON array, since
        // Gson's getAsJsonArray throws IllegalStateException for an object or a primitive.
        if (type == JsonArray.class) return com.google.gson.JsonParser.parseString(TextUtils.isEmpty(data) ? "[]" : data).getAsJsonArray();
        // Every other type is handed to the app's JSON helper with the raw text.
        return JSON.parseObject(data, type);
    }

    /**
     * Adapts the caller's typed listener to the String listener HttpManager expects. The raw
     * listener type lets one adapter serve every result type, but the check is unchecked. The
     * caller's declared type must match the type and list flag passed here, or a
     * ClassCastException shows up where the caller reads the result.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static IResponseListener<String> wrap(final Class<?> type, final boolean list, final IResponseListener l) {
        return new IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                // A null listener, as loadInitialData passes, means the whole reply is ignored,
                // including any error.
                if (l == null) return;
                Object result = null;
                // Parsing is skipped when there is no data or when VolleyYesError.isNotFromCache
                // returns true for the error. The listener then receives a null result with the
                // error unchanged.
                if (data != null && !VolleyYesError.isNotFromCache(error)) {
                    try {
                        // With the list flag set, a body starting with '{' is read through its
                        // list field: {"total_count":2,"list":[a,b]} yields [a,b], and total_count
                        // never reaches the caller. A body starting with '[' is parsed as the
                        // array itself.
                        result = parse(data, type, list);
                    } catch (RuntimeException e) {
                        // Any RuntimeException from parsing replaces the incoming error and leaves
                        // the result null. String.valueOf turns a null exception message into the
                        // text "null".
                        error = new VolleyYesError("error_response_format", String.valueOf(e.getMessage()));
                    }
                }
                // Called once per reply, with either the parsed result or null, together with
                // whichever error applies.
                l.onResult(result, error);
            }
        };
    }

    /**
     * Reads kv as alternating key, value pairs. For example, params("id", 5, "want", true,
     * "reply_id", null) gives {id=5, want=1}. The map is a HashMap, so the field order in the post
     * is not fixed.
     */
    private static Map<String, String> params(Object... kv) {
        Map<String, String> map = new HashMap<String, String>();
        // i + 1 < kv.length stops before a trailing key that has no value, so an odd-length
        // argument list drops its last key.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Booleans go to the server as "1" and "0". For example, wantLook(id, true, l) sends
            // want=1.
            if (v instanceof Boolean) v = (Boolean) v ? "1" : "0";
            // Null values are left out instead of being sent as text. This is how optional
            // arguments such as lastId or replyId disappear. A repeated key keeps its last
            // non-null value. A key that is not a String throws ClassCastException before any
            // request is made.
            if (v != null) map.put((String) kv[i], String.valueOf(v));
        }
        return map;
    }

    /** The fields of a model, for a post that changes it. */
    private static Map<String, String> fields(Object model) {
        Map<String, String> map = new HashMap<String, String>();
        // fastjson converts the model through its getters into a JSONObject, which is a Map.
        // Nested objects or lists stay JSON values and are sent as their String.valueOf text,
        // which is their JSON form.
        Object json = com.alibaba.fastjson.JSON.toJSON(model);
        // A model that does not convert to a Map, null for instance, yields an empty map, and the
        // post then carries no fields.
        if (json instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                // Null fields are skipped as in params. Booleans, unlike in params, are sent here
                // as "true" or "false".
                if (e.getValue() != null) map.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    private StringRequest send(String path, Map<String, String> params, Class<?> type, boolean list, IResponseListener<?> l) {
        // Every form post goes through here. Paths carry no leading slash and are appended as they
        // are, so the separator must come from getBaseUrl's value.
        return HttpManager.getInstance().sendPost(getBaseUrl() + path, params, wrap(type, list, l), false);
    }

    /**
     * Single-object call: the arguments become a form post, and the data is parsed as one instance
     * of type.
     */
    private StringRequest object(String path, Class<?> type, IResponseListener<?> l, Object... kv) {
        return send(path, params(kv), type, false, l);
    }

    /**
     * List call: the data is parsed as a list of type, from either a bare array or the list field
     * of a counted object.
     */
    private StringRequest list(String path, Class<?> type, IResponseListener<?> l, Object... kv) {
        return send(path, params(kv), type, true, l);
    }

    /**
     * Text call: the data string is passed on unparsed, so callers that need counters or nested
     * objects decode it themselves.
     */
    private StringRequest text(String path, IResponseListener<String> l, Object... kv) {
        return send(path, params(kv), String.class, false, l);
    }

    /** Multipart post: byte[] values go as files, the rest as text parts. */
    private StringRequest upload(String path, Class<?> type, IResponseListener<?> l, Object... kv) {
        // Unlike params, booleans are not mapped to 1/0 here: String.valueOf sends "true" or
        // "false". Any value that is not a byte[], including a String, goes as a text part.
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Null values are dropped, so uploadImage(null, l) posts a form with no image part at
            // all.
            if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1] instanceof byte[] ? kv[i + 1] : String.valueOf(kv[i + 1]));
        }
        // Always parsed as a single value with the list flag off, so a list-typed listener cannot
        // be used with upload.
        return HttpManager.getInstance().sendPostForm(getBaseUrl() + path, map, wrap(type, false, l));
    }

    /** GET with the arguments in the query; the envelope is checked here, as get() does not. */
    private StringRequest get(String path, final Class<?> type, final IResponseListener<?> l, Object... kv) {
        // Arguments are appended in HashMap order, each followed by '&'. The URL therefore always
        // ends in '&', or in '?' when there are no arguments, e.g.
        // ".../sns/wechat/token?grant_type=x&code=y&".
        StringBuilder url = new StringBuilder(getBaseUrl()).append(path).append('?');
        try {
            for (Map.Entry<String, String> e : params(kv).entrySet()) {
                // URLEncoder uses form encoding, so a space becomes '+'. Java always supports
                // UTF-8, so the catch below does not run in practice.
                url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        // The envelope is unwrapped here, and the inner data string then goes through the same
        // wrap parsing as a post reply, always as a single value.
        final IResponseListener<String> inner = wrap(type, false, l);
        return HttpManager.getInstance().get(url.toString(), new IResponseListener<String>() {
            @Override
            public void onResult(String body, YesError error) {
                // A transport error or a null body skips the envelope check and reaches the caller
                // as a null result with the original error.
                if (error != null || body == null) {
                    inner.onResult(null, error);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // status 0 means success, and a missing status counts as -1 and so as failure.
                    // The data field is passed on as a string, "" when absent. For an object
                    // value, optString yields its JSON text, which wrap then parses.
                    if (json.optInt("status", -1) == 0) {
                        inner.onResult(json.optString("data", ""), null);
                    } else {
                        // Any other status becomes error_server_unknown carrying the server's msg,
                        // with the status as the error code; a status of 3 gives error code 3.
                        VolleyYesError e = new VolleyYesError("error_server_unknown", json.optString("msg"));
                        e.setErrorCode(json.optInt("status", -1));
                        inner.onResult(null, e);
                    }
                } catch (org.json.JSONException e) {
                    // A body that is not a JSON object, such as an HTML error page, yields
                    // error_response_format with the parser's message.
                    inner.onResult(null, new VolleyYesError("error_response_format", e.getMessage()));
                }
            }
        }, false);
    }

    /**
     * Alternate route for callers that use ServerApiRequest.ApiCallbacks. The params conversion
     * and URL building are the same, but parsing and delivery are left to ServerApiRequest.send,
     * and wrap is not involved.
     */
    ServerApiRequest apiRequest(String path, Class<?> type, ServerApiRequest.ApiCallbacks<?> callbacks, Object... kv) {
        return ServerApiRequest.send(getBaseUrl() + path, params(kv), type, callbacks);
    }

    // ---- session ----

    public void loadInitialData() {
        // Sent with no listener, so wrap discards the reply and any error. Nothing in this class
        // reads the result.
        text("app/init", null);
    }

    public void pauseSession() {
        // Only records the pause; no request is cancelled.
        sessionPaused = true;
    }

    public void resumeSession() {
        // Only the first resume after a pause reloads app/init. Later resumes do nothing until
        // pauseSession runs again.
        if (sessionPaused) {
            sessionPaused = false;
            loadInitialData();
        }
    }

    // ---- account ----

    public StringRequest login(String account, String password, IResponseListener<Account> l) {
        // Both credentials go as plain form fields. A null password is dropped by params rather
        // than sent empty.
        return object("account/login", Account.class, l, "account", account, "password", password);
    }

    public StringRequest loginByYes(String account, String password, IResponseListener<Account> l) {
        // Alias of login with the same arguments and path.
        return login(account, password, l);
    }

    public StringRequest logout(IResponseListener<String> l) {
        return text("account/logout", l);
    }

    public StringRequest thirdPartyLogin(Map<String, String> params, IResponseListener<Account> l) {
        // The caller builds the map, so its keys and values are posted exactly as given, without
        // params' null dropping or boolean mapping.
        return send("account/sns_login", params, Account.class, false, l);
    }

    public StringRequest snsUserRegister(Map<String, String> params, IResponseListener<Account> l) {
        return send("account/sns_register", params, Account.class, false, l);
    }

    /** LoginActivity keeps the nickname that RegisterDialog asks for in its authCode field. */
    public StringRequest register(String code, String password, String account, String nickname, IResponseListener<Account> l) {
        return userRegister(code, password, account, nickname, l);
    }

    public StringRequest userRegister(String code, String password, String account, String nickname, IResponseListener<Account> l) {
        // All four values post to account/register. A null argument is omitted rather than sent as
        // an empty field.
        return object("account/register", Account.class, l, "code", code, "password", password, "account", account, "nickname", nickname);
    }

    public StringRequest checkAccount(String account, IResponseListener<String> l) {
        // Same path as accountExist but with no type, so the server sees no type field at all.
        return text("account/check", l, "account", account);
    }

    public StringRequest accountExist(String account, int type, IResponseListener<String> l) {
        // type is an int and is always sent, 0 included.
        return text("account/check", l, "account", account, "type", type);
    }

    public StringRequest sendVerifyCode(String account, IResponseListener<String> l) {
        // The generic code request carries no type. The variants below add one, such as "reset",
        // "register" or an int.
        return text("code/send", l, "account", account);
    }

    public StringRequest getVerifyCode(String account, IResponseListener<String> l) {
        // Alias of sendVerifyCode.
        return sendVerifyCode(account, l);
    }

    public StringRequest sendVerificationCode(String account, IResponseListener<String> l) {
        return sendVerifyCode(account, l);
    }

    public StringRequest requestResetPasswordCode(String account, IResponseListener<String> l) {
        // Same as sendVerifyCode plus type "reset".
        return text("code/send", l, "account", account, "type", "reset");
    }

    public StringRequest getRegisterVerifyCode(String account, String password, String nickname, boolean agreement, IResponseListener<String> l) {
        // agreement is a boolean, so it reaches the server as 1 or 0. type is fixed to "register"
        // whatever the other arguments are.
        return text("code/send", l, "account", account, "password", password, "nickname", nickname, "agreement", agreement, "type", "register");
    }

    public StringRequest checkUserInfoAndSendCode(String account, String password, String nickname, int type, IResponseListener<String> l) {
        // Same path as getRegisterVerifyCode, but the caller picks an int type and no agreement
        // field is sent.
        return text("code/send", l, "account", account, "password", password, "nickname", nickname, "type", type);
    }

    public StringRequest resetPassword(String account, String password, String code, IResponseListener<Account> l) {
        // The reply data is parsed as Account. forgetPassword forwards here unchanged.
        return object("account/reset_password", Account.class, l, "account", account, "password", password, "code", code);
    }

    public StringRequest forgetPassword(String account, String password, String code, IResponseListener<Account> l) {
        return resetPassword(account, password, code, l);
    }

    public StringRequest updatePwd(String oldPassword, String password, IResponseListener<String> l) {
        // The old and new passwords are posted side by side as old_password and password.
        return text("account/update_password", l, "old_password", oldPassword, "password", password);
    }

    public StringRequest updateAccount(Account account, IResponseListener<Account> l) {
        // Posts every non-null field of the model as produced by fields, so the keys follow the
        // model's property names, not a list written here.
        return send("account/update", fields(account), Account.class, false, l);
    }

    public StringRequest userInfoEdit(String photo, String nickname, int sex, String addr, IResponseListener<Account> l) {
        // sex is an int and is always sent. Strings passed as null are left out, so a partial edit
        // can skip fields.
        return object("account/update", Account.class, l, "photo", photo, "nickname", nickname, "sex", sex, "addr", addr);
    }

    public StringRequest getAccountInfo(Object aid, Object nickname, IResponseListener<Account> l) {
        // aid and nickname are Objects sent as their String.valueOf text. Passing null for one
        // leaves it out, so the lookup can go by either value alone.
        return object("account/detail", Account.class, l, "aid", aid, "nickname", nickname);
    }

    public StringRequest requestAccountInfo(Object aid, Object nickname, IResponseListener<Account> l) {
        return getAccountInfo(aid, nickname, l);
    }

    public StringRequest personCenterUpdate(Object aid, IResponseListener<Account> l) {
        // Same detail request as getAccountInfo, with aid only.
        return object("account/detail", Account.class, l, "aid", aid);
    }

    public StringRequest getAttendInfo(Object aid, IResponseListener<AccountAttendInfo> l) {
        return object("account/attend_info", AccountAttendInfo.class, l, "aid", aid);
    }

    public StringRequest followAccount(Object aid, int type, IResponseListener<String> l) {
        // type is an int and always sent. This class does not interpret it.
        return text("account/follow", l, "aid", aid, "type", type);
    }

    public StringRequest requestFollowAccounts(int page, Object aid, String listType, IResponseListener<String> l) {
        // listType is posted under the key type. The reply stays as text for the caller to decode.
        return text("account/follow/list", l, "page", page, "aid", aid, "type", listType);
    }

    public StringRequest searchUser(String keyword, IResponseListener<List<Account>> l) {
        // Keyword search over account/list. The other account/list calls differ in the type value
        // (popular, recommend, effect, guide) and their extra filter.
        return list("account/list", Account.class, l, "keyword", keyword);
    }

    public StringRequest getPopularMasters(String sex, IResponseListener<List<Account>> l) {
        // A null sex drops the filter while type stays popular. getMasterAccounts forwards here.
        return list("account/list", Account.class, l, "type", "popular", "sex", sex);
    }

    public StringRequest getMasterAccounts(String sex, IResponseListener<List<Account>> l) {
        return getPopularMasters(sex, l);
    }

    public StringRequest getRecommendedMasters(int page, IResponseListener<List<Account>> l) {
        // page is an int and always sent. fetchRecommendedAccounts forwards here.
        return list("account/list", Account.class, l, "type", "recommend", "page", page);
    }

    public StringRequest fetchRecommendedAccounts(int page, IResponseListener<List<Account>> l) {
        return getRecommendedMasters(page, l);
    }

    public StringRequest getEffectMasters(int page, IResponseListener<List<Account>> l) {
        // fetchEffectAccounts forwards here with the same page.
        return list("account/list", Account.class, l, "type", "effect", "page", page);
    }

    public StringRequest fetchEffectAccounts(int page, IResponseListener<List<Account>> l) {
        return getEffectMasters(page, l);
    }

    public StringRequest fetchGuideAccounts(String style, IResponseListener<List<Account>> l) {
        // type is fixed to guide, and style is the only filter.
        return list("account/list", Account.class, l, "type", "guide", "style", style);
    }

    public StringRequest requestToken(IResponseListener<String> l) {
        return text("account/token", l);
    }

    public StringRequest fetchUserSign(IResponseListener<UserSign> l) {
        // No arguments. The data is parsed as one UserSign.
        return object("im/sign", UserSign.class, l);
    }

    public StringRequest setMsgSwitch(String type, int action, IResponseListener<String> l) {
        // action is an int and always sent, and type is a string dropped when null.
        return text("msg/switch", l, "type", type, "action", action);
    }

    public StringRequest fetchPushTags(IResponseListener<String> l) {
        return text("push/tags", l);
    }

    public StringRequest getShareConfig(IResponseListener<String> l) {
        return text("config/share", l);
    }

    // ---- third-party accounts (answered through the API base too) ----

    public StringRequest fetchSinaUserInfo(Oauth2AccessToken token, IResponseListener<SinaUserInfo> l) {
        // Goes through get rather than a post, so the token and uid travel in the query string.
        // token must not be null, since its getters are called before the request is built.
        return get("sns/weibo/user", SinaUserInfo.class, l, "access_token", token.getToken(), "uid", token.getUid());
    }

    public StringRequest getSinaUserInfo(Oauth2AccessToken token, IResponseListener<SinaUserInfo> l) {
        return fetchSinaUserInfo(token, l);
    }

    public StringRequest requestAccessToken(String code, String grantType, IResponseListener<WXAuthInfo> l) {
        // The code is exchanged through the API server. The reply parses as WXAuthInfo, whose
        // access token and openid requestUserInfo sends on.
        return get("sns/wechat/token", WXAuthInfo.class, l, "code", code, "grant_type", grantType);
    }

    public StringRequest requestUserInfo(WXAuthInfo auth, IResponseListener<WXUserInfo> l) {
        // auth must not be null, since both of its getters are read while building the query.
        return get("sns/wechat/user", WXUserInfo.class, l, "access_token", auth.getAccess_token(), "openid", auth.getOpenid());
    }

    public StringRequest postWeiboWithImg(String token, String status, Object image, IResponseListener<String> l) {
        // image is an Object. A byte[] goes as the pic file part, anything else as its text, and
        // null drops the part so only the token and status are posted.
        return upload("sns/weibo/share", String.class, l, "access_token", token, "status", status, "pic", image);
    }

    // ---- images ----

    public StringRequest uploadImage(byte[] image, IResponseListener<String> l) {
        // The reply data comes back as a plain string; nothing here extracts an id or URL from it.
        return upload("image/upload", String.class, l, "image", image);
    }

    public StringRequest imageUpload(byte[] image, IResponseListener<String> l) {
        return uploadImage(image, l);
    }

    public StringRequest uploadPhoto(byte[] image, IResponseListener<String> l) {
        return uploadImage(image, l);
    }

    // ---- looks ----

    public StringRequest fetchLooks(IResponseListener<List<Look>> l) {
        // The fetchLooks overloads differ by argument list. This one sends only type recommend and
        // parses a list of Look.
        return list("look/list", Look.class, l, "type", "recommend");
    }

    public StringRequest fetchLooks(String tagId, String look, String sex, String sort, String lastId, IResponseListener<String> l) {
        // This overload returns the raw text instead of a parsed list. Every filter is a String
        // and is dropped when null.
        return text("look/list", l, "tag_id", tagId, "look", look, "sex", sex, "sort", sort, "last_id", lastId);
    }

    public StringRequest fetchLooks(int tagType, int page, int pageSize, String sort, String tagId, String type, String lastId, IResponseListener<List<Look>> l) {
        // tagType, page and pageSize are ints and so are always sent. Null strings such as lastId
        // are left out, so a first page can omit last_id.
        return list("look/list", Look.class, l, "tag_type", tagType, "page", page, "page_size", pageSize, "sort", sort, "tag_id", tagId, "type", type, "last_id", lastId);
    }

    public StringRequest getLookList(int page, int pageSize, String lastId, String type, IResponseListener<List<Look>> l) {
        // getFeedList, getLookFeed and getLooksByType forward here with the same argument order.
        return list("look/list", Look.class, l, "page", page, "page_size", pageSize, "last_id", lastId, "type", type);
    }

    public StringRequest getLookList(int tab, int page, int pageSize, String type, String tagId, String tagType, String lastId, IResponseListener<List<Look>> l) {
        // tab is sent as its own field. tagType here is a String, unlike the int tag_type of
        // fetchLooks.
        return list("look/list", Look.class, l, "tab", tab, "page", page, "page_size", pageSize, "type", type, "tag_id", tagId, "tag_type", tagType, "last_id", lastId);
    }

    public StringRequest getFeedList(int page, int pageSize, String lastId, String type, IResponseListener<List<Look>> l) {
        return getLookList(page, pageSize, lastId, type, l);
    }

    public StringRequest getLookFeed(int page, int pageSize, String lastId, String type, IResponseListener<List<Look>> l) {
        return getLookList(page, pageSize, lastId, type, l);
    }

    public StringRequest getLooksByType(int page, int pageSize, String lastId, String type, IResponseListener<List<Look>> l) {
        return getLookList(page, pageSize, lastId, type, l);
    }

    public StringRequest getRankingList(int page, int pageSize, String lastId, String category, IResponseListener<List<Look>> l) {
        // type is fixed to ranking, and category is added to the usual paging fields.
        // getRankingLooks forwards here.
        return list("look/list", Look.class, l, "type", "ranking", "page", page, "page_size", pageSize, "last_id", lastId, "category", category);
    }

    public StringRequest getRankingLooks(int page, int pageSize, String lastId, String category, IResponseListener<List<Look>> l) {
        return getRankingList(page, pageSize, lastId, category, l);
    }

    public StringRequest getLikedLooks(int page, IResponseListener<List<Look>> l) {
        // want=1 is fixed and no aid is sent. getAccountLookWant forwards here.
        return list("look/list", Look.class, l, "want", 1, "page", page);
    }

    public StringRequest getAccountLookWant(int page, IResponseListener<List<Look>> l) {
        return getLikedLooks(page, l);
    }

    public StringRequest personalWantOrLookList(int page, int pageSize, boolean looks, Object aid, IResponseListener<List<Look>> l) {
        // With looks true the want value is null and params drops it, leaving only the aid filter.
        // With looks false, (1, 20, 7, false) posts page=1, page_size=20, aid=7, want=1.
        return list("look/list", Look.class, l, "page", page, "page_size", pageSize, "aid", aid, "want", looks ? null : 1);
    }

    public StringRequest getUserCollocations(Object aid, String lastId, IResponseListener<String> l) {
        // Unlike personalWantOrLookList, this posts to account/looks and returns unparsed text.
        return text("account/looks", l, "aid", aid, "last_id", lastId);
    }

    public StringRequest getBrandLooks(Object brandId, int page, int pageSize, IResponseListener<List<Look>> l) {
        // brandId is sent as its String.valueOf text with paging. brandLookList forwards here.
        return list("look/list", Look.class, l, "brand_id", brandId, "page", page, "page_size", pageSize);
    }

    public StringRequest brandLookList(Object brandId, int page, int pageSize, IResponseListener<List<Look>> l) {
        return getBrandLooks(brandId, page, pageSize, l);
    }

    public StringRequest getRelatedLooks(Object id, IResponseListener<List<Look>> l) {
        // Only related_id is sent; there are no paging fields.
        return list("look/list", Look.class, l, "related_id", id);
    }

    public StringRequest getLookDetail(Object id, IResponseListener<Look> l) {
        return object("look/detail", Look.class, l, "id", id);
    }

    public StringRequest lookInfomation(Object id, int type, IResponseListener<Look> l) {
        // Same detail path as getLookDetail, plus an int type that is always sent.
        return object("look/detail", Look.class, l, "id", id, "type", type);
    }

    public StringRequest wantLook(Object id, boolean want, IResponseListener<Integer> l) {
        // want is sent as 1 or 0. The reply reads as an Integer: empty data gives 0, and
        // non-numeric data gives an error_response_format error.
        return object("look/want", Integer.class, l, "id", id, "want", want);
    }

    public StringRequest lookWant(Object id, boolean want, IResponseListener<Integer> l) {
        return wantLook(id, want, l);
    }

    public StringRequest deleteLook(Object id, IResponseListener<String> l) {
        return text("look/delete", l, "id", id);
    }

    public StringRequest lookCreate(String tagId, int imageId, String tags, IResponseListener<Look> l) {
        // Two lookCreate overloads share this path. This one sends an int image id and parses a
        // Look; the other sends an Object image id with role_attr and items and returns text.
        return object("look/create", Look.class, l, "tag_id", tagId, "image_id", imageId, "tags", tags);
    }

    public StringRequest lookCreate(String roleAttr, Object imageId, String items, String tags, IResponseListener<String> l) {
        return text("look/create", l, "role_attr", roleAttr, "image_id", imageId, "items", items, "tags", tags);
    }

    public StringRequest postLook(String gender, byte[] image, String items, String tags, IResponseListener<Look> l) {
        // Multipart form of look creation, with the image bytes in the same request instead of an
        // image id.
        return upload("look/create", Look.class, l, "gender", gender, "image", image, "items", items, "tags", tags);
    }

    public StringRequest sendPageLook(Object id, int index, IResponseListener<String> l) {
        // index is an int, so 0 is sent too.
        return text("look/view", l, "id", id, "index", index);
    }

    public StringRequest sendSwipes(String left, String right, IResponseListener<String> l) {
        // left and right are posted as given, and null drops that side.
        return text("look/swipe", l, "left", left, "right", right);
    }

    // ---- comments, tips ----

    public StringRequest getComments(Object lookId, int page, IResponseListener<String> l) {
        // Two getComments overloads share this path. This one returns raw text and sends no
        // page_size.
        return text("comment/list", l, "look_id", lookId, "page", page);
    }

    public StringRequest getComments(int page, int pageSize, Object lookId, IResponseListener<List<Comment>> l) {
        // Argument order differs from the other overload, with page first and the look id third,
        // and the reply is parsed into Comment objects.
        return list("comment/list", Comment.class, l, "look_id", lookId, "page", page, "page_size", pageSize);
    }

    public StringRequest addComment(Object lookId, String content, String replyId, IResponseListener<Comment> l) {
        // A null replyId is dropped by params, so a top-level comment posts only look_id and
        // content.
        return object("comment/create", Comment.class, l, "look_id", lookId, "content", content, "reply_id", replyId);
    }

    public StringRequest createComment(String content, Object lookId, IResponseListener<Comment> l) {
        // Note the argument order: content comes first here but second in addComment.
        return addComment(lookId, content, null, l);
    }

    public StringRequest deleteComment(Object id, IResponseListener<String> l) {
        return text("comment/delete", l, "id", id);
    }

    public StringRequest createTip(Object lookId, String url, IResponseListener<String> l) {
        // The tip link is posted as url next to the look id.
        return text("tip/create", l, "look_id", lookId, "url", url);
    }

    public StringRequest moreTips(int page, int pageSize, Object lookId, IResponseListener<List<Tip>> l) {
        // Same tip/list path as personalTipList, filtered by look_id here and by aid there.
        return list("tip/list", Tip.class, l, "page", page, "page_size", pageSize, "look_id", lookId);
    }

    public StringRequest personalTipList(int page, int pageSize, Object aid, IResponseListener<List<Tip>> l) {
        return list("tip/list", Tip.class, l, "page", page, "page_size", pageSize, "aid", aid);
    }

    // ---- tags ----

    public StringRequest searchTags(String keyword, IResponseListener<List<Tag>> l) {
        // Keyword search on tag/list. The other tag/list calls change the filter keys: tag_type,
        // scene, or aid with sub.
        return list("tag/list", Tag.class, l, "keyword", keyword);
    }

    public StringRequest searchTag(String keyword, IResponseListener<List<Tag>> l) {
        return searchTags(keyword, l);
    }

    public StringRequest tagList(int page, int pageSize, String type, IResponseListener<List<Tag>> l) {
        // type is posted under the key tag_type, and page and pageSize are always sent.
        return list("tag/list", Tag.class, l, "page", page, "page_size", pageSize, "tag_type", type);
    }

    public StringRequest getTags(String scene, IResponseListener<List<TagInfo>> l) {
        // The one tag/list call that parses TagInfo instead of Tag.
        return list("tag/list", TagInfo.class, l, "scene", scene);
    }

    public StringRequest getTags(String scene, String type, IResponseListener<List<Tag>> l) {
        // Same scene filter as the one-argument getTags, plus tag_type, parsed into Tag.
        return list("tag/list", Tag.class, l, "scene", scene, "tag_type", type);
    }

    public StringRequest getFindTag(String type, IResponseListener<List<Tag>> l) {
        return list("tag/list", Tag.class, l, "tag_type", type);
    }

    public StringRequest getMoreTag(IResponseListener<String> l) {
        // No arguments; the reply stays as text.
        return text("tag/list", l);
    }

    public StringRequest personalSubList(int page, int pageSize, Object aid, IResponseListener<List<Tag>> l) {
        // sub is fixed at 1 and combined with aid and paging.
        return list("tag/list", Tag.class, l, "page", page, "page_size", pageSize, "aid", aid, "sub", 1);
    }

    public StringRequest tagInfomation(Object id, int page, int pageSize, IResponseListener<Tag> l) {
        // A detail request that also carries paging fields, which are ints and so always sent.
        return object("tag/detail", Tag.class, l, "id", id, "page", page, "page_size", pageSize);
    }

    public StringRequest tagSubOrCancel(Object id, boolean sub, IResponseListener<Integer> l) {
        // sub is sent as 1 to subscribe and 0 to cancel. The Integer reply follows parse's rules,
        // so empty data reads as 0.
        return object("tag/subscribe", Integer.class, l, "id", id, "sub", sub);
    }

    public StringRequest updateTags(String scene, String json, IResponseListener<String> l) {
        // json is posted as given under the key tags, with no further encoding here.
        return text("tag/save", l, "scene", scene, "tags", json);
    }

    public StringRequest fetchGuideTags(String attrs, IResponseListener<String> l) {
        return text("tag/guide", l, "attrs", attrs);
    }

    public StringRequest requestTagGroups(String scene, String type, IResponseListener<List<TagGroup>> l) {
        // The only tag/group/list call that parses TagGroup objects. The calls below return text
        // with different filters.
        return list("tag/group/list", TagGroup.class, l, "scene", scene, "type", type);
    }

    public StringRequest getTagGroups(String gender, IResponseListener<String> l) {
        return text("tag/group/list", l, "gender", gender);
    }

    public StringRequest fetchTagGroups(IResponseListener<String> l) {
        return text("tag/group/list", l);
    }

    public StringRequest getPostTagGroups(IResponseListener<String> l) {
        // scene is fixed to post.
        return text("tag/group/list", l, "scene", "post");
    }

    // ---- brands, items, products ----

    public StringRequest getBrands(String keyword, String type, IResponseListener<List<Brand>> l) {
        // Both filters are optional strings. searchBrand and searchBrands forward here unchanged.
        return list("brand/list", Brand.class, l, "keyword", keyword, "type", type);
    }

    public StringRequest searchBrand(String keyword, String type, IResponseListener<List<Brand>> l) {
        return getBrands(keyword, type, l);
    }

    public StringRequest searchBrands(String keyword, String type, IResponseListener<List<Brand>> l) {
        return getBrands(keyword, type, l);
    }

    public StringRequest getBrandList(IResponseListener<List<Brand>> l) {
        // No filter at all: params gets no arguments and posts an empty form.
        return list("brand/list", Brand.class, l);
    }

    public StringRequest getHotBrand(IResponseListener<List<Brand>> l) {
        return list("brand/list", Brand.class, l, "type", "hot");
    }

    public StringRequest getBrandDetail(Object id, IResponseListener<Brand> l) {
        // brandDetail forwards here.
        return object("brand/detail", Brand.class, l, "id", id);
    }

    public StringRequest brandDetail(Object id, IResponseListener<Brand> l) {
        return getBrandDetail(id, l);
    }

    public StringRequest getCollectedItems(int page, IResponseListener<List<Item>> l) {
        // collection is fixed at 1 with the page. requestCollectionItems forwards here.
        return list("item/list", Item.class, l, "collection", 1, "page", page);
    }

    public StringRequest requestCollectionItems(int page, IResponseListener<List<Item>> l) {
        return getCollectedItems(page, l);
    }

    public ServerApiRequest collectItem(Object id, int collect, ServerApiRequest.ApiCallbacks<String> callbacks) {
        // Uses apiRequest, so the reply reaches ServerApiRequest callbacks instead of an
        // IResponseListener. collect is an int and always sent.
        return apiRequest("item/collect", String.class, callbacks, "id", id, "collection", collect);
    }

    public ServerApiRequest getRelatedItems(Object id, ServerApiRequest.ApiCallbacks<JsonArray> callbacks) {
        // The JsonArray result is produced by ServerApiRequest, not by parse in this class.
        return apiRequest("item/list", JsonArray.class, callbacks, "related_id", id);
    }

    public ServerApiRequest getItemLooks(Object id, ServerApiRequest.ApiCallbacks<JsonArray> callbacks) {
        // Posts to look/list filtered by item_id, again through ServerApiRequest.
        return apiRequest("look/list", JsonArray.class, callbacks, "item_id", id);
    }

    public ServerApiRequest getRelatedProducts(int type, Object id, ServerApiRequest.ApiCallbacks<JsonArray> callbacks) {
        // type is an int and always sent, together with item_id.
        return apiRequest("product/list", JsonArray.class, callbacks, "type", type, "item_id", id);
    }

    public ServerApiRequest searchTmall(String keyword, String brand, String category, String gender, ServerApiRequest.ApiCallbacks<JsonArray> callbacks) {
        // Every filter is optional, and null strings are dropped, so a keyword-only search posts
        // just keyword.
        return apiRequest("product/list", JsonArray.class, callbacks, "keyword", keyword, "brand", brand, "category", category, "gender", gender);
    }

    public ServerApiRequest getProductDetail(Object id, ServerApiRequest.ApiCallbacks<Item> callbacks) {
        // Overloaded by argument types. An Object id with ApiCallbacks gives an Item through
        // ServerApiRequest, while the String id overload below parses a Product through
        // HttpManager.
        return apiRequest("product/detail", Item.class, callbacks, "id", id);
    }

    public StringRequest getProductDetail(String id, IResponseListener<Product> l) {
        return object("product/detail", Product.class, l, "id", id);
    }

    public StringRequest getBuyUrl(Object id, IResponseListener<BuyUrl> l) {
        // The reply data is parsed as a BuyUrl.
        return object("product/buy_url", BuyUrl.class, l, "id", id);
    }

    public StringRequest getMatchProducts(String brandId, String categoryId, String colorId, String tag, int page, IResponseListener<String> l) {
        // Two getMatchProducts overloads share product/match. This one filters by tag and sends no
        // page_size.
        return text("product/match", l, "brand_id", brandId, "category_id", categoryId, "color_id", colorId, "tag", tag, "page", page);
    }

    public StringRequest getMatchProducts(String brandId, String categoryId, String colorId, String type, String keyword, int page, int pageSize, IResponseListener<String> l) {
        // This overload sends type and keyword in place of tag, with page_size always included.
        return text("product/match", l, "brand_id", brandId, "category_id", categoryId, "color_id", colorId, "type", type, "keyword", keyword, "page", page, "page_size", pageSize);
    }

    public StringRequest searchProducts(String brandId, String categoryId, String colorId, String keyword, int page, IResponseListener<String> l) {
        // Same path again, with keyword instead of tag or type.
        return text("product/match", l, "brand_id", brandId, "category_id", categoryId, "color_id", colorId, "keyword", keyword, "page", page);
    }

    public StringRequest submitSearchResult(String result, String site, Object itemId, boolean matched, IResponseListener<String> l) {
        // matched is sent as 1 or 0, and itemId as its text.
        return text("product/search_result", l, "result", result, "site", site, "item_id", itemId, "matched", matched);
    }

    public StringRequest saveItem(String item, byte[] image, IResponseListener<Item> l) {
        // Multipart: item text and image bytes go in one request, and the reply is parsed as one
        // Item.
        return upload("item/save", Item.class, l, "item", item, "image", image);
    }

    public StringRequest getItemColors(IResponseListener<String> l) {
        return text("item/color/list", l);
    }

    public StringRequest getItemCategories(IResponseListener<String> l) {
        return text("item/category/list", l);
    }

    public StringRequest getItemIconUrls(IResponseListener<List<String>> l) {
        // The data must be a JSON array of strings, or an object whose list field holds one.
        return list("item/icon/list", String.class, l);
    }

    // ---- goods, shops ----

    public StringRequest getGoodsDetail(String id, IResponseListener<Goods> l) {
        return object("goods/detail", Goods.class, l, "id", id);
    }

    public StringRequest getGoodsList(int page, IResponseListener<List<Goods>> l) {
        // Both getGoodsList overloads post to goods/list. This one sends only the page.
        return list("goods/list", Goods.class, l, "page", page);
    }

    public StringRequest getGoodsList(String aid, int page, int category, int brand, int season, int size, int price, int sort, IResponseListener<List<Goods>> l) {
        // All the filters are ints and so are always sent, 0 included; only a null aid is left
        // out.
        return list("goods/list", Goods.class, l, "aid", aid, "page", page, "category", category, "brand", brand, "season", season, "size", size, "price", price, "sort", sort);
    }

    public StringRequest getShopGoods(String aid, int page, int sortField, int sortOrder, int minPrice, int maxPrice, int stock, int status, IResponseListener<List<Goods>> l) {
        // status is posted under goods_status. As in getGoodsList, every int filter is always
        // sent.
        return list("goods/list", Goods.class, l, "aid", aid, "page", page, "sort_field", sortField, "sort_order", sortOrder, "min_price", minPrice, "max_price", maxPrice, "stock", stock, "goods_status", status);
    }

    public StringRequest getRecommendGoods(String goodsId, String shopId, IResponseListener<List<Goods>> l) {
        // goodsId is sent as related_id, next to shop_id.
        return list("goods/list", Goods.class, l, "related_id", goodsId, "shop_id", shopId);
    }

    public StringRequest getLikedGoods(int page, IResponseListener<List<Goods>> l) {
        // is_collect is fixed at 1. getFavoriteGoods forwards here.
        return list("goods/list", Goods.class, l, "is_collect", 1, "page", page);
    }

    public StringRequest getFavoriteGoods(int page, IResponseListener<List<Goods>> l) {
        return getLikedGoods(page, l);
    }

    public StringRequest collectGoods(String id, int collect, IResponseListener<String> l) {
        // collect is an int and always sent as collection.
        return text("goods/collect", l, "id", id, "collection", collect);
    }

    public StringRequest saveGoods(Goods goods, IResponseListener<String> l) {
        // Posts every non-null field of goods through fields, and keeps the reply as text.
        return send("goods/save", fields(goods), String.class, false, l);
    }

    public StringRequest deleteGoods(String id, IResponseListener<String> l) {
        return text("goods/delete", l, "id", id);
    }

    public StringRequest addGuide(String id, IResponseListener<String> l) {
        // The guide flag is 1 here and 0 in cancelGuide, on the same path.
        return text("goods/guide", l, "id", id, "guide", 1);
    }

    public StringRequest cancelGuide(String id, IResponseListener<String> l) {
        return text("goods/guide", l, "id", id, "guide", 0);
    }

    public StringRequest addCommodity(String name, String price1, String price2, String price3, String price4, String imageId, String models, IResponseListener<String> l) {
        // The four prices are posted as the strings given, under price1 to price4, and models is
        // passed through as text.
        return text("commodity/create", l, "name", name, "price1", price1, "price2", price2, "price3", price3, "price4", price4, "image_id", imageId, "models", models);
    }

    public StringRequest getShops(int page, String keyword, IResponseListener<List<Shop>> l) {
        // searchShops forwards here with the same arguments.
        return list("shop/list", Shop.class, l, "page", page, "keyword", keyword);
    }

    public StringRequest searchShops(int page, String keyword, IResponseListener<List<Shop>> l) {
        return getShops(page, keyword, l);
    }

    // ---- orders, addresses, coupons ----

    public StringRequest getOrders(String status, String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        // status and orderBn are optional and dropped when null, while page is always sent. Three
        // aliases below forward here unchanged.
        return list("order/list", ShopOrder.class, l, "status", status, "order_bn", orderBn, "page", page);
    }

    public StringRequest requestOrders(String status, String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        return getOrders(status, orderBn, page, l);
    }

    public StringRequest searchBuyOrders(String status, String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        return getOrders(status, orderBn, page, l);
    }

    public StringRequest searchAccountOrders(String status, String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        return getOrders(status, orderBn, page, l);
    }

    public StringRequest searchBuyerOrders(String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        // role is fixed to buyer, and no status is sent.
        return list("order/list", ShopOrder.class, l, "role", "buyer", "order_bn", orderBn, "page", page);
    }

    public StringRequest searchBuyerSellOrders(String orderBn, int page, IResponseListener<List<ShopOrder>> l) {
        // Same role as searchBuyerOrders, but on order/sell/list.
        return list("order/sell/list", ShopOrder.class, l, "role", "buyer", "order_bn", orderBn, "page", page);
    }

    public StringRequest getSellOrderList(String status, int page, IResponseListener<String> l) {
        // Text reply, with role buyer plus a status filter.
        return text("order/sell/list", l, "role", "buyer", "status", status, "page", page);
    }

    public StringRequest searchSellOrders(String orderBn, String status, int page, IResponseListener<String> l) {
        // role is fixed to supplier. The two aliases below keep the same argument order, with the
        // order number first.
        return text("order/sell/list", l, "role", "supplier", "order_bn", orderBn, "status", status, "page", page);
    }

    public StringRequest searchSupplierOrders(String orderBn, String status, int page, IResponseListener<String> l) {
        return searchSellOrders(orderBn, status, page, l);
    }

    public StringRequest getSupplierOrderList(String orderBn, String status, int page, IResponseListener<String> l) {
        return searchSellOrders(orderBn, status, page, l);
    }

    public StringRequest getOrder(IResponseListener<Order> l) {
        // order/summary is parsed into Order here and into CenterOrderStatus in
        // requestCenterOrderStatus: one path, read as two model types.
        return object("order/summary", Order.class, l);
    }

    public StringRequest requestCenterOrderStatus(IResponseListener<CenterOrderStatus> l) {
        return object("order/summary", CenterOrderStatus.class, l);
    }

    public StringRequest createOrder(String bean, String payType, IResponseListener<String> l) {
        // Despite the shared name, this overload posts to recharge/create with bean and pay_type,
        // not to order/create.
        return text("recharge/create", l, "bean", bean, "pay_type", payType);
    }

    public StringRequest createOrder(String addressId, String liveId, String anchorId, String formatId, String count, String orderTime, String msg, String couponId, boolean normal, IResponseListener<ShopOrder> l) {
        // normal is sent as 1 or 0. Null strings, such as an absent couponId or msg, are left out.
        return object("order/create", ShopOrder.class, l, "address_id", addressId, "live_id", liveId, "anchor_id", anchorId, "format_id", formatId,
                "count", count, "order_time", orderTime, "msg", msg, "coupon_id", couponId, "normal", normal);
    }

    public StringRequest payOrder(String orderId, String payMethod, IResponseListener<String> l) {
        // The order id is posted under the key id.
        return text("order/pay", l, "id", orderId, "pay_method", payMethod);
    }

    public StringRequest confirmReceipt(String orderId, IResponseListener<String> l) {
        // confirmOrderReceipt forwards here.
        return text("order/confirm", l, "id", orderId);
    }

    public StringRequest confirmOrderReceipt(String orderId, IResponseListener<String> l) {
        return confirmReceipt(orderId, l);
    }

    public StringRequest cancelRefund(String orderId, IResponseListener<String> l) {
        // cancelOrderRefund forwards here.
        return text("order/cancel_refund", l, "id", orderId);
    }

    public StringRequest cancelOrderRefund(String orderId, IResponseListener<String> l) {
        return cancelRefund(orderId, l);
    }

    public StringRequest deliverOrder(String orderId, String company, String number, int selfPickup, IResponseListener<String> l) {
        // selfPickup is an int and always sent, while a null company or number drops that field.
        return text("order/deliver", l, "id", orderId, "ship_company", company, "ship_number", number, "self_pickup", selfPickup);
    }

    public StringRequest getShipAddress(String orderId, IResponseListener<String> l) {
        return text("order/ship_address", l, "id", orderId);
    }

    public StringRequest getShippingMethods(IResponseListener<List<ShippingMethod>> l) {
        return list("shipping/list", ShippingMethod.class, l);
    }

    public StringRequest getAddressList(String type, IResponseListener<List<AddressInfo>> l) {
        // type is the only filter and is dropped when null.
        return list("address/list", AddressInfo.class, l, "type", type);
    }

    public StringRequest addAddress(String cityCodes, String cityNames, String details, String phone, String zipCode, String userName, String isDefault, IResponseListener<String> l) {
        // isDefault is a String and is posted as given, not through the boolean 1/0 mapping.
        return text("address/create", l, "city_codes", cityCodes, "city_names", cityNames, "details", details, "phone", phone, "zip_code", zipCode, "user_name", userName, "is_default", isDefault);
    }

    public StringRequest updateAddress(String addressId, String cityCodes, String cityNames, String details, String phone, String zipCode, String userName, String isDefault, IResponseListener<String> l) {
        // address_id picks the address, and the other fields match addAddress.
        return text("address/update", l, "address_id", addressId, "city_codes", cityCodes, "city_names", cityNames, "details", details, "phone", phone, "zip_code", zipCode, "user_name", userName, "is_default", isDefault);
    }

    public StringRequest deleteAddress(String addressId, IResponseListener<String> l) {
        return text("address/delete", l, "address_id", addressId);
    }

    public StringRequest getCoupons(String products, IResponseListener<String> l) {
        // Two getCoupons overloads share coupon/list: this one filters by products, the other by
        // type and page.
        return text("coupon/list", l, "products", products);
    }

    public StringRequest getCoupons(String type, int page, IResponseListener<String> l) {
        return text("coupon/list", l, "type", type, "page", page);
    }

    // ---- buyers, suppliers ----

    public StringRequest getBuyerInfo(Object aid, IResponseListener<Buyer> l) {
        // aid is sent as its text, and the reply parses as one Buyer.
        return object("buyer/detail", Buyer.class, l, "aid", aid);
    }

    public StringRequest registerBuyer(String code, String name, String sfz, String phone, String zfb, String wx, String email, String frontId, String backId, IResponseListener<String> l) {
        // The two image ids are posted as front_image_id and back_image_id, and code is posted as
        // its own field next to the personal fields.
        return text("buyer/create", l, "code", code, "name", name, "sfz", sfz, "phone", phone, "zfb", zfb, "wx", wx, "email", email, "front_image_id", frontId, "back_image_id", backId);
    }

    public StringRequest saveBuyerInfo(String name, String sfz, String phone, String zfb, String wx, String email, String frontId, String backId, IResponseListener<String> l) {
        // Same fields as registerBuyer, without code.
        return text("buyer/update", l, "name", name, "sfz", sfz, "phone", phone, "zfb", zfb, "wx", wx, "email", email, "front_image_id", frontId, "back_image_id", backId);
    }

    public StringRequest checkInvitationCode(String code, IResponseListener<String> l) {
        return text("buyer/check_code", l, "code", code);
    }

    public StringRequest getSupplierInfo(Object aid, IResponseListener<Supplier> l) {
        // getSupplier forwards here.
        return object("supplier/detail", Supplier.class, l, "aid", aid);
    }

    public StringRequest getSupplier(Object aid, IResponseListener<Supplier> l) {
        return getSupplierInfo(aid, l);
    }

    public StringRequest registerSupplier(String code, String name, String contacter, String address, String sfz, String zfb, String phone, String frontId, String backId,
                                          String wx, String qq, String email, String onLineType, IResponseListener<String> l) {
        // contacter goes under contacter_name and onLineType under on_line_type; nulls are dropped
        // as usual.
        return text("supplier/create", l, "code", code, "name", name, "contacter_name", contacter, "address", address, "sfz", sfz, "zfb", zfb, "phone", phone,
                "front_image_id", frontId, "back_image_id", backId, "wx", wx, "qq", qq, "email", email, "on_line_type", onLineType);
    }

    public StringRequest editSupplierInfo(String name, String contacter, String address, String sfz, String zfb, String phone, String frontId, String backId, String wx, String qq,
                                          String email, String onLineType, String operatingStatus, String accountName, String bankName, String bankCard, String bankAddress,
                                          IResponseListener<String> l) {
        // Adds the operating status and four settlement account fields, posted under
        // balance_account_* keys.
        return text("supplier/update", l, "name", name, "contacter_name", contacter, "address", address, "sfz", sfz, "zfb", zfb, "phone", phone, "front_image_id", frontId,
                "back_image_id", backId, "wx", wx, "qq", qq, "email", email, "on_line_type", onLineType, "operating_status", operatingStatus, "balance_account_name", accountName,
                "balance_account_bank_name", bankName, "balance_account_bank_card", bankCard, "balance_account_bank_address", bankAddress);
    }

    public StringRequest unbindBuyers(Object aid, List<String> buyerIds, IResponseListener<String> l) {
        // buyerIds is serialised with fastjson into a JSON array string, e.g. ["4","9"], and
        // posted as a single buyers field.
        return text("supplier/unbind", l, "aid", aid, "buyers", com.alibaba.fastjson.JSON.toJSONString(buyerIds));
    }

    // ---- wallet, income, red envelopes ----

    public StringRequest getWalletInfo(IResponseListener<String> l) {
        // getWalletDetail forwards here.
        return text("wallet/detail", l);
    }

    public StringRequest getWalletDetail(IResponseListener<String> l) {
        return getWalletInfo(l);
    }

    public StringRequest getSupplierWalletInfo(IResponseListener<String> l) {
        // Same path as getWalletInfo, with role supplier.
        return text("wallet/detail", l, "role", "supplier");
    }

    public StringRequest getBeanBalance(IResponseListener<String> l) {
        // fetchBeanBalance and requestBalance forward here.
        return text("wallet/balance", l);
    }

    public StringRequest fetchBeanBalance(IResponseListener<String> l) {
        return getBeanBalance(l);
    }

    public StringRequest requestBalance(IResponseListener<String> l) {
        return getBeanBalance(l);
    }

    public StringRequest getVirtualGoods(IResponseListener<List<VirtualGoods>> l) {
        // The reply is parsed into VirtualGoods items.
        return list("recharge/goods/list", VirtualGoods.class, l);
    }

    public StringRequest getRechargeRecords(int page, IResponseListener<String> l) {
        return text("recharge/list", l, "page", page);
    }

    public StringRequest getBuyPropLogs(int page, IResponseListener<String> l) {
        return text("prop/log/list", l, "page", page);
    }

    public StringRequest getExchangeInfo(IResponseListener<String> l) {
        return text("exchange/detail", l);
    }

    public StringRequest exchange(String type, String exchangeId, int diamonds, IResponseListener<String> l) {
        // diamonds is an int and always sent. exchangeDiamonds forwards here.
        return text("exchange/create", l, "type", type, "exchange_id", exchangeId, "diamonds", diamonds);
    }

    public StringRequest exchangeDiamonds(String type, String exchangeId, int diamonds, IResponseListener<String> l) {
        return exchange(type, exchangeId, diamonds, l);
    }

    public StringRequest applyWithdraw(String money, String zfb, IResponseListener<String> l) {
        // money is posted as the caller's text, and type is fixed to red_envelope.
        return text("withdraw/create", l, "money", money, "zfb", zfb, "type", "red_envelope");
    }

    /** money is the screen's yuan text; the server keeps amounts in fen. */
    public StringRequest applyTradeWithdraw(String money, IResponseListener<String> l) {
        // "12.34" becomes 1234 and "5" becomes 500. intValue truncates extra decimals toward zero,
        // so "12.345" gives 1234, and amounts beyond int range wrap because only the low 32 bits
        // are kept. Non-numeric text throws NumberFormatException, and null throws
        // NullPointerException, in the calling thread before any request.
        return text("withdraw/create", l, "money", new java.math.BigDecimal(money).movePointRight(2).intValue(), "type", "trade");
    }

    public StringRequest getWithdrawRecords(int page, IResponseListener<String> l) {
        // Plain withdraw/total with paging. The two calls below add type trade or red_envelope.
        return text("withdraw/total", l, "page", page);
    }

    public StringRequest getSupplierTradeWithdrawRecords(int page, IResponseListener<String> l) {
        return text("withdraw/total", l, "type", "trade", "page", page);
    }

    public StringRequest getRedPackWithdrawRecords(int page, IResponseListener<String> l) {
        return text("withdraw/total", l, "type", "red_envelope", "page", page);
    }

    public StringRequest getApplyLog(int page, IResponseListener<String> l) {
        // Paged list of applications, returned as text.
        return text("redenvelope/apply/list", l, "page", page);
    }

    public StringRequest getRedEnvelopeList(int page, IResponseListener<String> l) {
        return text("redenvelope/total", l, "page", page);
    }

    public StringRequest getRedEnvelopes(String time, int page, IResponseListener<List<RedEnvelope>> l) {
        // time is optional, and a null time drops the filter.
        return list("redenvelope/list", RedEnvelope.class, l, "time", time, "page", page);
    }

    public StringRequest getCollocationList(String time, int page, IResponseListener<List<RedEnvelope>> l) {
        // type is fixed to collocation. getCollocationIncomeList forwards here.
        return list("redenvelope/list", RedEnvelope.class, l, "type", "collocation", "time", time, "page", page);
    }

    public StringRequest getCollocationIncomeList(String time, int page, IResponseListener<List<RedEnvelope>> l) {
        return getCollocationList(time, page, l);
    }

    public StringRequest getRedEnvelopeDetail(Object id, IResponseListener<RedEnvelope> l) {
        // The reply is parsed as one RedEnvelope.
        return object("redenvelope/detail", RedEnvelope.class, l, "id", id);
    }

    public StringRequest getRedEnvelopeTrades(int page, IResponseListener<String> l) {
        return text("redenvelope/trade", l, "page", page);
    }

    public StringRequest getIncomeSummary(String time, IResponseListener<String> l) {
        // time is dropped when null, and the reply stays as text.
        return text("income/summary", l, "time", time);
    }

    public StringRequest getIncomeAmount(String token, IResponseListener<String> l) {
        // token is posted as an ordinary form field named token.
        return text("income/amount", l, "token", token);
    }

    public StringRequest getCommissionList(String time, int page, IResponseListener<List<CommissionIncomeInfo>> l) {
        // Parsed into CommissionIncomeInfo items, from either an array or the list field of a
        // counted reply.
        return list("income/commission/list", CommissionIncomeInfo.class, l, "time", time, "page", page);
    }

    public StringRequest getLiveIncomeList(String time, int page, IResponseListener<List<LiveIncomeInfo>> l) {
        // Same time and page filters as the commission list, parsed into LiveIncomeInfo.
        return list("income/live/list", LiveIncomeInfo.class, l, "time", time, "page", page);
    }

    public StringRequest getTradeIncome(int page, int type, IResponseListener<String> l) {
        // page and type are ints and always sent.
        return text("income/trade", l, "page", page, "type", type);
    }

    public StringRequest getTradeIncomeSummary(String time, IResponseListener<String> l) {
        return text("income/trade/summary", l, "time", time);
    }

    public StringRequest getTradeIncomeOrders(String time, int page, IResponseListener<List<OrderInfo>> l) {
        // Parsed into OrderInfo items.
        return list("income/trade/list", OrderInfo.class, l, "time", time, "page", page);
    }

    public StringRequest getRewardLogs(String lastId, IResponseListener<String> l) {
        // Paged by last_id instead of page numbers, and a null lastId omits it.
        return text("reward/list", l, "last_id", lastId);
    }

    public StringRequest getLiveEarnings(IResponseListener<String> l) {
        return text("income/live", l);
    }

    // ---- live ----

    public StringRequest getLiveList(String lastId, IResponseListener<List<Live>> l) {
        // The live/list calls page by last_id, so a first page passes null and the field is left
        // out.
        return list("live/list", Live.class, l, "last_id", lastId);
    }

    public StringRequest getLatestLives(String lastId, IResponseListener<List<Live>> l) {
        return list("live/list", Live.class, l, "type", "latest", "last_id", lastId);
    }

    public StringRequest getHotLives(String lastId, IResponseListener<List<Live>> l) {
        return list("live/list", Live.class, l, "type", "hot", "last_id", lastId);
    }

    public StringRequest getUserLives(Object aid, String lastId, IResponseListener<List<Live>> l) {
        return list("live/list", Live.class, l, "aid", aid, "last_id", lastId);
    }

    public StringRequest getLiveDetail(String id, IResponseListener<Live> l) {
        // getLiveInfo forwards here.
        return object("live/detail", Live.class, l, "id", id);
    }

    public StringRequest getLiveInfo(String id, IResponseListener<Live> l) {
        return getLiveDetail(id, l);
    }

    public StringRequest createLive(String photoId, String title, String tags, String goods, IResponseListener<Live> l) {
        // All four values are posted as given text, and null ones are dropped. The reply parses as
        // a Live.
        return object("live/create", Live.class, l, "photo_id", photoId, "title", title, "tags", tags, "goods", goods);
    }

    public StringRequest endLive(String roomId, int proxyId, int countDown, IResponseListener<String> l) {
        // proxyId and countDown are ints and always sent.
        return text("live/end", l, "room_id", roomId, "proxy_id", proxyId, "count_down", countDown);
    }

    public StringRequest getLiveStatus(IResponseListener<String> l) {
        return text("live/status", l);
    }

    public StringRequest getLiveTotal(Object aid, IResponseListener<String> l) {
        return text("live/total", l, "aid", aid);
    }

    public StringRequest getLiveViewerTotal(String id, IResponseListener<String> l) {
        return text("live/viewer/total", l, "id", id);
    }

    public StringRequest getLiveViewers(String id, String groupNumber, IResponseListener<String> l) {
        return text("live/viewer/list", l, "id", id, "group_number", groupNumber);
    }

    public StringRequest addPlayCount(String id, IResponseListener<String> l) {
        return text("live/play", l, "id", id);
    }

    public StringRequest reportLiveTime(String anchorId, String liveNumber, String viewerId, long liveTime, String liveId, IResponseListener<String> l) {
        // liveTime is a long and is posted as its decimal text.
        return text("live/time", l, "anchor_id", anchorId, "live_number", liveNumber, "viewer_id", viewerId, "live_time", liveTime, "id", liveId);
    }

    public StringRequest report(String id, int type, String reason, IResponseListener<String> l) {
        // id is posted as target_id, and type is always sent.
        return text("report/create", l, "target_id", id, "type", type, "reason", reason);
    }

    public StringRequest getLiveGifts(IResponseListener<List<LiveGift>> l) {
        return list("live/gift/list", LiveGift.class, l);
    }

    public StringRequest sendLiveGift(String bn, String liveId, IResponseListener<String> l) {
        // bn and liveId are posted as given.
        return text("live/gift/send", l, "bn", bn, "live_id", liveId);
    }

    public StringRequest getLiveGoods(int type, String roomId, int page, int all, IResponseListener<List<Goods>> l) {
        // type, page and all are ints and always sent. requestLiveGoods forwards here.
        return list("live/goods/list", Goods.class, l, "type", type, "room_id", roomId, "page", page, "all", all);
    }

    public StringRequest requestLiveGoods(int type, String roomId, int page, int all, IResponseListener<List<Goods>> l) {
        return getLiveGoods(type, roomId, page, all, l);
    }

    public StringRequest pushLiveGoods(String goodsId, String roomId, IResponseListener<String> l) {
        // push is 1 here and 0 in cancelLiveGoodsPush.
        return text("live/goods/push", l, "id", goodsId, "room_id", roomId, "push", 1);
    }

    public StringRequest cancelLiveGoodsPush(String goodsId, String roomId, IResponseListener<String> l) {
        return text("live/goods/push", l, "id", goodsId, "room_id", roomId, "push", 0);
    }

    public StringRequest getLiveCommodityIds(IResponseListener<List<String>> l) {
        // Parsed as a list of strings.
        return list("live/goods/ids", String.class, l);
    }

    public StringRequest getLiveSystemMessages(IResponseListener<List<String>> l) {
        return list("live/system_message/list", String.class, l);
    }

    public StringRequest getGroupMsgList(int page, String groupNumber, IResponseListener<List<GroupMsg>> l) {
        // page is always sent, and groupNumber is dropped when null.
        return list("live/group_message/list", GroupMsg.class, l, "page", page, "group_number", groupNumber);
    }

    public StringRequest getLiveForecastBanner(IResponseListener<String> l) {
        // Shares banner/list with getBanners but selects type live_forecast and returns text.
        return text("banner/list", l, "type", "live_forecast");
    }

    public StringRequest getLiveForecastList(int page, IResponseListener<List<LiveForecast>> l) {
        return list("live/forecast/list", LiveForecast.class, l, "page", page);
    }

    public StringRequest subscribeTrailer(String trailerId, int status, IResponseListener<String> l) {
        // status is an int and always sent.
        return text("live/forecast/subscribe", l, "trailer_id", trailerId, "status", status);
    }

    // ---- home content, topics, style ----

    public StringRequest getBanners(IResponseListener<List<Banner>> l) {
        // type is home here and find in getFindBanner.
        return list("banner/list", Banner.class, l, "type", "home");
    }

    public StringRequest getFindBanner(IResponseListener<List<Banner>> l) {
        return list("banner/list", Banner.class, l, "type", "find");
    }

    public StringRequest getTopicAlbums(int page, int pageSize, IResponseListener<List<TopicAlbum>> l) {
        return list("topic/album/list", TopicAlbum.class, l, "page", page, "page_size", pageSize);
    }

    public StringRequest getTopics(int page, IResponseListener<List<Topic>> l) {
        return list("topic/list", Topic.class, l, "page", page);
    }

    public StringRequest getTopicDetail(String type, Object id, IResponseListener<Topic> l) {
        // Both type and id are dropped when null.
        return object("topic/detail", Topic.class, l, "type", type, "id", id);
    }

    public StringRequest getTopicComment(Object topicId, int page, IResponseListener<List<TopicComment>> l) {
        return list("topic/comment/list", TopicComment.class, l, "topic_id", topicId, "page", page);
    }

    public StringRequest getTopicCommentCreat(Object topicId, String content, IResponseListener<TopicComment> l) {
        // Posts a new topic comment despite the get prefix. The created comment is parsed as
        // TopicComment.
        return object("topic/comment/create", TopicComment.class, l, "topic_id", topicId, "content", content);
    }

    public StringRequest getMyStyle(IResponseListener<Style> l) {
        return object("style/detail", Style.class, l);
    }

    public StringRequest saveMyStyle(String style, IResponseListener<String> l) {
        // style is posted as given text. submitStyleJson forwards here.
        return text("style/save", l, "style", style);
    }

    public StringRequest submitStyleJson(String style, IResponseListener<String> l) {
        return saveMyStyle(style, l);
    }

    public StringRequest getMyWardrobe(int page, String kind, String todo, IResponseListener<String> l) {
        return text("wardrobe/list", l, "page", page, "kind", kind, "todo", todo);
    }

    public StringRequest getWardrobeKinds(IResponseListener<String> l) {
        return text("wardrobe/kind/list", l);
    }
}
