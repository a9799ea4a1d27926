package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.renretec.yeswant.R;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.activities.AddAddressActivity;
import com.renretec.yeswant.activities.EditBuyerInfoActivity;
import com.renretec.yeswant.activities.GoodsDetailActivity;
import com.renretec.yeswant.activities.ManageAddressActivity;
import com.renretec.yeswant.activities.NewMyLikeActivity;
import com.renretec.yeswant.activities.ProductItemDetailActivity;
import com.renretec.yeswant.activities.RegisterBuyerActivity;
import com.renretec.yeswant.activities.goods.BindlnvitationActivity;
import com.renretec.yeswant.activities.goods.GoodsListActivity;
import com.renretec.yeswant.activities.coupon.AccountCouponActivity;
import com.renretec.yeswant.activities.order.MyBuyOrdersActivity;
import com.renretec.yeswant.activities.order.SearchBuyOrderListActivity;
import com.renretec.yeswant.activities.order.SearchOrderActivity;
import com.renretec.yeswant.activities.order.ShippingMethodActivity;
import com.renretec.yeswant.activities.order.SupplierSellListActivity;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: shopping and selling (J29-J38), with a stored account. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {
    static final String GOODS = "{\"goods\":[{\"id\":\"601\",\"name\":\"Coat\",\"sale_price\":\"19900\",\"price\":\"29900\",\"super_name\":\"Shop A\","
            + "\"status\":0,\"total_stock\":5,\"image_url\":\"\",\"shop_id\":\"9\",\"formatinfo\":[{\"id\":\"611\",\"format_info\":\"M\",\"stock\":5}]}],"
            + "\"address\":[{\"address_id\":\"701\",\"aid\":\"1\",\"user_name\":\"Ann\",\"phone\":\"13900000000\",\"city_names\":\"Shanghai\",\"details\":\"Road 1\",\"is_default\":\"1\"}],"
            + "\"coupon\":[{\"coupon_receives_id\":\"81\",\"coupon_id\":\"8\",\"title\":\"50 off\",\"price\":5000,\"usable\":1}]}";
    ApiStubServer server;

    @Before
    public void signIn() {
        server = TestYesApplication.server();
        server.records("account").getJSONObject(0).put("account_key", "key-1");
        Account me = new Account();
        me.setAid("1");
        me.setNickname("Demo");
        me.setAccount_key("key-1");
        AccountManager.saveAccount(me);
    }

    @After
    public void unpaid() {
        PayTask.nextResultStatus = "6001";
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's clicks re-enable on the next main-looper turn. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void recyclers(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) recyclers(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first list on the screen showing n rows, laid out. */
    static RecyclerView list(Activity a, int n) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            List<RecyclerView> all = new ArrayList<>();
            recyclers(a.getWindow().getDecorView(), all);
            for (RecyclerView r : all) if (r.getAdapter() != null && r.getAdapter().getItemCount() == n) found[0] = r;
            return found[0] != null;
        });
        found[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        found[0].layout(0, 0, 480, 1600);
        return found[0];
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void j29BuyGoodsWithAddressAndCouponThenPay() {
        server.seed(GOODS);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("intent_commodity_id", "601")).setup().get();
        waitFor(() -> text(detail, R.id.tv_goods_name).equals("Coat"));
        assertTrue(text(detail, R.id.tv_goods_price).endsWith("199.00"));
        click(detail.findViewById(R.id.btn_buy));
        DialogFragment buy = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("goodsdialog");
        click(buy.getView().findViewById(R.id.tv_buy));

        SureOrderActivity order = next(detail, SureOrderActivity.class);
        waitFor(() -> text(order, R.id.tv_phone).equals("13900000000") && text(order, R.id.actual_order_total_tv).endsWith("149.00"));
        click(order.findViewById(R.id.btn_submit_order));
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        JSONObject created = server.records("order").getJSONObject(0);
        assertEquals("701", created.getString("address_id"));
        assertEquals(14900, created.getIntValue("final_amount"));

        PayDetailActivity pay = next(order, PayDetailActivity.class);
        assertTrue(text(pay, R.id.actual_order_total_tv).endsWith("149.00"));
        click(pay.findViewById(R.id.btn_submit_order));
        assertEquals(pay.getString(R.string.paydetail_nopaytype_tip), ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.rl_pay_alipay));
        click(pay.findViewById(R.id.btn_submit_order));
        waitFor(() -> pay.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.records("order").getJSONObject(0).getIntValue("pay_status"));

        PayTask.nextResultStatus = "9000";
        click(pay.findViewById(R.id.btn_submit_order));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(pay).getNextStartedActivity();
        assertEquals(CommonH5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").endsWith(created.getString("id")));
    }

    @Test
    public void j30ConfirmReceiptOfAShippedOrder() {
        server.seed("{\"order\":[{\"id\":\"901\",\"status\":\"active\",\"pay_status\":1,\"ship_status\":0,\"final_amount\":100,"
                + "\"items\":[{\"name\":\"Hat\"}],\"supplier\":{\"name\":\"S\"}},{\"id\":\"902\",\"status\":\"active\",\"pay_status\":2,"
                + "\"ship_status\":3,\"final_amount\":100,\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}}]}");
        MyBuyOrdersActivity a = Robolectric.buildActivity(MyBuyOrdersActivity.class, new Intent().putExtra("order_type", "undelivery")).setup().get();
        RecyclerView shipped = list(a, 1);
        TextView confirm = shipped.getChildAt(0).findViewById(R.id.bottom_btn1);
        assertEquals("确认收货", confirm.getText().toString());
        click(confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "finish".equals(server.records("order").getJSONObject(1).getString("status")));
        assertEquals(1, server.records("order").getJSONObject(0).getIntValue("pay_status"));
    }

    @Test
    public void j31AddAnAddressAfterTheEmptyFieldChecks() {
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class, new Intent()).setup().get();
        click(manage.findViewById(R.id.id_add_address_tv));
        AddAddressActivity add = next(manage, AddAddressActivity.class);
        click(add.findViewById(R.id.id_add_address_save_tv));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.top_tv);
        assertEquals(add.getString(R.string.str_consignee_empty_tips), tip.getText().toString());
        ((EditText) add.findViewById(R.id.id_consignee_name_et)).setText("Ann");
        ((EditText) add.findViewById(R.id.id_consignee_telephone_et)).setText("13900000000");
        click(add.findViewById(R.id.id_add_address_save_tv));
        tip = ShadowDialog.getLatestDialog().findViewById(R.id.top_tv);
        assertEquals(add.getString(R.string.str_city_empty_tips), tip.getText().toString());
        click(add.findViewById(R.id.id_select_city_name_tv));
        Intent pick = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("district_name_key", "Shanghai-Pudong").putExtra("district_code_key", "310115"));
        ((EditText) add.findViewById(R.id.id_edit_detail_address)).setText("Century Road 100");
        click(add.findViewById(R.id.id_add_address_save_tv));
        waitFor(add::isFinishing);
        JSONObject saved = server.records("address").getJSONObject(0);
        assertEquals("Ann", saved.getString("user_name"));
        assertEquals("310115", saved.getString("city_codes"));
    }

    @Test
    public void j32UsableCouponsAreListed() {
        server.seed(GOODS);
        AccountCouponActivity a = Robolectric.buildActivity(AccountCouponActivity.class, new Intent()).setup().get();
        RecyclerView usable = list(a, 1);
        assertTrue(((TextView) usable.getChildAt(0).findViewById(R.id.coupon_name)).getText().toString().contains("50 off"));
    }

    @Test
    public void j33LikedGoodsOpenTheirDetail() {
        server.seed("{\"goods\":[{\"id\":\"601\",\"name\":\"Coat\",\"sale_price\":\"100\",\"collection\":1},{\"id\":\"602\",\"name\":\"Skirt\",\"sale_price\":\"100\",\"collection\":0}]}");
        NewMyLikeActivity a = Robolectric.buildActivity(NewMyLikeActivity.class, new Intent()).setup().get();
        RecyclerView liked = list(a, 1);
        assertEquals("Coat", ((TextView) liked.getChildAt(0).findViewById(R.id.id_goods_name)).getText().toString());
        click(liked.getChildAt(0).findViewById(R.id.id_goods_img));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("intent_commodity_id"));
    }

    @Test
    public void j35InvitationCodeIsCheckedBeforeTheBuyerForm() {
        server.seed("{\"invitation\":[{\"code\":\"YES123\",\"atype\":\"buyer\"}]}");
        BindlnvitationActivity a = Robolectric.buildActivity(BindlnvitationActivity.class, new Intent()).setup().get();
        click(a.findViewById(R.id.next_btn));
        assertEquals("请填写验证码!", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edittext)).setText("NOPE");
        click(a.findViewById(R.id.next_btn));
        waitFor(() -> "Invalid invitation code".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.edittext)).setText("YES123");
        click(a.findViewById(R.id.next_btn));
        waitFor(a::isFinishing);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterBuyerActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("YES123", form.getStringExtra("code"));
    }

    @Test
    public void j38SupplierShipsAPaidOrderWithACourier() {
        server.seed("{\"order\":[{\"id\":\"903\",\"order_bn\":\"20261214903\",\"account_id\":\"2\",\"status\":\"active\",\"pay_status\":2,\"ship_status\":0,\"final_amount\":100,"
                + "\"ship_name\":\"Ann\",\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}}],\"shipping\":[{\"code\":\"SF\",\"name\":\"SF Express\"}]}");
        SupplierSellListActivity a = Robolectric.buildActivity(SupplierSellListActivity.class, new Intent()).setup().get();
        TextView ship = list(a, 1).getChildAt(0).findViewById(R.id.bottom_btn2);
        assertEquals("我要发货", ship.getText().toString());
        click(ship);
        ShippingMethodActivity s = next(a, ShippingMethodActivity.class);
        waitFor(() -> text(s, R.id.user_name_tv).endsWith("Ann"));
        click(s.findViewById(R.id.send_btn));
        assertEquals("请填选择快递公司!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !ReflectionHelpers.<java.util.List<?>>getField(s, "shippingMethods").isEmpty());
        click(s.findViewById(R.id.select_courier_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure));
        assertEquals("SF Express", text(s, R.id.select_courier_ed));
        ((EditText) s.findViewById(R.id.select_num_ed)).setText("SF1001");
        click(s.findViewById(R.id.send_btn));
        waitFor(s::isFinishing);
        JSONObject shipped = server.records("order").getJSONObject(0);
        assertEquals(3, shipped.getIntValue("ship_status"));
        assertEquals("SF1001", shipped.getString("ship_number"));
    }

    @Test
    public void j37SupplierDeletesAGoodsFromTheSwipeMenu() {
        Account me = AccountManager.getAccount();
        me.setAtype("supplier");
        AccountManager.saveAccount(me);
        server.seed("{\"goods\":[{\"id\":\"601\",\"name\":\"Coat\",\"live_price\":\"100\",\"price\":\"200\",\"gue_price\":\"10\",\"image_url\":\"\"},{\"id\":\"602\",\"name\":\"Skirt\",\"live_price\":\"100\",\"price\":\"200\",\"gue_price\":\"10\",\"image_url\":\"\"}]}");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, new Intent()).setup().get();
        ListView goods = a.findViewById(R.id.swipe_menu_listview);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        ViewGroup row = (ViewGroup) goods.getAdapter().getView(0, null, goods);
        click(((ViewGroup) row.getChildAt(1)).getChildAt(1));
        waitFor(() -> goods.getAdapter().getCount() == 1);
        assertEquals("602", server.records("goods").getJSONObject(0).getString("id"));
        assertEquals(1, server.records("goods").size());
    }

    @Test
    public void j30SearchMyOrdersByNumberOfAtLeastSixCharacters() {
        server.seed("{\"order\":[{\"id\":\"901\",\"order_bn\":\"20261214901\",\"status\":\"active\",\"pay_status\":1,\"final_amount\":100,"
                + "\"items\":[{\"name\":\"Hat\"}],\"supplier\":{\"name\":\"S\"}},{\"id\":\"902\",\"order_bn\":\"20261214902\",\"status\":\"active\","
                + "\"pay_status\":1,\"final_amount\":100,\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}}]}");
        MyBuyOrdersActivity orders = Robolectric.buildActivity(MyBuyOrdersActivity.class, new Intent()).setup().get();
        click(orders.findViewById(R.id.id_search_img));
        SearchOrderActivity search = next(orders, SearchOrderActivity.class);
        EditText box = search.findViewById(R.id.search_content);
        box.setText("9012");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertEquals("所输订单号不得少于6位", ShadowToast.getTextOfLatestToast());
        box.setText("20261214902");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        SearchBuyOrderListActivity found = next(search, SearchBuyOrderListActivity.class);
        TextView name = list(found, 1).getChildAt(0).findViewById(R.id.commodity_name_tv);
        assertEquals("Cap", name.getText().toString());
    }

    @Test
    public void j36BuyerCredentialsAreCheckedAndSaved() {
        server.seed("{\"buyer\":[{\"aid\":\"1\",\"name\":\"Ann Li\",\"sfz\":\"310101199001011234\",\"phone\":\"13900000000\",\"zfb\":\"ann@pay\","
                + "\"image_photos\":[{\"id\":\"31\",\"image_url\":\"" + server.baseUrl() + "image/file?id=31\"},{\"id\":\"32\",\"image_url\":\"" + server.baseUrl() + "image/file?id=32\"}]}]}");
        EditBuyerInfoActivity a = Robolectric.buildActivity(EditBuyerInfoActivity.class, new Intent()).setup().get();
        waitFor(() -> text(a, R.id.id_user_phone_et).equals("13900000000"));
        ((EditText) a.findViewById(R.id.id_user_phone_et)).setText(" ");
        click(a.findViewById(R.id.id_edit_buyer_save_tv));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.top_tv);
        assertEquals(a.getString(R.string.str_buyer_empty_phone_tips), tip.getText().toString());
        ((EditText) a.findViewById(R.id.id_user_phone_et)).setText("13911111111");
        click(a.findViewById(R.id.id_edit_buyer_save_tv));
        waitFor(a::isFinishing);
        JSONObject saved = server.records("buyer").getJSONObject(0);
        assertEquals("13911111111", saved.getString("phone"));
        assertEquals("32", saved.getString("back_image_id"));
    }

    @Test
    public void j31DeleteAnAddressAndPickAnotherForTheOrder() {
        server.seed(GOODS);
        server.records("address").add(JSON.parseObject("{\"address_id\":\"702\",\"aid\":\"1\",\"user_name\":\"Bo\",\"phone\":\"13700000000\",\"city_names\":\"Beijing\",\"details\":\"Lane 2\",\"is_default\":\"0\"}"));
        server.records("address").add(JSON.parseObject("{\"address_id\":\"703\",\"aid\":\"1\",\"user_name\":\"Cy\",\"phone\":\"13600000000\",\"city_names\":\"Xi'an\",\"details\":\"Street 3\",\"is_default\":\"0\"}"));
        Goods goods = server.records("goods").getJSONObject(0).toJavaObject(Goods.class);
        Intent buy = new Intent().putExtra("intent_key_commodity", goods).putExtra("intent_key_commodityformat", goods.getFormatinfo().get(0))
                .putExtra("intent_key_buycount", 1).putExtra("intent_key_isnormal", true);
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, buy).setup().get();
        waitFor(() -> text(order, R.id.tv_phone).equals("13900000000"));
        click(order.findViewById(R.id.rl_has_address));
        ManageAddressActivity manage = next(order, ManageAddressActivity.class);
        click(list(manage, 3).getChildAt(1).findViewById(R.id.id_edit_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_delete_address_linear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv));
        waitFor(() -> server.records("address").size() == 2);
        long settled = System.currentTimeMillis() + 600; // the order screen reloads its default address after a delete
        waitFor(() -> System.currentTimeMillis() > settled);
        click(list(manage, 2).getChildAt(1).findViewById(R.id.id_address_layout));
        assertTrue(manage.isFinishing());
        waitFor(() -> text(order, R.id.tv_phone).equals("13600000000"));
    }

    @Test
    public void j34ProductDetailShowsTheProductAndOpensItsShop() {
        server.seed("{\"product\":[{\"id\":\"801\",\"name\":\"Bag\",\"price_tag\":\"99.00\",\"buy_url\":\"http://shop.example/bag\","
                + "\"brand\":{\"name\":\"Acme\"},\"merchant\":{\"name\":\"Mall\"}}]}");
        ProductItemDetailActivity a = Robolectric.buildActivity(ProductItemDetailActivity.class,
                new Intent().putExtra("product_id", "801").putExtra("is_from_shopstyle", true)).setup().get();
        waitFor(() -> text(a, R.id.tv_commodity_name).equals("Bag"));
        click(a.findViewById(R.id.ll_buy));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(com.renretec.yeswant.activities.webview.CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("http://shop.example/bag"));
    }
}
