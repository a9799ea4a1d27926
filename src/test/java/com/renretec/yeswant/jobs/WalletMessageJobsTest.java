/*
 * Robolectric tests that drive the wallet, red-envelope, IM message, push and H5 screens by real
 * clicks, against a stub API server and the in-process IM managers. Helpers log an account in on
 * both the app and the stub, open HomeActivity on its Me tab, and follow each click into the
 * activity it starts by rebuilding that activity from the recorded intent. Each test then checks
 * rendered text, dialogs, started intents, and the requests or records the stub server kept. Stub
 * data is seeded before the screen that fetches it is opened, and the message tests call
 * clearChats first so earlier conversations do not change their counts.
 */
package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.MsgCenterActivity;
import com.renretec.yeswant.activities.OfficialNotificationsActivity;
import com.renretec.yeswant.activities.PayDetailActivity;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.activities.RelatedMsgActivity;
import com.renretec.yeswant.activities.ServiceNumberActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.TopicListActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeDetailActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.order.ShippingMethodActivity;
import com.renretec.yeswant.activities.wallet.CommonWalletActivity;
import com.renretec.yeswant.activities.wallet.SupplierTradeWithdrawActivity;
import com.renretec.yeswant.activities.wallet.SupplierTradeWithdrawRecordActivity;
import com.renretec.yeswant.activities.wallet.SupplierWalletActivity;
import com.renretec.yeswant.activities.wallet.UserIncomeDetailActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.activities.webview.RedEnvelopeRuleActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.PushMessage;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.XGCustomReceiver;
import com.renretec.yeswant.stubserver.ApiStubServer;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletMessageJobsTest {

    /**
     * Amounts are in hundredths: j39 expects 12345 to render as "123.45" and 5000 as "50.00". The
     * withdraw_* fields are seeded with the detail, but no assertion reads them directly.
     */
    static final String WALLET = "{\"wallet/detail\":{\"red_envelope_total_amount\":12345,\"red_envelope_amount\":5000,\"withdraw_limit\":2000,"
            + "\"withdraw_count\":0,\"withdraw_max_count\":3,\"withdraw_max_limit\":10000}}";

    /**
     * All seeded data and recorded requests in these tests are reached through this call.
     */
    static ApiStubServer server() {
        return TestYesApplication.server();
    }

    /**
     * Logs in on both sides. The account is saved locally so the app sees a session, and the
     * stub's first account record gets the same key and type. Type "1" leads to
     * CommonWalletActivity and "supplier" to SupplierWalletActivity. Tests call this before
     * building HomeActivity.
     */
    static void login(String atype) {
        Account a = new Account();
        a.setAid("1");
        a.setAtype(atype);
        a.setNickname("Demo");
        a.setAccount_key("key-1");
        AccountManager.saveAccount(a);
        // fluentPut returns the same record, so the chained put also lands on it. This needs at
        // least one account record in the stub, and j43 also reads index 1.
        server().records("account").getJSONObject(0).fluentPut("account_key", "key-1").put("atype", atype);
    }

    /** HomeActivity with its Me tab shown. */
    static HomeActivity meTab() {
        // setup() runs the activity through create, start and resume, so its views and tabs exist
        // before the click below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        // Runs the tasks the tab click queued on the main looper, so the Me tab content is in
        // place when this returns.
        idle();
        return home;
    }

    /** The wallet of a normal user, opened from the Me tab. */
    static CommonWalletActivity wallet() {
        // Seeded before the screen opens, so the wallet's first wallet/detail request already gets
        // these values.
        server().seed(WALLET);
        login("1");
        HomeActivity home = meTab();
        return open(home, home.findViewById(R.id.id_my_wallet_layout), CommonWalletActivity.class);
    }

    /**
     * Always deletes whatever sits at index 0 and re-reads the count. The loop ends only once
     * every conversation is really gone.
     */
    static void clearChats() {
        TIMManager im = TIMManager.getInstance();
        while (im.getConversationCount() > 0) im.deleteConversation(im.getConversationByIndex(0).getType(), im.getConversationByIndex(0).getPeer());
    }

    /** Lin (account 2) sends a text. */
    static void fromLin(String text) {
        // Builds a one-element text message with sender "2" and sends it on the C2C conversation
        // whose peer is "2", passing no callback. j42 relies on it arriving as one unread message
        // from account 2.
        TIMManager im = TIMManager.getInstance();
        TIMMessage hello = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        hello.addElement(elem);
        hello.setSender("2");
        im.getConversation(TIMConversationType.C2C, "2").sendMessage(hello, null);
    }

    /** A view clicked in a screen: the screen it starts, started. */
    static <T extends Activity> T open(Activity from, View clicked, Class<T> screen) {
        // Clicks, drains the main looper so the click's work and the startActivity call finish,
        // then follows the started intent.
        clicked.performClick();
        idle();
        return started(from, screen);
    }

    static <T extends Activity> T started(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent. If nothing was started it returns
        // null, and the next line fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the intent that was actually started keeps its extras, such as
        // the key_look Look checked in later tests.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The red-envelope list, opened by its push as the app does. */
    static RedEnvelopeListActivity redEnvelopes() {
        login("1");
        // Marks the intent as coming from a push ("from") and carries the push payload as JSON
        // under "data". HomeActivity reads these and starts the page the action names.
        Intent push = new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"red_envelope\"}");
        return started(Robolectric.buildActivity(HomeActivity.class, push).setup().get(), RedEnvelopeListActivity.class);
    }

    static void idle() {
        // Runs every task already due on the paused main looper without advancing its clock, so
        // delayed tasks need idleFor as in the XG test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts the stub's recorded requests whose "path" equals the argument. A value of 2 or more
     * for wallet/detail means the wallet fetched its detail again after the first load.
     */
    static int count(String path) {
        int n = 0;
        for (JSONObject r : server().received()) if (path.equals(r.getString("path"))) n++;
        return n;
    }

    /**
     * Depth-first search returning the first TextView whose text matches exactly, or null. Callers
     * click the result, so a missing label fails as a NullPointerException.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j39_walletShowsBalancesAndAWithdrawalIsSent() {
        CommonWalletActivity wallet = wallet();
        // 12345 from WALLET renders as "123.45" in the total income view.
        waitFor(() -> "123.45".equals(text(wallet, R.id.id_total_income_tv)));
        assertEquals("50.00", text(wallet, R.id.id_total_income_withdraw_tv));
        RedEnvelopeAppleyActivity form = open(wallet, wallet.findViewById(R.id.id_extract_money_btn), RedEnvelopeAppleyActivity.class);
        ((EditText) form.findViewById(R.id.alipay_account)).setText("me@alipay");
        ((EditText) form.findViewById(R.id.appley_money)).setText("30");
        // Submitting only brings up a confirmation dialog. The request is sent from that dialog's
        // bottom-right button below.
        form.findViewById(R.id.appley_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
        // Waits for the stored withdrawal and for a second wallet/detail request, so the wallet's
        // refresh after withdrawing is covered too.
        waitFor(() -> server().records("withdraw").size() == 1 && count("wallet/detail") >= 2);
        // The typed "30" is sent as "3000", the same hundredths scale the balances use.
        assertEquals("3000", server().records("withdraw").getJSONObject(0).getString("money"));
        assertEquals("me@alipay", server().records("withdraw").getJSONObject(0).getString("zfb"));
    }

    @Test
    public void j39_incomeDetailClosesItsLoadingDialogOnceATimeFilterIsAnswered() {
        CommonWalletActivity wallet = wallet();
        UserIncomeDetailActivity detail = open(wallet, wallet.findViewById(R.id.id_income_detail_layout), UserIncomeDetailActivity.class);
        // Taken right after opening, the latest dialog is the detail screen's loading dialog. The
        // same instance is checked again after filtering.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        detail.findViewById(R.id.id_filter_iv).performClick();
        // The filter choices are in a popup window rather than a dialog, so it is reached through
        // the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_last_week_layout).performClick();
        // Picking a period shows the same loading dialog again until the filtered reply arrives.
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals(detail.getString(R.string.str_last_week), text(detail, R.id.id_detail_type_tv));
    }

    @Test
    public void j40_supplierWalletWithdrawsTradeIncomeAndListsTheRecord() {
        // Supplier amounts: order_withdraw_amount 45000 should render as "450.00" and
        // red_envelope_amount 1500 as "15.00".
        server().seed("{\"wallet/detail\":{\"order_total_amount\":90000,\"order_withdraw_amount\":45000,\"red_envelope_total_amount\":3000,"
                + "\"red_envelope_amount\":1500,\"withdraw_limit\":2000,\"withdraw_count\":0,\"withdraw_max_count\":3,\"withdraw_max_limit\":10000}}");
        login("supplier");
        HomeActivity home = meTab();
        SupplierWalletActivity wallet = open(home, home.findViewById(R.id.id_my_wallet_layout), SupplierWalletActivity.class);
        waitFor(() -> "450.00".equals(text(wallet, R.id.id_total_income_withdraw)));
        assertEquals("15.00", text(wallet, R.id.id_red_packet_withdraw));
        wallet.findViewById(R.id.id_extract_money_btn).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Choosing the red-packet option leads to a further dialog, not a new screen. The two
        // assertions below check both halves of that.
        choose.findViewById(R.id.id_red_packet_withdraw_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != choose);
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
        wallet.findViewById(R.id.id_extract_money_btn).performClick();
        choose.findViewById(R.id.id_trade_withdraw_layout).performClick();
        SupplierTradeWithdrawActivity apply = started(wallet, SupplierTradeWithdrawActivity.class);
        // Nothing is typed, so the request carries the whole withdrawable trade amount, 45000.
        apply.findViewById(R.id.id_appley_btn).performClick();
        waitFor(() -> server().records("withdraw").size() == 1 && count("wallet/detail") >= 2);
        assertEquals("45000", server().records("withdraw").getJSONObject(0).getString("money"));
        SupplierTradeWithdrawRecordActivity records = open(wallet, wallet.findViewById(R.id.id_trade_withdraw_record_layout), SupplierTradeWithdrawRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.id_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The record screen's total shows the withdrawn 45000 as "450.00".
        assertEquals("450.00", text(records, R.id.id_total_tv));
    }

    @Test
    public void j41_redEnvelopeListShowsItsTotalAndOpensAnEnvelope() {
        // The two amounts, 880 and 120, sum to 1000, which the list header should show as "10.00".
        server().seed("{\"redenvelope\":[{\"id\":\"9\",\"title\":\"Top look\",\"sub_title\":\"Ranked\",\"status\":\"finish\",\"type\":\"ranking_list\",\"amount\":880},"
                + "{\"id\":\"10\",\"title\":\"Welcome\",\"sub_title\":\"New here\",\"status\":\"active\",\"type\":\"first_login\",\"amount\":120}]}");
        RedEnvelopeListActivity list = redEnvelopes();
        waitFor(() -> "10.00".equals(text(list, R.id.abount_collocation_count)));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The RecyclerView creates its row views only when measured and laid out. A 1600-pixel
        // height leaves room for both rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        assertEquals(2, rv.getChildCount());
        // text() finds the first view with this id, which is the first row, so 880 shows as
        // "+8.80".
        assertEquals("+8.80", text(list, R.id.re_money));
        // The second row is the first_login envelope. Its dialog shows that envelope's sub_title
        // as the message.
        rv.getChildAt(1).findViewById(R.id.linearlayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New here", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // The dialog's close button starts the detail screen. 120 shows there as "1.20".
        RedEnvelopeDetailActivity detail = open(list, dialog.findViewById(R.id.close), RedEnvelopeDetailActivity.class);
        assertEquals("1.20", text(detail, R.id.re_money));
        // The rule page is built without an intent, so the URL checked below is its fixed one.
        RedEnvelopeRuleActivity rule = Robolectric.buildActivity(RedEnvelopeRuleActivity.class).setup().get();
        WebView web = (WebView) withClass(rule.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/webapp/#/redPacketRule"));
    }

    @Test
    public void j41_onlyAnEnvelopeWithALookOffersToOpenIt() {
        // Only envelope 9 carries a look (id 101). The other has none and no sub_title.
        server().seed("{\"redenvelope\":[{\"id\":\"9\",\"title\":\"Top look\",\"status\":\"active\",\"type\":\"ranking_list\",\"amount\":880,\"look\":{\"id\":\"101\"}},"
                + "{\"id\":\"10\",\"title\":\"Welcome\",\"status\":\"active\",\"type\":\"first_login\",\"amount\":120}]}");
        RedEnvelopeListActivity list = redEnvelopes();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Waits until both rows are in the adapter before forcing layout, so getChildAt(1) exists.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        rv.getChildAt(1).findViewById(R.id.linearlayout).performClick();
        RedEnvelopeDetailActivity welcome = open(list, ShadowDialog.getLatestDialog().findViewById(R.id.close), RedEnvelopeDetailActivity.class);
        // An envelope without a look hides the share button completely.
        assertEquals(View.GONE, welcome.findViewById(R.id.share_btn).getVisibility());
        rv.getChildAt(0).findViewById(R.id.linearlayout).performClick();
        RedEnvelopeDetailActivity ranked = open(list, ShadowDialog.getLatestDialog().findViewById(R.id.close), RedEnvelopeDetailActivity.class);
        // With a look present, the same button shows the label expected here and becomes a link to
        // that look.
        assertEquals("查看搭配", text(ranked, R.id.share_btn));
        ranked.findViewById(R.id.share_btn).performClick();
        idle();
        // Clicking it starts a screen with the envelope's Look under "key_look", and its id must
        // be 101.
        assertEquals("101", ((Look) shadowOf(ranked).getNextStartedActivity().getSerializableExtra("key_look")).getId());
    }

    @Test
    public void j42_aMessageFromAPeerIsListedAndAnsweredThenDeleted() {
        TIMManager im = TIMManager.getInstance();
        TIMUserProfile lin = new TIMUserProfile("2");
        lin.setNickName("Lin");
        // Stores a profile for account 2, so the conversation row can show the nickname instead of
        // the bare id.
        TIMFriendshipManager.getInstance().putProfile(lin);
        clearChats();
        fromLin("hello");
        login("1");
        HomeActivity home = meTab();
        // The single unread message shows as "1" on the Me tab's message entry, and the tab's red
        // dot is visible.
        assertEquals("1", text(home, R.id.msg_num));
        View dot = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).findViewById(R.id.tab_red_hot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        MsgCenterActivity center = open(home, home.findViewById(R.id.id_mesg_layout), MsgCenterActivity.class);
        idle();
        ListView convs = center.findViewById(R.id.lv_conversation);
        // Position 0 holds an entry that stays after the conversation is removed (the count drops
        // to 1 below), so account 2's row is at position 1.
        View row = convs.getAdapter().getView(1, null, convs);
        assertEquals("Lin", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString());
        // Opening the row starts the chat screen for that conversation.
        convs.performItemClick(row, 1, convs.getAdapter().getItemId(1));
        ChatDetailActivity chat = started(center, ChatDetailActivity.class);
        idle();
        ListView msgs = chat.findViewById(R.id.lv_msg);
        // The chat holds only the incoming "hello" before the reply is sent.
        assertEquals(1, msgs.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_content)).setText("hi Lin");
        chat.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals(2, msgs.getAdapter().getCount());
        // The reply must also be the newest message in the IM conversation, not only in the list.
        assertEquals("hi Lin", ((TIMTextElem) im.getConversation(TIMConversationType.C2C, "2").getLastMsgs(1).get(0).getElement(0)).getText());
        // Clicking this button in account 2's row both deletes the conversation and blacklists the
        // peer, as the following assertions check.
        withText(convs.getAdapter().getView(1, null, convs), "拉黑").performClick();
        idle();
        assertEquals(0, im.getConversationCount());
        assertEquals(1, convs.getAdapter().getCount());
        List<String> blocked = new java.util.ArrayList<>();
        // The black list is delivered through a callback, so the ids are collected into a list and
        // read after idle() runs it.
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            public void onSuccess(List<String> ids) { blocked.addAll(ids); }
            public void onError(int code, String desc) { }
        });
        idle();
        assertEquals("[2]", blocked.toString());
        // Removes account 2 from the black list again, so the list is left empty afterwards.
        TIMFriendshipManager.getInstance().delBlackList(blocked, null);
        // With no conversations left, the refreshed unread count hides both the number badge and
        // the tab dot.
        UnReadMsgManager.getInstance().refreshUnreadCount();
        assertEquals(View.GONE, home.findViewById(R.id.msg_num).getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
        // The official-notice and related-message entries each start their own screen from the
        // message center.
        open(center, center.findViewById(R.id.rl_official_msg), OfficialNotificationsActivity.class);
        open(center, center.findViewById(R.id.rl_aboutme), RelatedMsgActivity.class);
    }

    @Test
    public void j42_aMessageArrivingWhileHomeIsOpenShowsOnItsBadges() {
        clearChats();
        login("1");
        HomeActivity home = meTab();
        View dot = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).findViewById(R.id.tab_red_hot);
        // No conversations exist yet, so the dot starts hidden.
        assertEquals(View.GONE, dot.getVisibility());
        fromLin("hello");
        // The message arrives while HomeActivity is already shown. Draining the looper must be
        // enough for the badges to update without reopening the screen.
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", text(home, R.id.msg_num));
    }

    @Test
    public void j43_aPushIntentOpensThePageItsActionNames() {
        login("1");
        // A tag_detail action with target_id 301 makes HomeActivity start TagDetailActivity during
        // setup.
        Intent push = new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"tag_detail\",\"target_id\":\"301\"}");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, push).setup();
        assertEquals(TagDetailActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A later push intent without a data payload only switches HomeActivity to tab 3.
        c.newIntent(new Intent().putExtra("from", "push"));
        assertEquals(3, ((TabHost) c.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        server().seed("{\"push/tags\":{\"tags\":[\"street\"]}}");
        AccountHelper.setFollowStatus(c.get(), server().records("account").getJSONObject(1).toJavaObject(Account.class), 1, 1);
        // After the follow status changes with the push/tags reply seeded, the push library's tags
        // must come to include "street".
        waitFor(() -> JPushInterface.getTags().contains("street"));
    }

    @Test
    public void j43_theXgReceiverStoresAShownNoticeAndAClickedOneOpensItsPage() {
        login("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        XGCustomReceiver receiver = new XGCustomReceiver();
        // Only a notice whose custom content has is_show true is stored. The second one, with
        // empty content, must not add a row.
        receiver.onNotifactionShowedResult(app, new XGPushShowedResult("Yes", "New outfit", "{\"is_show\":true}"));
        receiver.onNotifactionShowedResult(app, new XGPushShowedResult("Yes", "Hidden", "{}"));
        List<PushMessage> stored = new DbHelper<PushMessage, Integer>().queryAll(PushMessage.class);
        assertEquals(1, stored.size());
        assertEquals("New outfit", stored.get(0).getContent());
        // A clicked look_detail notice opens DecorationDetailActivity with a Look whose id is the
        // target_id.
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Yes", "Look", "{\"action\":\"look_detail\",\"target_id\":\"101\"}"));
        // Advances the main looper clock by 500 ms, so tasks posted with a delay up to then also
        // run. Plain idle() would not reach them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent look = shadowOf(home).getNextStartedActivity();
        assertEquals(DecorationDetailActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("101", ((Look) look.getSerializableExtra("key_look")).getId());
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Yes", "Red", "{\"action\":\"red_envelope\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(RedEnvelopeListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The msg_tab action starts no screen. It switches the already open HomeActivity to tab 3.
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Yes", "Msg", "{\"action\":\"msg_tab\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        // A custom_content action of refresh_msg must make the receiver send a broadcast whose
        // action is RECEIVER_ACTION_MSG_PAGE. Only the newest broadcast is checked.
        receiver.onReceive(app, new Intent().putExtra("content", "").putExtra("custom_content", "{\"action\":\"refresh_msg\"}"));
        waitFor(() -> ReceiverAction.RECEIVER_ACTION_MSG_PAGE.getValue().equals(
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction()));
    }

    @Test
    public void j44_anH5PageLoadsItsUrlAndItsBridgeCommandsOpenScreens() {
        server().seed(WALLET);
        login("1");
        HomeActivity home = meTab();
        CommonWalletActivity wallet = open(home, home.findViewById(R.id.id_my_wallet_layout), CommonWalletActivity.class);
        CommonH5WebViewActivity page = open(wallet, wallet.findViewById(R.id.id_read_red_packet_help), CommonH5WebViewActivity.class);
        WebView web = (WebView) withClass(page.getWindow().getDecorView(), WebView.class);
        // The page must load the strategy route from the stub server on the loopback address, with
        // any port.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://127.0.0.1:\\d+/webapp/#/redPacketStrategy"));
        // The page registers its native bridge on the WebView under the name "YesWant". Commands
        // are sent to it directly instead of through JavaScript.
        Object bridge = shadowOf(web).getJavascriptInterface("YesWant");
        // Each pair maps a bridge command to the activity it must start.
        String[][] commands = {{"Brand", BrandDetailActivity.class.getName()}, {"Collocation", DecorationDetailActivity.class.getName()},
                {"Tag", TagDetailActivity.class.getName()}, {"TopicList", TopicListActivity.class.getName()},
                {"Account", UserHomePageActivity.class.getName()}, {"contactOther", ChatDetailActivity.class.getName()},
                {"deliverGoods", ShippingMethodActivity.class.getName()}, {"GoPay", PayDetailActivity.class.getName()},
                {"ContinueContribute", PostActivity.class.getName()}, {"WebView", CommonH5WebViewActivity.class.getName()}};
        for (String[] c : commands) {
            ((CommonH5WebViewActivity.JavaScriptObject) bridge).htmlToNative("{\"command\":\"" + c[0] + "\",\"param\":{\"id\":\"7\"}}");
            idle();
            Intent next = shadowOf(page).getNextStartedActivity();
            // The command name is the assertion message, so a failure says which command broke. A
            // command that starts nothing yields null and fails the comparison.
            assertEquals(c[0], c[1], next == null ? null : next.getComponent().getClassName());
        }
    }

    /**
     * Depth-first search returning the first view that is an instance of the given class, or null
     * when none is found.
     */
    static View withClass(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withClass(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j45_theServiceAccountIdIsCopiedAndItsImageSaved() {
        login("1");
        HomeActivity home = meTab();
        ServiceNumberActivity service = open(home, home.findViewById(R.id.id_att_service_number), ServiceNumberActivity.class);
        service.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clip = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the account id "yes_app" on the clipboard and shows the success
        // toast checked next.
        assertEquals("yes_app", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        idle();
        service.findViewById(R.id.save_btn).performClick();
        // The saved image is named by the hashCode of "yes" plus ".jpg" in the app's media folder.
        // A length above zero shows it was written with content, since a missing file also reports
        // length 0.
        File saved = new File(ApplicationManager.getInstance().getMediaFolder(), "yes".hashCode() + ".jpg");
        assertTrue(saved.length() > 0);
    }
}
