/*
 * Collects the url, title, text and thumbnail to share into fields. It then either shows a
 * CommonPop menu and shares the tapped entry, or, through the static helpers, shares a look
 * straight away. Titles and text come from ApplicationManager's configured share strings, with
 * string resources as fallbacks; urls come from HttpConstants format strings filled with an id.
 * The fields persist until the next show call and share reads them when an entry is tapped, so
 * each show overwrites what the previous one set.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Topic;

/**
 * The share sheet: a bottom list of WeChat friends, WeChat moments and Weibo. Each show* method
 * sets the page url, title and thumbnail of what is shared; the chosen item goes through
 * ShareHelper (WeChat web page, Weibo image with title and url as text).
 */
public class V2_SharePop implements CommonPop.OnItemClickListener {
    /**
     * These values double as menu positions: share treats 0, 1 and 2 as WeChat friend, WeChat
     * moments and Weibo.
     */
    private static final int WX_FRIEND = 0, WX_CIRCLE = 1, WEIBO = 2;
    private final Activity activity;
    private CommonPop pop;
    private String url, title, content;
    private Bitmap bitmap;

    public V2_SharePop(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only look and bitmap affect what is shared; the flags do not change the content.
     */
    public void showLookSharePop(boolean fromMore, boolean isOwner, Look look, Bitmap bitmap) {
        open(lookUrl(look), commonTitle(), commonContent(), bitmap);
    }

    public void showShareDemandPop(boolean fromMore, Look look, Bitmap bitmap) {
        open(lookUrl(look), commonTitle(), commonContent(), bitmap);
    }

    /**
     * The configured live title, or the resource default, has its [nickname] placeholder replaced
     * by the host's nickname when the live, its account and the nickname are all present.
     */
    public void showLiveSharePop(View anchor, Live live, Bitmap bitmap) {
        String liveTitle = ApplicationManager.getInstance().getShareLiveTitle();
        if (TextUtils.isEmpty(liveTitle)) {
            liveTitle = activity.getString(R.string.share_live_title);
        }
        if (live != null && live.getAccount() != null && live.getAccount().getNickname() != null) {
            liveTitle = liveTitle.replace("[nickname]", live.getAccount().getNickname());
        }
        String liveContent = ApplicationManager.getInstance().getShareLiveContent();
        // A null live fills the id slot with an empty string rather than failing.
        open(String.format(HttpConstants.INSTANCE.liveItemUrl, live == null ? "" : live.getId()), liveTitle,
                TextUtils.isEmpty(liveContent) ? commonContent() : liveContent, bitmap);
    }

    public void show(View anchor, Live live, Bitmap bitmap) {
        showLiveSharePop(anchor, live, bitmap);
    }

    public void show(boolean isSelfItem, boolean isLogin, boolean isCompleted, Item item) {
        // The item's name is the title, and no thumbnail is sent.
        open(String.format(HttpConstants.INSTANCE.collectItemUrl, item.getId()), item.getName(), commonContent(), null);
    }

    public void showShareTopicPop(Topic topic, Bitmap bitmap) {
        open(topic.getWeb_url(), topic.getTitle(), commonContent(), bitmap);
    }

    public void showTopicSharePop(String shareUrl, String shareTitle, Bitmap bitmap) {
        open(shareUrl, shareTitle, commonContent(), bitmap);
    }

    public void showOrderCouponSharePop(String shareUrl, String shareTitle, String shareContent, Bitmap bitmap) {
        open(shareUrl, shareTitle, shareContent, bitmap);
    }

    public void showAccountSharePop(Account account, Bitmap bitmap) {
        // The account's aid fills the user-page url, and its nickname is the title.
        open(String.format(HttpConstants.INSTANCE.aidUserUrl, account.getAid()), account.getNickname(), commonContent(), bitmap);
    }

    /** Shares the app itself: its web home with the common share text. */
    public void showHomePop() {
        open(HttpConstants.INSTANCE.getBaseUrl(), commonTitle(), commonContent(), null);
    }

    /**
     * Shares without showing a menu: a throwaway instance gets its fields from forLook and shares
     * at once.
     */
    public static void shareToWechatFriend(Activity activity, Look look, Bitmap bitmap) {
        new V2_SharePop(activity).forLook(look, bitmap).share(WX_FRIEND);
    }

    public static void shareToWechatCircle(Activity activity, Look look, Bitmap bitmap) {
        new V2_SharePop(activity).forLook(look, bitmap).share(WX_CIRCLE);
    }

    public static void shareToWeibo(Activity activity, Look look, Bitmap bitmap) {
        new V2_SharePop(activity).forLook(look, bitmap).share(WEIBO);
    }

    public static void shareDecorationToWXFriend(Activity activity, Look look, Bitmap bitmap) {
        shareToWechatFriend(activity, look, bitmap);
    }

    public static void shareDecorationToWXCircle(Activity activity, Look look, Bitmap bitmap) {
        shareToWechatCircle(activity, look, bitmap);
    }

    public static void shareDecorationToSina(Activity activity, Look look, Bitmap bitmap) {
        shareToWeibo(activity, look, bitmap);
    }

    private V2_SharePop forLook(Look look, Bitmap bitmap) {
        set(lookUrl(look), commonTitle(), commonContent(), bitmap);
        return this;
    }

    private void set(String url, String title, String content, Bitmap bitmap) {
        // Nulls become empty strings, so the Weibo text never contains the word null.
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.bitmap = bitmap;
    }

    private void open(String url, String title, String content, Bitmap bitmap) {
        // A missing or finishing activity gets no popup and keeps the old fields.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        set(url, title, content, bitmap);
        // A new popup is created each time, with this object as the click listener.
        pop = new CommonPop(activity, this);
        // The first label is the cancel entry; the other three are WeChat friend, WeChat moments
        // and Weibo.
        pop.showWithItems("取消", "微信好友", "微信朋友圈", "新浪微博");
    }

    @Override
    public void onItemClicked(View item, int position) {
        // The popup closes before sharing, and position goes to share unchanged.
        pop.dismiss();
        share(position);
    }

    private void share(int target) {
        // Weibo gets the image, with title and url joined by a space as its text. Any other
        // position goes to WeChat, with moments used only for WX_CIRCLE, so an unexpected position
        // shares to a WeChat friend.
        if (target == WEIBO) {
            ShareHelper.getInstance().shareImageToSina(activity, bitmap, title + " " + url);
        } else {
            ShareHelper.getInstance().shareWebpageToWeixin(activity, url, bitmap, title, content, target == WX_CIRCLE);
        }
    }

    private static String lookUrl(Look look) {
        // A null look gives the collect url with an empty id.
        return String.format(HttpConstants.INSTANCE.collectItemUrl, look == null ? "" : look.getId());
    }

    private String commonTitle() {
        String t = ApplicationManager.getInstance().getShareTitle();
        // An empty or null configured title falls back to the share_decoration string.
        return TextUtils.isEmpty(t) ? activity.getString(R.string.share_decoration) : t;
    }

    private String commonContent() {
        String c = ApplicationManager.getInstance().getShareContent();
        return TextUtils.isEmpty(c) ? activity.getString(R.string.share_content) : c;
    }
}
