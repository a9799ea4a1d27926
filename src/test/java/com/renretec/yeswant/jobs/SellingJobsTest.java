/*
 * Drives the selling-side screens end to end under Robolectric, against an in-process
 * ApiStubServer whose tables each test seeds as JSON and later reads back. Every test starts from
 * signIn, then calls me to set the stored account's type, save it locally and open Home on its
 * fifth tab, and clicks through to the screen under test with the click, next, list and text
 * helpers from ShoppingJobsTest. Asynchronous server round trips are awaited by polling with
 * waitFor. Activity results such as camera shots, crops and format choices are fed back by hand
 * through the shadows' receiveResult. Assertions read server.records only after the UI shows the
 * work is done, because the stub tables are the shared state that both the app and the test see.
 */
package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static com.renretec.yeswant.jobs.ShoppingJobsTest.click;
import static com.renretec.yeswant.jobs.ShoppingJobsTest.list;
import static com.renretec.yeswant.jobs.ShoppingJobsTest.next;
import static com.renretec.yeswant.jobs.ShoppingJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.renretec.yeswant.R;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.BuyerListActivity;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.activities.EditBuyerInfoActivity;
import com.renretec.yeswant.activities.EditSupplierInfoActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.ItemDetailActivity;
import com.renretec.yeswant.activities.MyWardrobeActivity;
import com.renretec.yeswant.activities.ProductMatchResultActivity;
import com.renretec.yeswant.activities.RegisterBuyerActivity;
import com.renretec.yeswant.activities.RegisterSupplierActivity;
import com.renretec.yeswant.activities.SelectIDPhotoActivity;
import com.renretec.yeswant.activities.SelectPhotoActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.goods.GoodsFormatActivity;
import com.renretec.yeswant.activities.goods.GoodsListActivity;
import com.renretec.yeswant.activities.goods.SearchShopActivity;
import com.renretec.yeswant.activities.goods.SearchShopListActivity;
import com.renretec.yeswant.activities.goods.ShopDetailActivity;
import com.renretec.yeswant.activities.goods.ShopListActivity;
import com.renretec.yeswant.activities.goods.UpLoadGoodsActivity;
import com.renretec.yeswant.activities.order.SearchOrderActivity;
import com.renretec.yeswant.activities.order.SearchBuyerSellOrderListActivity;
import com.renretec.yeswant.activities.order.BuyerSellListActivity;
import com.renretec.yeswant.activities.order.SearchSupplierSellOrderListActivity;
import com.renretec.yeswant.activities.order.ShippingMethodActivity;
import com.renretec.yeswant.activities.order.SupplierSellListActivity;
import com.renretec.yeswant.activities.goods.BindlnvitationActivity;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.stubserver.ApiStubServer;
import com.renretec.yeswant.utils.PhotoHelper;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 13, selling side (J34-J38): each from Home's Me tab where the app reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class SellingJobsTest {
    /**
     * Stub backend shared with the application. Tests seed its tables, read them with records, and
     * read the logged requests with received.
     */
    ApiStubServer server;

    /**
     * Runs before every test. It gives the first account record a key, so the account that me
     * later copies from this record carries it.
     */
    @Before
    public void signIn() {
        server = TestYesApplication.server();
        server.records("account").getJSONObject(0).put("account_key", "key-1");
    }

    /** Home on the Me tab for the stored account of this type (the server holds the same type). */
    HomeActivity me(String atype) {
        // Sets the type on the same record the app will fetch, so the locally saved account and
        // the server copy agree. Tests pass "1", "buyer" or "supplier".
        server.records("account").getJSONObject(0).put("atype", atype);
        // Converted with fastjson into the app's Account model and saved before Home is built, so
        // Home sees this account during setup.
        Account me = server.records("account").getJSONObject(0).toJavaObject(Account.class);
        AccountManager.saveAccount(me);
        // setup runs create, start and resume, so the tab host exists for the click below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Child 4 is the fifth tab, the one reopenedOnMe later expects as current tab 4.
        click(((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4));
        return home;
    }

    /**
     * Replaces the field's whole text. The screens read it only when a save or next button is
     * clicked.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Writes a real 22 by 16 PNG at the path, creating parent directories first, so code that
     * decodes or uploads the file finds a readable image.
     */
    static void picture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(22, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** An ID photo the way the form takes it: SelectIDPhotoActivity's camera tile, then the crop. */
    static void idPhoto(Activity form, int button) throws Exception {
        photo(form, button, SelectIDPhotoActivity.class);
    }

    /** A photo taken with the picker's camera tile, then cropped for the form. */
    static void photo(Activity form, int button, Class<? extends Activity> picker) throws Exception {
        // The form's upload button starts the picker, and next hands back that started activity.
        click(form.findViewById(button));
        Activity pick = next(form, picker);
        // The first row of the picker's list serves as the camera tile; clicking it starts the
        // capture whose result is simulated below.
        click(list(pick, 1).getChildAt(0));
        // The image is written before the result arrives, so the picker finds a file at
        // PhotoHelper.tempPhotoPath; the result carries no data intent to locate it.
        picture(PhotoHelper.tempPhotoPath);
        // Delivers RESULT_OK with a null intent for the capture activity the picker started.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Advances the main looper by two simulated seconds so the picker's posted work runs, it
        // finishes, and the crop is started from the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pick.isFinishing());
        // The crop request is started by the form, not the picker, so the result below must go to
        // the form against this intent.
        Intent crop = shadowOf(form).getNextStartedActivity();
        // As with the capture, the cropped file must exist before RESULT_OK reaches the form.
        picture(PhotoHelper.getCropImagePath());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Validation messages on these forms appear in a dialog's top_tv, not a toast. If the latest
     * dialog is missing or lacks that view, this throws instead of returning text.
     */
    static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_tv)).getText().toString();
    }

    /** The new account type, once Home (reopened on the Me tab) has fetched the account. */
    static HomeActivity reopenedOnMe(Activity form, String atype) {
        // The save goes through the server before Home starts, so the test polls until the form
        // has started something.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        HomeActivity home = next(form, HomeActivity.class);
        // The reopened Home must be on tab index 4, the same tab me selects.
        assertEquals(4, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        // Home fetches the account asynchronously, so the stored type only changes to the new one
        // after that fetch.
        waitFor(() -> atype.equals(AccountManager.getAccount().getAtype()));
        // The sell layout is gone for a plain account and becomes visible once the account is a
        // buyer or supplier.
        waitFor(() -> home.findViewById(R.id.id_my_sell_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void j35NormalUserBecomesABuyerWithAnInvitationCode() throws Exception {
        // Seeds one buyer invitation. The stub rejects any other code typed below.
        server.seed("{\"invitation\":[{\"code\":\"YES123\",\"atype\":\"buyer\"}]}");
        HomeActivity home = me("1");
        // A plain "1" account has no sold-orders entry on the Me tab.
        assertEquals(View.GONE, home.findViewById(R.id.id_my_sell_layout).getVisibility());
        // For a plain account, the merchandise entry opens the invitation-code screen.
        click(home.findViewById(R.id.id_merchandise_database));
        BindlnvitationActivity code = next(home, BindlnvitationActivity.class);
        // An empty code is rejected locally, so the toast is checked at once without waiting.
        click(code.findViewById(R.id.next_btn));
        assertEquals("请填写验证码!", ShadowToast.getTextOfLatestToast());
        type(code, R.id.edittext, "NOPE");
        click(code.findViewById(R.id.next_btn));
        // A wrong code is checked by the stub, so its rejection toast arrives later and is polled
        // for.
        waitFor(() -> "Invalid invitation code".equals(ShadowToast.getTextOfLatestToast()));
        type(code, R.id.edittext, "YES123");
        click(code.findViewById(R.id.next_btn));
        // A valid code finishes the code screen and starts the registration form that matches the
        // invitation's type.
        waitFor(code::isFinishing);
        RegisterBuyerActivity form = next(code, RegisterBuyerActivity.class);

        type(form, R.id.id_factual_name_et, "Ann Li");
        type(form, R.id.id_user_id_num_et, "310101199001011234");
        type(form, R.id.id_user_phone_et, "13900000000");
        type(form, R.id.id_user_alipay_et, "ann@pay");
        // The text fields are filled but no ID photos are set, so this first save stops on the
        // missing-front-photo tip.
        click(form.findViewById(R.id.id_register_buyer_save_tv));
        assertEquals(form.getString(R.string.str_buyer_empty_front_photo_tips), tip());
        // Front, then back, each through the capture-and-crop path in photo.
        idPhoto(form, R.id.id_upload_front_tv);
        idPhoto(form, R.id.id_upload_back_tv);
        click(form.findViewById(R.id.id_register_buyer_save_tv));
        // The buyer form returns to Home rather than to the code screen.
        reopenedOnMe(form, "buyer");
        JSONObject buyer = server.records("buyer").getJSONObject(0);
        assertEquals("YES123", buyer.getString("code"));
        assertEquals("ann@pay", buyer.getString("zfb"));
        // Two uploads in front-then-back order, so the image record at index 1 is the back side
        // referenced by the buyer.
        assertEquals(2, server.records("image").size());
        assertEquals(server.records("image").getJSONObject(1).getString("id"), buyer.getString("back_image_id"));
    }

    @Test
    public void j35SupplierFormNeedsTheStoreTypeAndTheAgreement() throws Exception {
        // Seeds a supplier invitation, so the same code screen leads to the supplier form instead.
        server.seed("{\"invitation\":[{\"code\":\"SUP9\",\"atype\":\"supplier\"}]}");
        HomeActivity home = me("1");
        click(home.findViewById(R.id.id_merchandise_database));
        BindlnvitationActivity code = next(home, BindlnvitationActivity.class);
        type(code, R.id.edittext, "SUP9");
        click(code.findViewById(R.id.next_btn));
        waitFor(code::isFinishing);
        RegisterSupplierActivity form = next(code, RegisterSupplierActivity.class);
        type(form, R.id.id_register_supplier_store_name_et, "Shop A");
        type(form, R.id.id_register_supplier_contact_name_et, "Bo");
        type(form, R.id.id_register_supplier_id_card_et, "310101199001011234");
        type(form, R.id.id_register_supplier_contact_phone_et, "13700000000");
        type(form, R.id.id_register_supplier_contact_alipay_et, "bo@pay");
        // With the text filled in, the first missing piece reported is the offline-store choice,
        // ahead of the agreement.
        click(form.findViewById(R.id.id_register_supplier_save_tv));
        assertEquals(form.getString(R.string.str_supplier_select_offline_store_tips), tip());
        // Opens the store-type chooser. Item 1 is picked, and the saved record later shows
        // on_line_type "1" for that choice.
        click(form.findViewById(R.id.id_register_has_store_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(form.findViewById(R.id.id_register_supplier_save_tv));
        // Once a store type is set, the next check is the agreement checkbox.
        assertEquals(form.getString(R.string.str_no_agree_protocol_tips), tip());
        click(form.findViewById(R.id.id_agree_cb_img));
        idPhoto(form, R.id.id_supplier_upload_front_tv);
        idPhoto(form, R.id.id_supplier_upload_back_tv);
        click(form.findViewById(R.id.id_register_supplier_save_tv));
        // All three conditions are polled together: a supplier record exists, the latest dialog
        // has a top_tv, and its text is the complete-profile prompt. Checking for top_tv first
        // keeps tip from failing while another dialog is still the latest.
        waitFor(() -> !server.records("supplier").isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.top_tv) != null
                && tip().equals(form.getString(R.string.str_supplier_perfect_info_tips)));
        assertEquals("1", server.records("supplier").getJSONObject(0).getString("on_line_type"));
        // The prompt's right-hand button leads on to the supplier edit screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv));
        EditSupplierInfoActivity edit = next(form, EditSupplierInfoActivity.class);
        // The edit form loads the new supplier from the server, so the store name shows only after
        // that fetch.
        waitFor(() -> text(edit, R.id.id_supplier_store_name_et).equals("Shop A"));
    }

    /** The view with this id once the laid-out screen shows it. */
    static View shown(Activity a, int id) {
        // A one-element array lets the lambda hand the found view out, since it can only capture
        // effectively final locals.
        View[] v = new View[1];
        waitFor(() -> {
            View root = a.getWindow().getDecorView();
            // The decor view is measured and laid out at a fixed 480 by 1600 on every poll, so
            // views revealed by late data get a layout. isShown then requires the view and all its
            // ancestors to be visible.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            v[0] = root.findViewById(id);
            return v[0] != null && v[0].isShown();
        });
        return v[0];
    }

    @Test
    public void j36SupplierSavesCredentialsAndUnbindsABuyer() {
        // The template reuses its argument: "3%s" and "%1$s" take the same value, so format(photo,
        // 2) gives id "32" and a URL ending id=32.
        String photo = "{\"id\":\"3%s\",\"image_url\":\"" + server.baseUrl() + "image/file?id=3%1$s\"}";
        // One supplier with two photos, ids 31 and 32, and two bound buyers; the second buyer, aid
        // 3, should remain after the unbind below.
        server.seed("{\"supplier\":[{\"aid\":\"1\",\"name\":\"Shop A\",\"contacter_name\":\"Bo\",\"sfz\":\"3101\",\"phone\":\"13700000000\",\"zfb\":\"bo@pay\","
                + "\"on_line_type\":\"1\",\"operating_status\":\"1\",\"balance_account_bank_name\":\"Bank\",\"balance_account_name\":\"Bo\",\"balance_account_bank_address\":\"Road 1\","
                + "\"balance_account_bank_card\":\"6222\",\"image_photos\":[" + String.format(photo, 1) + "," + String.format(photo, 2) + "],"
                + "\"buyer\":[{\"aid\":\"2\",\"nickname\":\"Lin\"},{\"aid\":\"3\",\"nickname\":\"Max\"}]}]}");
        HomeActivity home = me("supplier");
        // The header opens the user's page. Its edit button shows a dialog whose id_info_linear2
        // row leads to the credentials form.
        click(home.findViewById(R.id.header_layout));
        UserHomePageActivity page = next(home, UserHomePageActivity.class);
        click(page.findViewById(R.id.id_edit_info_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_info_linear2));
        EditSupplierInfoActivity edit = next(page, EditSupplierInfoActivity.class);
        // Waits for the form to be filled from the server before editing, so the arriving data
        // does not replace typed text.
        waitFor(() -> text(edit, R.id.id_supplier_store_name_et).equals("Shop A"));
        // A single space is enough to trip the empty-phone check.
        type(edit, R.id.id_supplier_contact_phone_et, " ");
        click(edit.findViewById(R.id.id_supplier_save_tv));
        assertEquals(edit.getString(R.string.str_supplier_empty_phone_tips), tip());
        type(edit, R.id.id_supplier_contact_phone_et, "13711111111");
        type(edit, R.id.id_supplier_store_name_et, "Shop B");
        click(edit.findViewById(R.id.id_supplier_save_tv));
        waitFor(edit::isFinishing);
        JSONObject saved = server.records("supplier").getJSONObject(0);
        assertEquals("Shop B", saved.getString("name"));
        assertEquals("13711111111", saved.getString("phone"));
        // The photos were not re-uploaded, so the saved record still points at the seeded second
        // photo's id, 32.
        assertEquals("32", saved.getString("back_image_id"));

        // The buyers row on the page only shows after the supplier data has loaded, hence the
        // layout-and-wait in shown.
        click(shown(page, R.id.id_supplier_buyers_linear));
        BuyerListActivity buyers = next(page, BuyerListActivity.class);
        click(buyers.findViewById(R.id.id_buyer_right_tv));
        // The first row belongs to the first seeded buyer. Its id_buyer_et_img control is pressed,
        // and the confirmation dialog's right button accepts.
        click(list(buyers, 2).getChildAt(0).findViewById(R.id.id_buyer_et_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv));
        // After the unbind, the first remaining row is the second seeded buyer.
        TextView left = list(buyers, 1).getChildAt(0).findViewById(R.id.id_buyer_name);
        assertEquals("Max", left.getText().toString());
        assertEquals(1, saved.getJSONArray("buyer").size());
    }

    @Test
    public void j36BuyerCredentialsAreCheckedAndSaved() {
        // The same two photo ids as the supplier test, so back_image_id 32 can be checked after
        // the save.
        server.seed("{\"buyer\":[{\"aid\":\"1\",\"name\":\"Ann Li\",\"sfz\":\"310101199001011234\",\"phone\":\"13900000000\",\"zfb\":\"ann@pay\","
                + "\"image_photos\":[{\"id\":\"31\",\"image_url\":\"" + server.baseUrl() + "image/file?id=31\"},{\"id\":\"32\",\"image_url\":\"" + server.baseUrl() + "image/file?id=32\"}]}]}");
        HomeActivity home = me("buyer");
        click(home.findViewById(R.id.header_layout));
        UserHomePageActivity page = next(home, UserHomePageActivity.class);
        click(page.findViewById(R.id.id_edit_info_tv));
        // Same chooser row as for a supplier, but the buyer account opens the buyer form.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_info_linear2));
        EditBuyerInfoActivity a = next(page, EditBuyerInfoActivity.class);
        // The phone field fills only after the buyer record is fetched.
        waitFor(() -> text(a, R.id.id_user_phone_et).equals("13900000000"));
        // A whitespace-only phone counts as empty.
        type(a, R.id.id_user_phone_et, " ");
        click(a.findViewById(R.id.id_edit_buyer_save_tv));
        assertEquals(a.getString(R.string.str_buyer_empty_phone_tips), tip());
        type(a, R.id.id_user_phone_et, "13911111111");
        click(a.findViewById(R.id.id_edit_buyer_save_tv));
        waitFor(a::isFinishing);
        JSONObject saved = server.records("buyer").getJSONObject(0);
        assertEquals("13911111111", saved.getString("phone"));
        // No new photo was taken, so the back side keeps the seeded id 32.
        assertEquals("32", saved.getString("back_image_id"));
    }

    /** The row's swipe menu button (0 edit or cancel, 1 delete). */
    static void swipeMenu(ListView rows, int row, int button) {
        // Builds the row fresh from the adapter instead of finding it on screen. Child 1 of the
        // row is the menu container, and its child at button is clicked.
        click(((ViewGroup) ((ViewGroup) rows.getAdapter().getView(row, null, rows)).getChildAt(1)).getChildAt(button));
    }

    @Test
    public void j37SupplierAddsEditsAndDeletesGoods() throws Exception {
        // Prices are in hundredths: sale_price 19900 shows as 199.00 in the edit form below.
        server.seed("{\"goods\":[{\"id\":\"601\",\"aid\":\"1\",\"name\":\"Coat\",\"price\":\"29900\",\"live_price\":\"9900\",\"sale_price\":\"19900\","
                + "\"gue_ratio\":10,\"image_url\":\"\",\"formatinfo\":[{\"id\":\"611\",\"format_info\":\"M\",\"stock\":5}]}]}");
        HomeActivity home = me("supplier");
        click(home.findViewById(R.id.id_merchandise_database));
        GoodsListActivity goods = next(home, GoodsListActivity.class);
        ListView rows = goods.findViewById(R.id.swipe_menu_listview);
        // The goods list fills asynchronously; one seeded item gives a count of 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        click(goods.findViewById(R.id.reght_bottom_btn));
        UpLoadGoodsActivity add = next(goods, UpLoadGoodsActivity.class);
        type(add, R.id.name_ed, "Skirt");
        type(add, R.id.price_ed1, "300");
        type(add, R.id.price_ed2, "100");
        type(add, R.id.price_ed3, "200");
        type(add, R.id.price_ed4, "10");
        // Name and all four prices are set but no format, so the save is refused locally with the
        // incomplete-info toast.
        click(add.findViewById(R.id.right_tv));
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.model_layout));
        // The request is kept so the format screen's result can be delivered back to the add form
        // against it.
        Intent asked = shadowOf(add).peekNextStartedActivity();
        GoodsFormatActivity format = next(add, GoodsFormatActivity.class);
        // The first line of the format editor. Its item_ed1 value ends up as the format_info of
        // the saved goods.
        View line = ((ViewGroup) format.findViewById(R.id.item_layout)).getChildAt(0);
        ((EditText) line.findViewById(R.id.item_ed1)).setText("S");
        ((EditText) line.findViewById(R.id.item_ed2)).setText("3");
        // Back sets the format screen's result, which is then passed to the add form by hand.
        click(format.findViewById(R.id.back_btn));
        shadowOf(add).receiveResult(asked, shadowOf(format).getResultCode(), shadowOf(format).getResultIntent());
        // model_tv shows the count of formats entered, one here.
        assertEquals("1", text(add, R.id.model_tv));
        click(add.findViewById(R.id.right_tv));
        // With a format set, the remaining missing piece is the picture.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        photo(add, R.id.add_img_btn, SelectPhotoActivity.class);
        click(add.findViewById(R.id.right_tv));
        // The save finishes the add screen, and the goods list reloads to two rows.
        waitFor(() -> add.isFinishing() && rows.getAdapter().getCount() == 2);
        JSONObject added = server.records("goods").getJSONObject(1);
        assertEquals("Skirt", added.getString("name"));
        // The typed 200 in price_ed3 is sent as 20000, scaled by 100.
        assertEquals("20000", added.getString("sale_price"));
        // The goods record points at the image uploaded by photo, the only image record.
        assertEquals(server.records("image").getJSONObject(0).getString("id"), added.getString("image_id"));
        assertEquals("S", added.getJSONArray("formatinfo").getJSONObject(0).getString("format_info"));

        // Row 0 is the seeded Coat, and button 0 opens it for editing.
        swipeMenu(rows, 0, 0);
        UpLoadGoodsActivity edit = next(goods, UpLoadGoodsActivity.class);
        waitFor(() -> text(edit, R.id.name_ed).equals("Coat"));
        // 19900 shown as 19900 / 100 with two decimals.
        assertEquals("199.00", text(edit, R.id.price_ed3));
        type(edit, R.id.name_ed, "Long coat");
        click(edit.findViewById(R.id.right_tv));
        waitFor(edit::isFinishing);
        assertEquals("Long coat", server.records("goods").getJSONObject(0).getString("name"));
        // The untouched live price round-trips through the form unchanged, as 9900.
        assertEquals("9900", server.records("goods").getJSONObject(0).getString("live_price"));
        waitFor(() -> "9900".equals(((Goods) rows.getAdapter().getItem(0)).getLive_price()));
        // Editing updates the existing record and adds none.
        assertEquals(2, server.records("goods").size());

        // Deletes row 0, the Coat, so Skirt becomes the first record.
        swipeMenu(rows, 0, 1);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Skirt", server.records("goods").getJSONObject(0).getString("name"));
        click(goods.findViewById(R.id.right_tv));
        // The title's right button opens a stock-status dialog. Its first option makes the list
        // reload, and that request is checked for season "1".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.stock_status_tv1));
        waitFor(() -> "1".equals(last("goods/list").getString("season")));
    }

    /**
     * Keeps the params of the last logged request with this path, so later calls overwrite earlier
     * ones. With no match it returns an empty object, so getString yields null and a waitFor
     * comparison keeps polling instead of throwing.
     */
    JSONObject last(String path) {
        JSONObject found = null;
        for (Object o : server.received()) if (path.equals(((JSONObject) o).getString("path"))) found = ((JSONObject) o).getJSONObject("params");
        return found == null ? new JSONObject() : found;
    }

    @Test
    public void j37BuyerAddsAGuideInASearchedShopAndCancelsIt() {
        // Two shops, and one goods item of the first shop's owner (aid 5) with is_setgue 0, so its
        // guide button starts unset.
        server.seed("{\"shop\":[{\"id\":\"9\",\"aid\":\"5\",\"name\":\"Shop A\"},{\"id\":\"10\",\"aid\":\"6\",\"name\":\"Mall B\"}],"
                + "\"goods\":[{\"id\":\"601\",\"aid\":\"5\",\"name\":\"Coat\",\"image_url\":\"\",\"live_price\":\"9900\",\"price\":\"29900\",\"gue_price\":\"990\",\"is_setgue\":0,\"total_stock\":5}]}");
        HomeActivity home = me("buyer");
        click(home.findViewById(R.id.id_merchandise_database));
        GoodsListActivity goods = next(home, GoodsListActivity.class);
        // For a buyer, the goods list's bottom button opens the shop list instead of the add form.
        click(goods.findViewById(R.id.reght_bottom_btn));
        ShopListActivity shops = next(goods, ShopListActivity.class);
        list(shops, 2);
        click(shops.findViewById(R.id.search_layout));
        SearchShopActivity search = next(shops, SearchShopActivity.class);
        EditText box = search.findViewById(R.id.search_content);
        box.setText("Shop A");
        // Fires the keyboard's search action with the typed name as the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchShopListActivity found = next(search, SearchShopListActivity.class);
        click(list(found, 1).getChildAt(0).findViewById(R.id.layout));
        ShopDetailActivity shop = next(found, ShopDetailActivity.class);
        TextView guide = list(shop, 1).getChildAt(0).findViewById(R.id.want_buy_btn);
        // The button's text is the unset state before the click.
        assertEquals("我要导购", guide.getText().toString());
        click(guide);
        // The text flips once the stub has stored the guide flag.
        waitFor(() -> "取消导购".equals(guide.getText().toString()));
        assertEquals(1, server.records("goods").getJSONObject(0).getIntValue("is_setgue"));

        // The buyer's goods list, still open underneath, now holds the guided coat as its one row.
        ListView rows = goods.findViewById(R.id.swipe_menu_listview);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // For a buyer, menu button 0 cancels the guide, and the stub's flag returns to 0.
        swipeMenu(rows, 0, 0);
        waitFor(() -> "取消导购成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("goods").getJSONObject(0).getIntValue("is_setgue"));
    }

    @Test
    public void j37ASavedShopSearchIsShownOnTheNextSearchAndRunsAgain() {
        // No seed: this test only needs the search history, not matching shops.
        HomeActivity home = me("buyer");
        click(home.findViewById(R.id.id_merchandise_database));
        GoodsListActivity goods = next(home, GoodsListActivity.class);
        click(goods.findViewById(R.id.reght_bottom_btn));
        ShopListActivity shops = next(goods, ShopListActivity.class);
        click(shops.findViewById(R.id.search_layout));
        EditText box = next(shops, SearchShopActivity.class).findViewById(R.id.search_content);
        box.setText("Shop A");
        // Running the search stores "Shop A" as a saved query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen is opened again from the shop list, which should now list the saved
        // query.
        click(shops.findViewById(R.id.search_layout));
        SearchShopActivity again = next(shops, SearchShopActivity.class);
        // BrowseJobsTest.titled finds the entry showing that text.
        click(BrowseJobsTest.titled(again, "Shop A"));
        // Tapping the saved query starts the search again with the query as the "name" extra.
        assertEquals("Shop A", shadowOf(again).getNextStartedActivity().getStringExtra("name"));
    }

    /**
     * Two orders with the same statuses, for accounts 2 and 3, and one courier. The tests pick the
     * second order by its order_bn and write to its account 3.
     */
    static final String SOLD = "{\"order\":[{\"id\":\"903\",\"order_bn\":\"20261214903\",\"account_id\":\"2\",\"status\":\"active\",\"pay_status\":2,\"ship_status\":0,"
            + "\"final_amount\":100,\"ship_name\":\"Ann\",\"items\":[{\"name\":\"Cap\"}],\"supplier\":{\"name\":\"S\"}},{\"id\":\"904\",\"order_bn\":\"20261214904\","
            + "\"account_id\":\"3\",\"status\":\"active\",\"pay_status\":2,\"ship_status\":0,\"final_amount\":100,\"items\":[{\"name\":\"Hat\"}],\"supplier\":{\"name\":\"S\"}}],"
            + "\"shipping\":[{\"code\":\"SF\",\"name\":\"SF Express\"}]}";

    /** The Me tab's sold-order list of a buyer or supplier, with the orders in SOLD. */
    <T extends Activity> T soldOrders(String atype, Class<T> screen) {
        // Seeding happens before me builds Home, so the first fetch already sees these orders.
        server.seed(SOLD);
        HomeActivity home = me(atype);
        // The sell layout shows only after Home has loaded the account type, so it is awaited with
        // shown.
        click(shown(home, R.id.id_my_sell_layout));
        return next(home, screen);
    }

    @Test
    public void j38SupplierShipsAPaidOrderWithACourier() {
        SupplierSellListActivity a = soldOrders("supplier", SupplierSellListActivity.class);
        // The first order's second bottom button is the ship action.
        TextView ship = list(a, 2).getChildAt(0).findViewById(R.id.bottom_btn2);
        assertEquals("我要发货", ship.getText().toString());
        click(ship);
        ShippingMethodActivity s = next(a, ShippingMethodActivity.class);
        // The shipping screen loads the order, and its receiver line ends with the order's
        // ship_name.
        waitFor(() -> text(s, R.id.user_name_tv).endsWith("Ann"));
        click(s.findViewById(R.id.send_btn));
        // Sending before a courier is chosen is refused locally.
        assertEquals("请填选择快递公司!", ShadowToast.getTextOfLatestToast());
        // Reads the screen's private shippingMethods field by reflection to wait until the courier
        // list has arrived.
        waitFor(() -> !ReflectionHelpers.<java.util.List<?>>getField(s, "shippingMethods").isEmpty());
        click(s.findViewById(R.id.select_courier_layout));
        // Confirming the chooser without moving it selects the first and only courier.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure));
        assertEquals("SF Express", text(s, R.id.select_courier_ed));
        type(s, R.id.select_num_ed, "SF1001");
        click(s.findViewById(R.id.send_btn));
        waitFor(s::isFinishing);
        JSONObject shipped = server.records("order").getJSONObject(0);
        // The stub stores ship_status 3 and the typed tracking number on the first order.
        assertEquals(3, shipped.getIntValue("ship_status"));
        assertEquals("SF1001", shipped.getString("ship_number"));
    }

    /** The sold-order list's search for an order number, and the result screen it opens. */
    static <T extends Activity> T search(Activity sold, String orderBn, Class<T> found) {
        click(sold.findViewById(R.id.id_search_img));
        SearchOrderActivity search = next(sold, SearchOrderActivity.class);
        // ShoppingJobsTest.searchFor enters the order number and runs the search on this screen.
        ShoppingJobsTest.searchFor(search, orderBn);
        return next(search, found);
    }

    @Test
    public void j38BuyerFindsASoldOrder() {
        BuyerSellListActivity sold = soldOrders("buyer", BuyerSellListActivity.class);
        // Searches for the second order, whose only item is Hat.
        SearchBuyerSellOrderListActivity found = search(sold, "20261214904", SearchBuyerSellOrderListActivity.class);
        assertEquals("Hat", ((TextView) list(found, 1).getChildAt(0).findViewById(R.id.commodity_name_tv)).getText().toString());
    }

    @Test
    public void j38SupplierFindsASoldOrderAndWritesToItsBuyer() {
        SupplierSellListActivity sold = soldOrders("supplier", SupplierSellListActivity.class);
        list(sold, 2);
        SearchSupplierSellOrderListActivity found = search(sold, "20261214904", SearchSupplierSellOrderListActivity.class);
        View row = list(found, 1).getChildAt(0);
        // The order number label ends with the searched number.
        assertTrue(((TextView) row.findViewById(R.id.order_num_tv)).getText().toString().endsWith("20261214904"));
        // The result row's first bottom button opens a chat with the order's buyer.
        click(row.findViewById(R.id.bottom_btn1));
        ChatDetailActivity chat = next(found, ChatDetailActivity.class);
        type(chat, R.id.et_content, "Shipped today");
        click(chat.findViewById(R.id.tv_send));
        // Reads the last message of the C2C conversation with peer "3", the account_id of order
        // 904, and checks the text of its first element.
        assertEquals("Shipped today", ((TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "3").getLastMsgs(1).get(0).getElement(0)).getText());
    }

    @Test
    public void j34MatchResultsAndWardrobeShowTheirData() {
        server.seed("{\"product\":[{\"id\":\"801\",\"name\":\"Bag\",\"price_tag\":\"99.00\",\"merchant\":{\"name\":\"Mall\"}}],"
                + "\"wardrobe\":[{\"wardrobe_id\":\"71\",\"image_url\":\"\",\"brand\":{\"name\":\"Acme\"}},{\"wardrobe_id\":\"72\",\"image_url\":\"\",\"brand\":{\"name\":\"Zed\"}}]}");
        // Started directly with a brandId extra rather than through Home; the match request must
        // carry it as brand_id.
        ProductMatchResultActivity match = Robolectric.buildActivity(ProductMatchResultActivity.class, new Intent().putExtra("brandId", "5")).setup().get();
        assertEquals("Mall", ((TextView) list(match, 1).getChildAt(0).findViewById(R.id.tv_market_category_name)).getText().toString());
        assertEquals("5", last("product/match").getString("brand_id"));
        // The same test then opens Home for a plain account to reach the wardrobe.
        Activity home = me("1");
        click(home.findViewById(R.id.account_mywardrobe_layout));
        MyWardrobeActivity wardrobe = next(home, MyWardrobeActivity.class);
        // Child 1 is the second seeded wardrobe entry, brand Zed.
        TextView brand = list(wardrobe, 2).getChildAt(1).findViewById(R.id.tv_brand_name);
        assertEquals("Zed", brand.getText().toString());
    }

    @Test
    public void j34ItemDetailShowsTheItemAndItsLists() {
        server.seed("{\"look\":[{\"id\":\"91\",\"item_id\":\"60\",\"image_url\":\"\"}],\"product\":[{\"id\":\"81\",\"item_id\":\"60\",\"type\":1,\"merchant\":{\"name\":\"Mall\"}}]}");
        Activity home = me("1");
        // The item is built with Gson from just an id and a brand and handed to the screen's
        // launch helper.
        ItemDetailActivity.launch(home, new Gson().fromJson("{\"id\":\"60\",\"brand\":{\"name\":\"Acme\"}}", Item.class));
        ItemDetailActivity detail = next(home, ItemDetailActivity.class);
        // The brand label combines a fixed prefix with the item's brand name.
        assertEquals("品牌 : Acme", text(detail, R.id.brand_name));
        RecyclerView looks = detail.findViewById(R.id.related_collocation_recyclerview);
        // The looks list must hold the one seeded look for item 60 and be visible.
        waitFor(() -> looks.getAdapter().getItemCount() == 1 && looks.getVisibility() == View.VISIBLE);
        RecyclerView[] products = new RecyclerView[1];
        // The products list has no id used here, so every RecyclerView in the window is collected
        // and the first one, other than looks, with an adapter holding one item is taken.
        waitFor(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            ShoppingJobsTest.recyclers(detail.getWindow().getDecorView(), lists);
            products[0] = lists.stream().filter(r -> r != looks && r.getAdapter() != null && r.getAdapter().getItemCount() == 1).findFirst().orElse(null);
            return products[0] != null;
        });
        // ShoppingJobsTest.laid lays the list out so its first child, the seeded product, can be
        // read.
        assertEquals("Mall", ((TextView) ShoppingJobsTest.laid(products[0]).getChildAt(0).findViewById(R.id.tv_brand_name)).getText().toString());
    }
}
