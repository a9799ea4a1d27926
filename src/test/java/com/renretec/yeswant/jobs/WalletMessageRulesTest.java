/*
 * Robolectric tests of the wallet's withdrawal rules, the message centre's unread badges, push
 * routing in HomeActivity and commands sent through the web page's JavaScript bridge. Each test
 * logs in or seeds server() through helpers shared with WalletMessageJobsTest. It opens screens by
 * clicking real views and following the intents they start. It then checks dialogs, toasts,
 * started intents and view state. The static helpers here hold the repeated steps: submitting the
 * withdrawal form, reading a dialog's message and turning a click into a set-up activity
 * controller.
 */
package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.WALLET;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.idle;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.login;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.open;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.server;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.text;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.withClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.MsgCenterActivity;
import com.renretec.yeswant.activities.OfficialNotificationsActivity;
import com.renretec.yeswant.activities.RelatedMsgActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.wallet.CommonWalletActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.MsgComment;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.models.dao.MsgNotificationDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletMessageRulesTest {

    /**
     * Fills both fields, clicks apply and returns the latest dialog. If the click shows no new
     * dialog, the one from an earlier call comes back, and the empty-account check relies on that.
     */
    static Dialog applyWith(RedEnvelopeAppleyActivity form, String account, String yuan) {
        ((EditText) form.findViewById(R.id.alipay_account)).setText(account);
        ((EditText) form.findViewById(R.id.appley_money)).setText(yuan);
        form.findViewById(R.id.appley_btn).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A dialog with a top_tv view uses the app's own layout and gives that text. Any other dialog
     * is cast to AlertDialog, so a dialog of neither kind throws ClassCastException.
     */
    static String message(Dialog d) {
        TextView top = d.findViewById(R.id.top_tv);
        return top != null ? top.getText().toString() : shadowOf((AlertDialog) d).getMessage().toString();
    }

    static HomeActivity meTab(String atype) {
        login(atype);
        return WalletMessageJobsTest.meTab();
    }

    static CommonWalletActivity wallet() {
        HomeActivity home = meTab("1");
        return open(home, home.findViewById(R.id.id_my_wallet_layout), CommonWalletActivity.class);
    }

    /**
     * Only the id, the publisher type and the ext1 text are set. A null publisher gives a notice
     * that the official badge does not count, as the badge test shows.
     */
    static MsgNotification notice(String id, String publisher) {
        MsgNotification n = new MsgNotification();
        n.setId(id);
        n.setMsg_publisher_type(publisher);
        n.setMsg_content_ext1("Notice " + id);
        return n;
    }

    /**
     * Takes the intent that the click started from `from`, then builds and sets up that screen.
     * The controller is returned so the test can later pause, stop and destroy the screen.
     */
    static <T extends Activity> ActivityController<T> opened(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void theWithdrawalFormHoldsWholeYuanWithinTheLimitsAndNeedsAnAccount() {
        server().seed(WALLET);
        CommonWalletActivity wallet = wallet();
        // Polls until the total reads 50.00, so the seeded wallet has loaded before the form
        // opens.
        waitFor(() -> "50.00".equals(text(wallet, R.id.id_total_income_withdraw_tv)));
        RedEnvelopeAppleyActivity form = open(wallet, wallet.findViewById(R.id.id_extract_money_btn), RedEnvelopeAppleyActivity.class);
        // Only the class bits are compared, so flags such as signed or decimal do not affect this
        // check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) form.findViewById(R.id.appley_money)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("至少提现20元", message(applyWith(form, "me@alipay", "19")));
        Dialog tooMuch = applyWith(form, "me@alipay", "101");
        assertEquals("每日提现金额上限100元", message(tooMuch));
        // With an empty account the click opens no new dialog, so the latest dialog is still the
        // one from the 101 attempt.
        assertEquals(tooMuch, applyWith(form, "", "30"));
        // 100 is accepted and its confirmation text ends with the amount. The empty withdraw
        // records below show that these clicks alone sent no request.
        assertTrue(message(applyWith(form, "me@alipay", "100")).endsWith("100元"));
        assertEquals(0, server().records("withdraw").size());
    }

    @Test
    public void theWalletRefusesAWithdrawalBelowTheMinimumOrOverTheDailyCount() {
        // The amount is in hundredths: 1999 shows as 19.99, and the seed's 5000 shows as 50.00.
        server().seed(WALLET.replace("\"red_envelope_amount\":5000", "\"red_envelope_amount\":1999"));
        HomeActivity home = meTab("1");
        CommonWalletActivity wallet = open(home, home.findViewById(R.id.id_my_wallet_layout), CommonWalletActivity.class);
        waitFor(() -> "19.99".equals(text(wallet, R.id.id_total_income_withdraw_tv)));
        wallet.findViewById(R.id.id_extract_money_btn).performClick();
        assertEquals("满20元才可以提现", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_tv)).getText().toString());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        // The second seed keeps the balance at 50.00 but sets withdraw_count to 3. A fresh wallet
        // is opened from the same home so that it loads the new data.
        server().seed(WALLET.replace("\"withdraw_count\":0", "\"withdraw_count\":3"));
        CommonWalletActivity spent = open(home, home.findViewById(R.id.id_my_wallet_layout), CommonWalletActivity.class);
        waitFor(() -> "50.00".equals(text(spent, R.id.id_total_income_withdraw_tv)));
        idle();
        spent.findViewById(R.id.id_extract_money_btn).performClick();
        assertEquals("提现申请失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(spent).getNextStartedActivity());
    }

    @Test
    public void anEmptyRedEnvelopeListSaysSo() {
        RedEnvelopeListActivity list = WalletMessageJobsTest.redEnvelopes();
        waitFor(() -> "您还没有搭配收益".equals(text(list, R.id.nodata_text1)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("0.00", text(list, R.id.abount_collocation_count));
    }

    @Test
    public void pushActionsOpenAnAccountASpecialPageOrTheMessageTab() {
        login("1");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Each push reaches the running HomeActivity through newIntent. getNextStartedActivity
        // consumes the intent, so each check sees only what the latest push started.
        c.newIntent(new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"account_detail\",\"target_id\":\"2\"}"));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        // target_id "2" comes back as the aid of the Account passed under KEY_ACCOUNTS.
        assertEquals("2", ((Account) next.getSerializableExtra("KEY_ACCOUNTS")).getAid());
        c.newIntent(new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"special_detail\",\"action_url\":\"/webapp/#/sale\"}"));
        next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CommonH5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/webapp/#/sale", next.getStringExtra("url"));
        c.newIntent(new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"msg_tab\"}"));
        // msg_tab starts no screen; it switches the home TabHost to index 3.
        assertEquals(3, ((TabHost) c.get().findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void theMessageCentreBadgesCountUnreadNoticesAndClearOnceTheirListsAreOpened() {
        login("1");
        // Two notices are official and one has a null publisher; only the two official ones count
        // toward the official badge.
        new MsgNotificationDao().createOrUpdate(Arrays.asList(notice("n1", "official"), notice("n2", "official"), notice("n3", null)));
        MsgComment comment = new MsgComment();
        comment.setId("c1");
        comment.setType(MsgComment.LOOK_COMMENT);
        new MsgCommentDao().createOrUpdate(Arrays.asList(comment));
        HomeActivity home = WalletMessageJobsTest.meTab();
        MsgCenterActivity center = open(home, home.findViewById(R.id.id_mesg_layout), MsgCenterActivity.class);
        assertEquals("2", text(center, R.id.tv_official_unread_count));
        // The about-me badge reads 2 even though its list later holds only one row.
        assertEquals("2", text(center, R.id.tv_aboutme_unread_count));
        ActivityController<OfficialNotificationsActivity> official = opened(center, R.id.rl_official_msg, OfficialNotificationsActivity.class);
        idle();
        assertEquals(2, ((RecyclerView) official.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The centre is not resumed before the next check, so its badge must already be hidden
        // once the official screen is destroyed.
        official.pause().stop().destroy();
        assertEquals(View.GONE, center.findViewById(R.id.tv_official_unread_count).getVisibility());
        assertEquals("2", text(center, R.id.tv_aboutme_unread_count));
        ActivityController<RelatedMsgActivity> related = opened(center, R.id.rl_aboutme, RelatedMsgActivity.class);
        idle();
        assertEquals(1, ((RecyclerView) related.get().findViewById(R.id.find_tab_rv_nice_decoration)).getAdapter().getItemCount());
        related.pause().stop().destroy();
        assertEquals(View.GONE, center.findViewById(R.id.tv_aboutme_unread_count).getVisibility());
    }

    @Test
    public void bridgeCommandsWithoutAScreenOfTheirOwnActOnThePage() {
        server().seed("{\"account/token\":{\"token\":\"t-1\"}}");
        HomeActivity home = meTab("1");
        CommonH5WebViewActivity page = open(home, home.findViewById(R.id.id_my_y_layout), CommonH5WebViewActivity.class);
        WebView web = (WebView) withClass(page.getWindow().getDecorView(), WebView.class);
        // Gets the object the page registered under the name YesWant and calls it directly rather
        // than from page script.
        CommonH5WebViewActivity.JavaScriptObject bridge = (CommonH5WebViewActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("YesWant");
        bridge.htmlToNative("{\"command\":\"GetToken\"}");
        // GetToken answers by loading a javascript:nativeToHtml( URL, and the test polls until
        // that URL appears.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:nativeToHtml("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"token\":\"t-1\""));
        bridge.htmlToNative("{\"command\":\"PopView\",\"param\":{\"url\":\"/webapp/#/pop\"}}");
        idle();
        // PopView shows a dialog whose own WebView loads the given url.
        assertEquals("/webapp/#/pop", shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl());
        bridge.htmlToNative("{\"command\":\"shareInfo\",\"param\":{\"title\":\"Sale\"}}");
        // shareInfo is sent first and share only after it; the test then checks only that a popup
        // window is showing.
        bridge.htmlToNative("{\"command\":\"share\"}");
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        bridge.htmlToNative("{\"command\":\"Tel\",\"param\":{\"content\":\"4001234\"}}");
        idle();
        // Tel starts an activity whose data is the number as a tel: URI.
        assertEquals("tel:4001234", shadowOf(page).getNextStartedActivity().getDataString());
        bridge.htmlToNative("{\"command\":\"alterApplyRefund\"}");
        idle();
        // alterApplyRefund opens nothing and finishes the page.
        assertTrue(page.isFinishing());
    }
}
