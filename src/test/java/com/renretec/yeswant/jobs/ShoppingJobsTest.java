/*
 * Drives the app's shopping screens under Robolectric against an in-process stub server, with a
 * signed-in account. The flows covered are buying and paying, order lists and search, after-sale,
 * addresses, coupons, likes and product pages. Each test seeds server records as JSON, builds an
 * activity, and clicks through real views. It then asserts both on what the screens show and on
 * how the server's records changed. The static helpers find started activities, find lists and lay
 * them out, and idle the main looper after clicks, so each step sees the previous one's effects.
 * Static state survives between tests, so the Alipay result is reset after every test.
 */
package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.widget.TabHost;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.renretec.yeswant.R;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.activities.AddAddressActivity;
import com.renretec.yeswant.activities.GoodsDetailActivity;
import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.DistrictActivity;
import com.renretec.yeswant.activities.EditAddressActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.SettingsActivity;
import com.renretec.yeswant.activities.order.AfterSaleActivity;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.renretec.yeswant.activities.ManageAddressActivity;
import com.renretec.yeswant.activities.NewMyLikeActivity;
import com.renretec.yeswant.activities.ProductItemDetailActivity;
import com.renretec.yeswant.activities.coupon.AccountCouponActivity;
import com.renretec.yeswant.activities.order.MyBuyOrdersActivity;
import com.renretec.yeswant.activities.order.SearchBuyOrderListActivity;
import com.renretec.yeswant.activities.order.SearchOrderActivity;
import com.renretec.yeswant.activities.PayDetailActivity;
import com.renretec.yeswant.activities.SureOrderActivity;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.stubserver.ApiStubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: shopping and selling (J29-J38), with a stored account. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {
    /**
     * One goods item with one format, one default address for account 1, and one usable coupon.
     * Prices are in cents as strings, so a sale_price of 19900 shows as 199.00. The coupon's 5000
     * takes the order to 14900, which shows as 149.00.
     */
    static final String GOODS = "{\"goods\":[{\"id\":\"601\",\"name\":\"Coat\",\"sale_price\":\"19900\",\"price\":\"29900\",\"super_name\":\"Shop A\","
            + "\"status\":0,\"total_stock\":5,\"image_url\":\"\",\"shop_id\":\"9\",\"formatinfo\":[{\"id\":\"611\",\"format_info\":\"M\",\"stock\":5}]}],"
            + "\"address\":[{\"address_id\":\"701\",\"aid\":\"1\",\"user_name\":\"Ann\",\"phone\":\"13900000000\",\"city_names\":\"Shanghai\",\"details\":\"Road 1\",\"is_default\":\"1\"}],"
            + "\"coupon\":[{\"coupon_receives_id\":\"81\",\"coupon_id\":\"8\",\"title\":\"50 off\",\"price\":5000,\"usable\":1}]}";
    /**
     * Reassigned before every test from the application's stub server, so each test works on that
     * server's records.
     */
    ApiStubServer server;

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in as account 1 before any activity is
        // built.
        server = signedIn();
    }

    /** Stores the seeded account 1 as signed in, with the key the server knows it by. */
    static ApiStubServer signedIn() {
        ApiStubServer server = TestYesApplication.server();
        // Gives the first seeded account record the key that requests will carry, so the server
        // can tie them to account 1.
        server.records("account").getJSONObject(0).put("account_key", "key-1");
        Account me = new Account();
        me.setAid("1");
        me.setNickname("Demo");
        me.setAccount_key("key-1");
        me.setAtype("1");
        // The saved account is what the screens read to decide the user is signed in and to sign
        // their requests.
        AccountManager.saveAccount(me);
        return server;
    }

    @After
    public void unpaid() {
        // Static SDK state would otherwise leak into the next test. Resetting it to "6001" makes
        // later Alipay payments end the way the tests expect a cancelled one to: the
        // payment_cancel toast, with the order left unpaid.
        PayTask.nextResultStatus = "6001";
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not on the screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's clicks re-enable on the next main-looper turn. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order depth-first walk, so lists come out in view-tree order and nested lists are
     * included. The tests index tabbed lists by this order.
     */
    static void recyclers(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) recyclers(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first list on the screen showing n rows, laid out. */
    static RecyclerView list(Activity a, int n) {
        // A one-slot array, because the lambda cannot assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            List<RecyclerView> all = new ArrayList<>();
            recyclers(a.getWindow().getDecorView(), all);
            // No break, so when several lists have n rows the last one in tree order wins. A list
            // only matches once its adapter is set and its data has arrived, which is why this
            // runs inside waitFor.
            for (RecyclerView r : all) if (r.getAdapter() != null && r.getAdapter().getItemCount() == n) found[0] = r;
            return found[0] != null;
        });
        // Rows are not added as children until a layout pass, so without this getChildAt would
        // return null.
        return laid(found[0]);
    }

    static RecyclerView laid(RecyclerView r) {
        // A fixed 480 by 1600 area with EXACTLY specs. It is tall enough for the few seeded rows
        // to all be bound, so a row index equals an adapter position.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 1600);
        return r;
    }

    /** Home with its Me tab shown. */
    static HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Child 4 of the tab widget is the tab the other helpers treat as Me. Clicking it through
        // click idles the looper, so its data requests are sent.
        click(((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4));
        return home;
    }

    /** Me tab, then the orders bought. */
    static MyBuyOrdersActivity myOrders() {
        HomeActivity home = meTab();
        click(home.findViewById(R.id.id_my_buy_layout));
        // Consumes the intent the click started, so a later next on home sees the following one.
        return next(home, MyBuyOrdersActivity.class);
    }

    /** Types an order number into the order search and sends it. */
    static void searchFor(SearchOrderActivity search, String orderBn) {
        // Uses the screen's own search box. The send action is what triggers the search, not the
        // text change.
        EditText box = search.findViewById(R.id.search_content);
        box.setText(orderBn);
        // Calls the view's editor action directly, which runs any editor action listener the
        // screen set, as a keyboard send would.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
    }

    /** Me tab, settings, then the address list. */
    static ManageAddressActivity addresses() {
        HomeActivity home = meTab();
        click(home.findViewById(R.id.id_set_tv));
        // Each step checks the started screen's class before building it, so a wrong click fails
        // here rather than later.
        SettingsActivity settings = next(home, SettingsActivity.class);
        click(settings.findViewById(R.id.id_manage_address_relayout));
        return next(settings, ManageAddressActivity.class);
    }

    /**
     * Pops the oldest unconsumed started intent and asserts it targets type. It then builds that
     * screen through create, start and resume with the same intent, so all the extras reach it. If
     * nothing was started, getComponent fails with a NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void j29BuyGoodsWithAddressAndCouponThenPay() {
        // Seeds the goods, the default address and the coupon that the order screen will pick up.
        server.seed(GOODS);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("intent_commodity_id", "601")).setup().get();
        // The detail loads asynchronously. Until it does, the name view holds the layout's
        // placeholder.
        waitFor(() -> text(detail, R.id.tv_goods_name).equals("Coat"));
        assertTrue(text(detail, R.id.tv_goods_price).endsWith("199.00"));
        click(detail.findViewById(R.id.btn_buy));
        // The buy button opens the format and quantity dialog under the "goodsdialog" tag. Its own
        // buy button leads on to the order screen.
        DialogFragment buy = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("goodsdialog");
        click(buy.getView().findViewById(R.id.tv_buy));

        SureOrderActivity order = next(detail, SureOrderActivity.class);
        // The default address (701) and the usable coupon are applied without any clicks, so the
        // total is already 19900 - 5000 = 14900, shown as 149.00.
        waitFor(() -> text(order, R.id.tv_phone).equals("13900000000") && text(order, R.id.actual_order_total_tv).endsWith("149.00"));
        click(order.findViewById(R.id.btn_submit_order));
        // The pay screen is only started after the create-order response, so waiting for it
        // ensures the server has stored the order.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        JSONObject created = server.records("order").getJSONObject(0);
        assertEquals("701", created.getString("address_id"));
        assertEquals(14900, created.getIntValue("final_amount"));

        PayDetailActivity pay = next(order, PayDetailActivity.class);
        assertTrue(text(pay, R.id.actual_order_total_tv).endsWith("149.00"));
        click(pay.findViewById(R.id.btn_submit_order));
        // With no pay method chosen, submitting only shows a toast and sends nothing.
        assertEquals(pay.getString(R.string.paydetail_nopaytype_tip), ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.rl_pay_alipay));
        click(pay.findViewById(R.id.btn_submit_order));
        // PayTask returns the "6001" status reset by unpaid, so the screen shows the cancel toast.
        waitFor(() -> pay.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment leaves the order's pay_status at 1, the unpaid value used throughout
        // these tests.
        assertEquals(1, server.records("order").getJSONObject(0).getIntValue("pay_status"));

        // With "9000" the next Alipay call is treated as a success and the screen moves on to the
        // order's H5 page.
        PayTask.nextResultStatus = "9000";
        click(pay.findViewById(R.id.btn_submit_order));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(pay).getNextStartedActivity();
        assertEquals(CommonH5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        // The H5 page's url ends with the id the server gave the order, tying the page to the
        // order just created.
        assertTrue(h5.getStringExtra("url").endsWith(created.getString("id")));
    }

    /**
     * Order 901 for account 1: unpaid (pay_status 1) and not shipped, with 14900 to pay out of a
     * 19900 total. Other tests derive variants from it with string replace.
     */
    static final String UNPAID = "{\"id\":\"901\",\"order_bn\":\"20261214901\",\"status\":\"active\",\"pay_status\":1,\"ship_status\":0,\"after_sales_status\":0,"
            + "\"final_amount\":14900,\"total_amount\":19900,\"items\":[{\"name\":\"Coat\",\"addon\":\"M\"}],\"supplier\":{\"name\":\"Shop A\"}}";

    /**
     * Builds the extras that the order screen reads for a direct single-item purchase. It takes
     * the first goods record and its first format, so server.seed(GOODS) must run first.
     */
    Intent buyOne() {
        // Goes through the server's stored JSON, so the Goods object matches what the API would
        // return for item 601.
        Goods goods = server.records("goods").getJSONObject(0).toJavaObject(Goods.class);
        return new Intent().putExtra("intent_key_commodity", goods).putExtra("intent_key_commodityformat", goods.getFormatinfo().get(0))
                .putExtra("intent_key_buycount", 1).putExtra("intent_key_isnormal", true);
    }

    /**
     * Delivers a WeChat pay result the way the SDK would. The entry screen is built fresh each
     * time and must close itself after passing the response on.
     */
    static void wxResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void j29PayAnUnpaidOrderByWeChatFromTheMeTab() {
        server.seed("{\"order\":[" + UNPAID + "]}");
        // Registering a package under the WeChat package name is what makes the pay flow treat
        // WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new android.os.Bundle(); // WeChat names its pay entry screen here
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Installed on the application's package manager, so the SDK's checks through the
        // application context see it.
        shadowOf(TestYesApplication.getInstance().getPackageManager()).installPackage(wechat);
        HomeActivity home = meTab();
        // The Me tab shows 1 unpaid order, counted from the seeded UNPAID record.
        waitFor(() -> text(home, R.id.id_no_pay_num).equals("1"));
        click(home.findViewById(R.id.id_no_pay_layout));
        MyBuyOrdersActivity orders = next(home, MyBuyOrdersActivity.class);
        // Only one unpaid order exists, so the first row is 901 and its first bottom button is the
        // pay-now action.
        TextView payNow = list(orders, 1).getChildAt(0).findViewById(R.id.bottom_btn1);
        assertEquals("立即付款", payNow.getText().toString());
        click(payNow);
        PayDetailActivity pay = next(orders, PayDetailActivity.class);
        click(pay.findViewById(R.id.rl_pay_wechat));
        click(pay.findViewById(R.id.btn_submit_order));
        // The launch into the WeChat package goes through the application context, not the pay
        // screen, so it is the application's shadow that records it.
        waitFor(() -> shadowOf(TestYesApplication.getInstance()).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(TestYesApplication.getInstance()).getNextStartedActivity().getComponent().getPackageName());
        // The stub server logs every request it receives. This finds the pay request and checks
        // that it asked for the wxpay method.
        assertTrue(server.received().stream().anyMatch(r -> r.getString("path").equals("order/pay") && "wxpay".equals(r.getJSONObject("params").getString("pay_method"))));
        // -2 is handled as a cancel: a toast appears, and the pay screen stays open with nothing
        // new started.
        wxResult(-2);
        assertEquals(pay.getString(R.string.payment_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing() && shadowOf(pay).getNextStartedActivity() == null);
        // Marked paid before the success result, so the Me tab's later fetch finds no unpaid
        // orders.
        server.records("order").getJSONObject(0).put("pay_status", 2);
        // A 0 result opens the order's H5 page and closes the pay screen.
        wxResult(0);
        Intent h5 = shadowOf(pay).getNextStartedActivity();
        assertEquals(CommonH5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").endsWith("901"));
        assertTrue(pay.isFinishing());
        // With no unpaid orders left, the Me tab hides the badge instead of showing 0.
        waitFor(() -> home.findViewById(R.id.id_no_pay_num).getVisibility() == View.GONE);
    }

    @Test
    public void j29APaidOrderOpensOnTheSuccessDialogThenItsDetail() {
        // Same order, but paid (pay_status 2), handed straight to the pay screen without going
        // through the server.
        ShopOrder paid = JSON.parseObject(UNPAID.replace("\"pay_status\":1", "\"pay_status\":2"), ShopOrder.class);
        PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class, new Intent().putExtra("KEY_SHOP_ORDER", paid).putExtra("isnormal", true)).setup().get();
        // A paid order gets no pay bar. The screen opens on a success dialog instead.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_bottom_bar).getVisibility());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单支付成功", shadowOf(done).getMessage().toString());
        // The negative button is the one that opens the order's H5 page and closes the pay screen.
        click(done.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent h5 = shadowOf(pay).getNextStartedActivity();
        assertTrue(h5.getStringExtra("url").endsWith("901"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void j29TheOrderPagesGoPayOpensPaymentForItsOrder() {
        server.seed("{\"order\":[" + UNPAID + "]}");
        HomeActivity home = meTab();
        click(home.findViewById(R.id.id_my_buy_layout));
        MyBuyOrdersActivity orders = next(home, MyBuyOrdersActivity.class);
        // Tapping an order row opens its detail as an H5 page, loaded with the order id as a query
        // parameter.
        click(list(orders, 1).getChildAt(0));
        CommonH5WebViewActivity page = next(orders, CommonH5WebViewActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) WalletMessageJobsTest.withClass(page.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("id=901"));
        // The message shape that the page's JavaScript sends: command GoPay, with the order JSON
        // as a string under param.content.
        JSONObject goPay = JSON.parseObject("{\"command\":\"GoPay\",\"param\":{}}");
        goPay.getJSONObject("param").put("content", UNPAID);
        ((CommonH5WebViewActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("YesWant")).htmlToNative(goPay.toJSONString());
        // The bridge call posts its work to the main thread, so the looper must idle before the
        // pay screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        PayDetailActivity pay = next(page, PayDetailActivity.class);
        // The pay screen shows the order's final_amount 14900 with the currency sign, not its
        // total_amount 19900.
        assertEquals(pay.getString(R.string.rmb_currency) + "149.00", text(pay, R.id.actual_order_total_tv));
        click(pay.findViewById(R.id.rl_pay_alipay));
        click(pay.findViewById(R.id.btn_submit_order));
        waitFor(() -> pay.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // The pay request carries the order id 901 that came in through the bridge.
        assertTrue(server.received().stream().anyMatch(r -> r.getString("path").equals("order/pay") && "901".equals(r.getJSONObject("params").getString("id"))));
    }

    @Test
    public void j30MeTabCountsOrdersAndARefundIsCancelledInAfterSale() {
        // 901 stays unpaid. The copy 902 is finished and has an open after-sale
        // (after_sales_status 1). The string replaces also change its order_bn, which the search
        // at the end relies on.
        server.seed("{\"order\":[" + UNPAID + "," + UNPAID.replace("901", "902").replace("active", "finish").replace("\"after_sales_status\":0", "\"after_sales_status\":1") + "]}");
        HomeActivity home = meTab();
        // The Me tab badges: after-sale 1 (902), unpaid 1 (901), all orders 2, and nothing waiting
        // to ship, so that badge is hidden.
        waitFor(() -> text(home, R.id.id_after_sale_num).equals("1"));
        assertEquals("1", text(home, R.id.id_no_pay_num));
        assertTrue(text(home, R.id.id_order_total_num_tv).startsWith("2"));
        assertEquals(View.GONE, home.findViewById(R.id.id_un_ship_num).getVisibility());
        click(home.findViewById(R.id.id_after_sale_layout));
        AfterSaleActivity after = next(home, AfterSaleActivity.class);
        TextView cancel = list(after, 1).getChildAt(0).findViewById(R.id.bottom_btn1);
        // On an after-sale row, the first bottom button cancels the refund, which resets
        // after_sales_status to 0 on the server.
        click(cancel);
        waitFor(() -> server.records("order").getJSONObject(1).getIntValue("after_sales_status") == 0);
        // The Me tab reloads its counts after the cancel, even though it is not on screen.
        waitFor(() -> home.findViewById(R.id.id_after_sale_num).getVisibility() == View.GONE);
        // Waits until the after-sale list has reloaded with no rows.
        list(after, 0);
        click(after.findViewById(R.id.id_after_sale_search_img));
        SearchOrderActivity search = next(after, SearchOrderActivity.class);
        // The number from the replaced copy: 902's order_bn, at least six characters long, so the
        // search is accepted.
        searchFor(search, "20261214902");
        next(search, SearchBuyOrderListActivity.class);
    }

    @Test
    public void j31SetADefaultAddressAndEditOneFromSettings() {
        server.seed(GOODS);
        // Adds a second, non-default address for account 1 after the seeded default one. The list
        // then has two rows in server order.
        server.records("address").add(JSON.parseObject("{\"address_id\":\"702\",\"aid\":\"1\",\"user_name\":\"Bo\",\"phone\":\"13700000000\",\"city_names\":\"Beijing\",\"details\":\"Lane 2\",\"is_default\":\"0\"}"));
        ManageAddressActivity manage = addresses();
        // The edit icon on a row opens a dialog of actions for that address.
        click(list(manage, 2).getChildAt(1).findViewById(R.id.id_edit_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_default_linear));
        // Setting 702 as default makes the server clear the old default's flag, so exactly one
        // record holds "1".
        waitFor(() -> "1".equals(server.records("address").getJSONObject(1).getString("is_default")));
        assertEquals("0", server.records("address").getJSONObject(0).getString("is_default"));
        String mark = manage.getString(R.string.str_default_address);
        // The list reloads and marks the new default by prefixing its address text with the
        // default label.
        waitFor(() -> ((TextView) list(manage, 2).getChildAt(1).findViewById(R.id.id_manage_receipt_address)).getText().toString().startsWith(mark));
        // Row 0 is still the first address. Its edit action leads to the edit screen with the
        // address filled in.
        click(list(manage, 2).getChildAt(0).findViewById(R.id.id_edit_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_edit_address_linear));
        EditAddressActivity edit = next(manage, EditAddressActivity.class);
        assertEquals("Ann", text(edit, R.id.id_consignee_name_et));
        ((EditText) edit.findViewById(R.id.id_edit_detail_address)).setText("Road");
        click(edit.findViewById(R.id.id_add_address_save_tv));
        // A detail address this short is refused with a toast, and nothing is saved.
        assertEquals(edit.getString(R.string.str_detail_address_less), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.id_edit_detail_address)).setText("Road 1, Flat 2");
        click(edit.findViewById(R.id.id_add_address_save_tv));
        // Only a successful save closes the edit screen.
        waitFor(edit::isFinishing);
        assertEquals("Road 1, Flat 2", server.records("address").getJSONObject(0).getString("details"));
        // Editing the other address leaves the default flag where it was set above.
        assertEquals("1", server.records("address").getJSONObject(1).getString("is_default"));
        waitFor(() -> manage.getString(R.string.str_edit_address_success_tips).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * 901 is unpaid. 902 is paid and has ship_status 3, which the orders screen lists as waiting
     * for receipt.
     */
    @Test
    public void j30ConfirmReceiptOfAShippedOrder() {
        server.seed("{\"order\":[{\"id\":\"901\",\"status\":\"active\",\"pay_status\":1,\"ship_status\":0,\"final_amount\":100,"
                + "\"items\":[{\"name\":\"Hat\"}],\"supplier\":{\"name\":\"S\"}},{\"id\":\"902\",\"status\":\"active\",\"pay_status\":2,"
                + "\"ship_status\":3,\"final_amount\":100,\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}}]}");
        HomeActivity home = meTab();
        click(home.findViewById(R.id.id_un_delivery_layout));
        MyBuyOrdersActivity a = next(home, MyBuyOrdersActivity.class);
        // The screen opened from this entry shows only the shipped order, so a single row is
        // expected.
        RecyclerView shipped = list(a, 1);
        TextView confirm = shipped.getChildAt(0).findViewById(R.id.bottom_btn1);
        assertEquals("确认收货", confirm.getText().toString());
        click(confirm);
        // Confirming in the alert sends the receipt request, after which the server marks 902
        // finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "finish".equals(server.records("order").getJSONObject(1).getString("status")));
        // The other order's record is not changed by the receipt.
        assertEquals(1, server.records("order").getJSONObject(0).getIntValue("pay_status"));
    }

    @Test
    public void j31AddAnAddressAfterTheEmptyFieldChecks() {
        // No seed, so this account starts with no addresses.
        ManageAddressActivity manage = addresses();
        click(manage.findViewById(R.id.id_add_address_tv));
        AddAddressActivity add = next(manage, AddAddressActivity.class);
        // Saving with every field empty shows a dialog, not a toast, and its top text names the
        // first missing field.
        click(add.findViewById(R.id.id_add_address_save_tv));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.top_tv);
        assertEquals(add.getString(R.string.str_consignee_empty_tips), tip.getText().toString());
        ((EditText) add.findViewById(R.id.id_consignee_name_et)).setText("Ann");
        ((EditText) add.findViewById(R.id.id_consignee_telephone_et)).setText("13900000000");
        click(add.findViewById(R.id.id_add_address_save_tv));
        // With name and phone filled in, the next check to fail is the city.
        tip = ShadowDialog.getLatestDialog().findViewById(R.id.top_tv);
        assertEquals(add.getString(R.string.str_city_empty_tips), tip.getText().toString());
        click(add.findViewById(R.id.id_select_city_name_tv));
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The picker is built from the intent the add screen started, so it gets whatever extras
        // that screen passed.
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, pick).setup().get();
        // The picker walks province, city, then district, reloading the same list each time. Each
        // list call waits for the row count of that level.
        click(list(district, 2).getChildAt(1).findViewById(R.id.id_district_item_layout)); // province, city, district
        click(list(district, 1).getChildAt(0).findViewById(R.id.id_district_item_layout));
        click(list(district, 2).getChildAt(1).findViewById(R.id.id_district_item_layout));
        assertTrue(district.isFinishing());
        // Robolectric does not deliver results between separately built activities, so the
        // picker's result is handed back to the add screen by hand.
        shadowOf(add).receiveResult(pick, shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
        assertEquals("上海 上海 浦东新区", text(add, R.id.id_select_city_name_tv));
        ((EditText) add.findViewById(R.id.id_edit_detail_address)).setText("Century Road 100");
        click(add.findViewById(R.id.id_add_address_save_tv));
        waitFor(add::isFinishing);
        JSONObject saved = server.records("address").getJSONObject(0);
        assertEquals("Ann", saved.getString("user_name"));
        // The saved address stores the codes of the three picked levels joined by hyphens.
        assertEquals("310000-310100-310115", saved.getString("city_codes"));
    }

    @Test
    public void j32CouponsSplitIntoUsableAndExpired() {
        server.seed(GOODS);
        // An expired coupon (usable 0). The Me tab counts only usable coupons, so its count stays
        // 1.
        server.records("coupon").add(JSON.parseObject("{\"coupon_receives_id\":\"82\",\"coupon_id\":\"7\",\"title\":\"Old 10 off\",\"price\":1000,\"usable\":0,\"expired_end\":1000}"));
        HomeActivity home = meTab();
        waitFor(() -> text(home, R.id.id_my_coupon_num).equals("1"));
        click(home.findViewById(R.id.id_my_coupon_layout));
        AccountCouponActivity a = next(home, AccountCouponActivity.class);
        List<RecyclerView> tabs = new ArrayList<>();
        recyclers(a.getWindow().getDecorView(), tabs);
        // The coupon screen has two lists in view-tree order, usable then expired, with one coupon
        // in each.
        waitFor(() -> tabs.get(0).getAdapter().getItemCount() == 1 && tabs.get(1).getAdapter().getItemCount() == 1);
        assertTrue(((TextView) laid(tabs.get(0)).getChildAt(0).findViewById(R.id.coupon_name)).getText().toString().contains("50 off"));
        assertTrue(((TextView) laid(tabs.get(1)).getChildAt(0).findViewById(R.id.coupon_name)).getText().toString().contains("Old"));
    }

    @Test
    public void j32ACouponChosenInTheOrderLowersItsTotal() {
        server.seed(GOODS);
        // A second usable coupon (2000) alongside the seeded 5000 one. Both show as usable on the
        // order screen.
        server.records("coupon").add(JSON.parseObject("{\"coupon_receives_id\":\"83\",\"coupon_id\":\"9\",\"title\":\"20 off\",\"price\":2000,\"usable\":1}"));
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, buyOne()).setup().get();
        // The larger coupon is applied by default: 19900 - 5000 = 14900.
        waitFor(() -> text(order, R.id.actual_order_total_tv).endsWith("149.00"));
        assertEquals("2张可用", text(order, R.id.allow_use_coupon_num_tv));
        click(order.findViewById(R.id.coupon_layout));
        // Choosing no coupon restores the full 19900, shown as 199.00.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no_use_coupon_layout));
        assertEquals(order.getString(R.string.rmb_currency) + "199.00", text(order, R.id.actual_order_total_tv));
        click(order.findViewById(R.id.coupon_layout));
        // The dialog's list is laid out by hand before row 1 is tapped, which picks the 2000
        // coupon: 19900 - 2000 = 17900, shown as 179.00.
        click(laid(ShadowDialog.getLatestDialog().findViewById(R.id.id_recycler_view)).getChildAt(1).findViewById(R.id.item_view));
        assertEquals(order.getString(R.string.rmb_currency) + "179.00", text(order, R.id.actual_order_total_tv));
        click(order.findViewById(R.id.btn_submit_order));
        waitFor(() -> server.records("order").size() == 1);
        // The created order stores the discounted amount in cents.
        assertEquals(17900, server.records("order").getJSONObject(0).getIntValue("final_amount"));
    }

    @Test
    public void j33LikedGoodsAndLooksOpenTheirDetail() {
        // Two goods, of which only 601 is collected, and two looks, of which only 501 is wanted.
        // Each liked list should therefore show one entry.
        server.seed("{\"goods\":[{\"id\":\"601\",\"name\":\"Coat\",\"sale_price\":\"100\",\"price\":\"200\",\"is_collect\":true},{\"id\":\"602\",\"name\":\"Skirt\",\"sale_price\":\"100\",\"is_collect\":false}],"
                + "\"look\":[{\"id\":\"501\",\"aid\":\"2\",\"image_url\":\"\",\"publish_type\":\"1\",\"want\":1,\"created_at\":1467331200,\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}},"
                + "{\"id\":\"502\",\"aid\":\"2\",\"image_url\":\"\",\"publish_type\":\"1\",\"want\":0,\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}]}");
        HomeActivity home = meTab();
        click(home.findViewById(R.id.account_like_layout));
        NewMyLikeActivity a = next(home, NewMyLikeActivity.class);
        List<RecyclerView> tabs = new ArrayList<>();
        recyclers(a.getWindow().getDecorView(), tabs);
        // The likes screen has two lists in view-tree order: liked goods first, then liked looks.
        waitFor(() -> tabs.get(0).getAdapter().getItemCount() == 1 && tabs.get(1).getAdapter().getItemCount() == 1);
        RecyclerView liked = laid(tabs.get(0));
        assertEquals("Coat", ((TextView) liked.getChildAt(0).findViewById(R.id.id_goods_name)).getText().toString());
        click(liked.getChildAt(0).findViewById(R.id.id_goods_img));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened by goods id alone, not by passing the goods object.
        assertEquals("601", detail.getStringExtra("intent_commodity_id"));
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        waitFor(() -> "Coat".equals(text(goods, R.id.tv_goods_name)));
        // The like toggle on a collected item un-collects it on the server.
        click(goods.findViewById(R.id.ll_like));
        waitFor(() -> !server.records("goods").getJSONObject(0).getBooleanValue("is_collect"));
        click(laid(tabs.get(1)).getChildAt(0).findViewById(R.id.content_img));
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(DecorationDetailActivity.class.getName(), look.getComponent().getClassName());
        // A look opens its detail with the whole Look object passed as a serializable extra.
        assertEquals("501", ((com.renretec.yeswant.models.Look) look.getSerializableExtra("key_look")).getId());
    }

    @Test
    public void j30SearchMyOrdersByNumberOfAtLeastSixCharacters() throws Exception {
        server.seed("{\"order\":[{\"id\":\"901\",\"order_bn\":\"20261214901\",\"status\":\"active\",\"pay_status\":1,\"final_amount\":100,"
                + "\"items\":[{\"name\":\"Hat\"}],\"supplier\":{\"name\":\"S\"}},{\"id\":\"902\",\"order_bn\":\"20261214902\",\"status\":\"active\","
                + "\"pay_status\":1,\"final_amount\":100,\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}}]}");
        MyBuyOrdersActivity orders = myOrders();
        click(orders.findViewById(R.id.id_search_img));
        SearchOrderActivity search = next(orders, SearchOrderActivity.class);
        // Four characters are below the six-character minimum, so only a toast is shown and
        // nothing is started.
        searchFor(search, "9012");
        assertEquals("所输订单号不得少于6位", ShadowToast.getTextOfLatestToast());
        searchFor(search, "20261214902");
        // A long enough number opens the results screen, which lists only the order with that
        // number.
        SearchBuyOrderListActivity found = next(search, SearchBuyOrderListActivity.class);
        TextView name = list(found, 1).getChildAt(0).findViewById(R.id.commodity_name_tv);
        assertEquals("Cap", name.getText().toString());
        // a number searched on the results page stays the query when the list is pulled again;
        // a short one is refused and leaves it
        EditText box = found.findViewById(R.id.search_content);
        box.setText("20261214901");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "Hat".equals(((TextView) list(found, 1).getChildAt(0).findViewById(R.id.commodity_name_tv)).getText().toString()));
        box.setText("9012");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // The refused short entry leaves the last accepted number, for 901, as the query.
        RecyclerView rows = list(found, 1);
        // Pulls the list to refresh. The refresh reruns the stored query, not the text in the box.
        BrowseJobsTest.pull(rows);
        // The list sits directly inside the SwipeRefreshLayout, which stops refreshing once the
        // reload has come back.
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) rows.getParent()).isRefreshing());
        assertEquals("Hat", ((TextView) rows.getChildAt(0).findViewById(R.id.commodity_name_tv)).getText().toString());
    }

    @Test
    public void j30ASavedOrderSearchIsShownOnTheNextSearchAndRunsAgain() {
        // No orders are seeded. Only the saved search history is checked.
        MyBuyOrdersActivity orders = myOrders();
        click(orders.findViewById(R.id.id_search_img));
        // The results screen this search starts is never consumed. The next screen taken from
        // orders is the second search screen.
        searchFor(next(orders, SearchOrderActivity.class), "20261214902");
        click(orders.findViewById(R.id.id_search_img));
        SearchOrderActivity again = next(orders, SearchOrderActivity.class);
        // The earlier number now appears as a saved entry on a new search screen, so it outlives
        // the screen it was typed on.
        click(BrowseJobsTest.titled(again, "20261214902"));
        // Tapping the saved entry starts the search again, passing the number as the order_bn
        // extra.
        assertEquals("20261214902", shadowOf(again).getNextStartedActivity().getStringExtra("order_bn"));
    }

    @Test
    public void j31DeleteAnAddressAndPickAnotherForTheOrder() {
        server.seed(GOODS);
        // With 702 and 703 added, the address list has three rows in server order: 701 (the
        // default), 702, 703.
        server.records("address").add(JSON.parseObject("{\"address_id\":\"702\",\"aid\":\"1\",\"user_name\":\"Bo\",\"phone\":\"13700000000\",\"city_names\":\"Beijing\",\"details\":\"Lane 2\",\"is_default\":\"0\"}"));
        server.records("address").add(JSON.parseObject("{\"address_id\":\"703\",\"aid\":\"1\",\"user_name\":\"Cy\",\"phone\":\"13600000000\",\"city_names\":\"Xi'an\",\"details\":\"Street 3\",\"is_default\":\"0\"}"));
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, buyOne()).setup().get();
        waitFor(() -> text(order, R.id.tv_phone).equals("13900000000"));
        // Tapping the address on the order screen opens the address list for picking.
        click(order.findViewById(R.id.rl_has_address));
        ManageAddressActivity manage = next(order, ManageAddressActivity.class);
        click(list(manage, 3).getChildAt(1).findViewById(R.id.id_edit_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_delete_address_linear));
        // Deleting needs a second confirmation, the bottom-right button of the follow-up dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv));
        // The server now holds two addresses, so the list reloads with two rows: 701 and 703.
        waitFor(() -> server.records("address").size() == 2);
        long settled = System.currentTimeMillis() + 600; // the order screen reloads its default address after a delete
        waitFor(() -> System.currentTimeMillis() > settled);
        // Row 1 is now 703. Picking it closes the list and puts it on the order screen.
        click(list(manage, 2).getChildAt(1).findViewById(R.id.id_address_layout));
        assertTrue(manage.isFinishing());
        waitFor(() -> text(order, R.id.tv_phone).equals("13600000000"));
    }

    @Test
    public void j34ProductDetailShowsTheProductAndOpensItsShop() {
        // A product with an external buy url, a brand and a merchant. The name is shown once the
        // product loads.
        server.seed("{\"product\":[{\"id\":\"801\",\"name\":\"Bag\",\"price_tag\":\"99.00\",\"buy_url\":\"http://shop.example/bag\","
                + "\"brand\":{\"name\":\"Acme\"},\"merchant\":{\"name\":\"Mall\"}}]}");
        ProductItemDetailActivity a = Robolectric.buildActivity(ProductItemDetailActivity.class,
                new Intent().putExtra("product_id", "801").putExtra("is_from_shopstyle", true)).setup().get();
        waitFor(() -> text(a, R.id.tv_commodity_name).equals("Bag"));
        click(a.findViewById(R.id.ll_buy));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(com.renretec.yeswant.activities.webview.CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The buy url is checked through the extras' string form, so the test does not depend on
        // which extra key carries it.
        assertTrue(web.getExtras().toString().contains("http://shop.example/bag"));
    }
}
