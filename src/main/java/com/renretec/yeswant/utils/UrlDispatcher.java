/*
 * Registers MLink callbacks that turn incoming deep links into activity starts, so register has to
 * run before links are handled. Each detail route reads an id from the link's parameter map,
 * builds a model holding only that id and passes it as an intent extra; other routes take a url or
 * nothing. A link that matches no key goes to the default callback, and every start goes through
 * open so it also works from a non-activity context.
 */
package com.renretec.yeswant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.RankingListActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.zxinsight.MLink;
import com.zxinsight.MLinkCallback;

import java.util.Map;

/**
 * Deep-link routes (MagicWindow mLinks). The keys are the push actions and open the same screens
 * a push opens (see HomeActivity.handlePushIntent): look_detail, tag_detail, account_detail,
 * special_detail, ranking_list, red_envelope. Any other link opens home.
 */
public class UrlDispatcher {

    public static void register(Context context) {
        MLink mLink = MLink.getInstance(context);
        // The default route brings home to the front instead of stacking another copy: CLEAR_TOP
        // finishes the activities above an existing one, and SINGLE_TOP reuses it.
        mLink.registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                open(context, new Intent(context, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        mLink.register("look_detail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                String id = targetId(params);
                // A link without an id is ignored rather than opening a detail screen with no
                // target.
                if (TextUtils.isEmpty(id)) return;
                Look look = new Look();
                look.setId(id);
                // The look carries only its id, under the extra key key_look.
                open(context, new Intent(context, DecorationDetailActivity.class).putExtra("key_look", look));
            }
        });
        mLink.register("tag_detail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                String id = targetId(params);
                if (TextUtils.isEmpty(id)) return;
                Tag tag = new Tag();
                tag.setId(id);
                // This route uses the Tag.KEY_TAG constant as its extra key, while the other
                // routes use literal keys.
                open(context, new Intent(context, TagDetailActivity.class).putExtra(Tag.KEY_TAG, tag));
            }
        });
        mLink.register("account_detail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                String id = targetId(params);
                if (TextUtils.isEmpty(id)) return;
                Account account = new Account();
                // An account is identified by its aid, so the link id is stored with setAid.
                account.setAid(id);
                open(context, new Intent(context, UserHomePageActivity.class).putExtra("KEY_ACCOUNTS", account));
            }
        });
        mLink.register("special_detail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                // This route reads action_url instead of an id and opens it in the web view
                // screen; a missing or empty url does nothing.
                String url = params == null ? null : params.get("action_url");
                if (!TextUtils.isEmpty(url)) open(context, new Intent(context, CommonH5WebViewActivity.class).putExtra("url", url));
            }
        });
        mLink.register("ranking_list", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                // ranking_list and red_envelope take no parameters and always open their screen.
                open(context, new Intent(context, RankingListActivity.class));
            }
        });
        mLink.register("red_envelope", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri, Context context) {
                open(context, new Intent(context, RedEnvelopeListActivity.class));
            }
        });
    }

    /**
     * target_id wins and an empty or missing one falls back to id, so {id=5} and {target_id=5}
     * both give 5, and a null map gives null.
     */
    private static String targetId(Map<String, String> params) {
        if (params == null) return null;
        String id = params.get("target_id");
        return TextUtils.isEmpty(id) ? params.get("id") : id;
    }

    private static void open(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
