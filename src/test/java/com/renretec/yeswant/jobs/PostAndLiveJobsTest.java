/*
 * Robolectric tests that drive the app's real screens against the fake server held by
 * TestYesApplication. They cover posting a look, recharging beans and viewing bills, live earnings
 * and exchanges, going live as a host, and watching a live room. Shared helpers chain into longer
 * paths: postTab leads to filters, then to postForm or form, and room leads to gifts. imPost
 * injects IM group messages, and request and the server's records are read back for assertions.
 * Activities are started only by clicks and then picked up with next(), so each next() call must
 * come after the click that started that activity. The server records, IM conversations and
 * LiveManager are shared singletons, and login resets the parts that tests depend on.
 */
package com.renretec.yeswant.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.views.adapters.home.live.LiveAdapter2;
import com.renretec.yeswant.TestSupport;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.BillsActivity;
import com.renretec.yeswant.activities.CreateLiveActivity;
import com.renretec.yeswant.activities.live.CreatLiveCommodityListActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.ExchangeYActivity;
import com.renretec.yeswant.activities.LiveEarningsActivity;
import com.renretec.yeswant.activities.RechargeActivity;
import com.renretec.yeswant.activities.live.LiveForecastActivity;
import com.renretec.yeswant.manager.LiveManager;
import com.renretec.yeswant.models.Live;
import com.alipay.sdk.app.PayTask;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.TabHost;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.activities.SureOrderActivity;
import com.renretec.yeswant.models.Goods;
import org.robolectric.RuntimeEnvironment;
import com.pili.pldroid.player.widget.PLVideoView;
import com.renretec.yeswant.activities.live.StreamingBaseActivity;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.renretec.yeswant.activities.LiveTrailerExplainActivity;
import com.renretec.yeswant.activities.RewardLogActivity;
import com.renretec.yeswant.activities.webview.CommunityRuleActivity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.activities.PostTypeSelectActivity;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.PreventClicksUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import android.view.ViewGroup;
import android.view.View;
import android.view.MotionEvent;
import android.widget.VideoView;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.live.NewLiveActivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs in Robolectric, so activities, dialogs and the main looper are simulated on the
 * JVM, and time only moves when idle() or the waits below advance it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAndLiveJobsTest {

    /**
     * Runs before every test to give each one the same starting state: a reset click throttle, a
     * default payment outcome and a logged-in account.
     */
    @Before
    public void login() throws ReflectiveOperationException {
        // lastClickTime is a private static, so it has to be reached by reflection. Setting it to
        // 0 stops the value left by an earlier test from carrying over into this one.
        java.lang.reflect.Field last = PreventClicksUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        // The default payment result for every test. anUnpaidRechargeLeavesTheBalance shows that
        // this status ends in the payment-cancel toast; the recharge test overrides it with "9000"
        // before it pays.
        PayTask.nextResultStatus = "6001";
        // The first server account record and the locally saved account below are given the same
        // account_key, so requests the app signs with the local key match the server's record.
        TestYesApplication.server().records("account").getJSONObject(0).put("account_key", "key-1");
        AccountManager.saveAccount(JSON.parseObject("{\"aid\":\"1\",\"account_key\":\"key-1\",\"nickname\":\"Demo\"}", Account.class));
    }

    /**
     * Consumes the next intent recorded on the given activity, checks that it targets the expected
     * class, and builds that class with the same intent. The intent is fetched before the
     * assertion, so if nothing was started, intent.getComponent() throws a NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and any loads started in onResume already exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The last fragment in the support FragmentManager's list is treated as the step now on
     * screen. An activity with no fragments makes list.get(-1) throw.
     */
    static Fragment top(FragmentActivity a) {
        List<Fragment> list = a.getSupportFragmentManager().getFragments();
        return list.get(list.size() - 1);
    }

    /** Home's tab 2 (EmptyFragment) opens PostTypeSelectActivity. */
    static PostTypeSelectActivity postTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advancing the looper by 300 ms lets the home screen's posted work run before the tab is
        // tapped.
        idle(300);
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // The tap on tab index 2 is expected to start PostTypeSelectActivity from the home
        // activity itself.
        return next(home, PostTypeSelectActivity.class);
    }

    /** Answers the live agreement page that the first going-live opens for request 1. */
    static void agreement(Activity a, int result) {
        // Polls until a start-for-result with request code 1 is pending. peek does not consume it,
        // so the check can run repeatedly.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null && shadowOf(a).peekNextStartedActivityForResult().requestCode == 1);
        // Consuming the result-start also has to be matched by consuming the plain
        // started-activity entry for the same intent, which the next line checks. Without that, a
        // later next() call would pick up this page instead of the activity that follows.
        Intent page = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(page, shadowOf(a).getNextStartedActivity());
        // The page must be the live rules URL from HttpConstants. The goingLive test shows that a
        // missing live permission opens HttpConstants.INSTANCE.live instead.
        assertEquals(HttpConstants.INSTANCE.liveRule, page.getStringExtra(CommonWebViewActivity.URL_EXTRA_KEY));
        // The result code comes from the caller. The tests use Activity.RESULT_CANCELED to decline
        // and 1 (the value of Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1) to accept,
        // and the data intent is null.
        shadowOf(a).receiveResult(page, result, null);
    }

    static JSONObject request(String path) {
        // Returns the params of the first received request whose path matches, so when a path was
        // called several times, as with live/goods/push, only the earliest call is read.
        for (JSONObject r : TestYesApplication.server().received()) if (path.equals(r.getString("path"))) return r.getJSONObject("params");
        throw new AssertionError("no request " + path);
    }

    /**
     * Looks the field up on the named owner class only, not its superclasses. Callers must
     * therefore pass the declaring class, as with StreamingBaseActivity for streamingManager or
     * the room dialog's superclass for liveGifts.
     */
    static Object field(Object o, Class<?> owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an AssertionError, so the test fails at this
            // spot instead of making every caller declare a checked exception.
            throw new AssertionError(e);
        }
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that comes due within
        // that span. For example, idle(500) lets a step posted with a 400 ms delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** GPUImage renders with EGL, which needs a device: here each filter hands back the picture as it is. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        @Implementation
        protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters, GPUImage.ResponseListener<Bitmap> listener) {
            for (GPUImageFilter f : filters) listener.response(bitmap);
        }
    }

    /** Post tab, the look type, the rules, a camera photo, then its clipping: the filter screen. */
    static PostActivity filters() throws Exception {
        // Starts from the home screen's post tab and walks the look path: type choice, community
        // rules, then the post screen's photo grid.
        PostTypeSelectActivity select = postTab();
        select.findViewById(R.id.rl_look).performClick();
        CommunityRuleActivity rule = next(select, CommunityRuleActivity.class);
        // right_tv on the rules screen is the button that continues, which is expected to start
        // PostActivity.
        rule.findViewById(R.id.right_tv).performClick();
        PostActivity post = next(rule, PostActivity.class);
        RecyclerView grid = post.findViewById(R.id.recycler_view);
        // Robolectric does not lay out views by itself. Measuring and laying out the grid on a
        // 1080 by 1920 frame is what gives the RecyclerView child views to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The first grid cell opens the camera with a start-for-result, whose intent is read on
        // the next line.
        grid.getChildAt(0).performClick();
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        // No camera runs under Robolectric, so a 64 by 64 JPEG is written to
        // PhotoHelper.tempPhotoPath, where the post screen looks for the taken photo, before the
        // result is delivered.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(new File(PhotoHelper.tempPhotoPath)));
        // RESULT_OK is delivered with null data, so the screen must rely on the temp file written
        // just above and not on extras.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        // 1100 ms lets the delayed switch to the clipping step finish, so that top() returns the
        // clipping fragment.
        idle(1100);
        top(post).getView().findViewById(R.id.clipping_btn).performClick();
        // After the clip is confirmed, half a second lets the filter screen become the top
        // fragment that callers work with.
        idle(500);
        return post;
    }

    /** The filter screen with a filter chosen, then the items step: the post form. */
    static PostActivity postForm() throws Exception {
        // Picks the fourth thumbnail (child index 3) on the filter screen as the chosen filter,
        // then goes on through form() to the post form.
        PostActivity post = filters();
        ((ViewGroup) top(post).getView().findViewById(R.id.thumbnail_layout)).getChildAt(3).performClick();
        idle(500);
        return form(post);
    }

    /** From the filter screen, the items step, then the post form. */
    static PostActivity form(PostActivity post) {
        // The first right_tv tap leaves the filter screen for the items step. top() is looked up
        // again on the next tap because the top fragment has changed by then.
        top(post).getView().findViewById(R.id.right_tv).performClick();
        idle(500);
        // The second tap on the items step's right_tv opens the post form; both taps are followed
        // by idle so the fragment switch completes.
        top(post).getView().findViewById(R.id.right_tv).performClick();
        idle(500);
        return post;
    }

    /**
     * Each post test installs ShadowGPUImage, because the filter step would otherwise call real
     * GPU rendering.
     */
    @Test
    @Config(shadows = ShadowGPUImage.class)
    public void j23PostALookFromTheCameraWithGenderAndTags() throws Exception {
        PostActivity post = postForm();
        // Choosing the men button before posting is what makes the server record carry gender MEN.
        top(post).getView().findViewById(R.id.men_btn).performClick();
        top(post).getView().findViewById(R.id.post).performClick();
        // The post screen finishes only after the create request has gone through; waitFor polls
        // until then.
        TestSupport.waitFor(() -> post.isFinishing());
        // Index 2, the third look record on the fake server, is the one this post is expected to
        // have added.
        JSONObject look = TestYesApplication.server().records("look").getJSONObject(2);
        assertEquals("1", look.getString("aid"));
        assertEquals("MEN", look.getString("gender"));
        // Only checks that the uploaded image value recorded for look/create begins with "<" and a
        // digit from 1 to 9.
        assertTrue(request("look/create").getString("image").matches("<[1-9].*"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowGPUImage.class)
    public void j23AFilterIsAppliedOnTheFirstTapAndTunedOnTheSecond() throws Exception {
        // Stops on the filter screen so the filter strip can be tapped directly by its "D5" title.
        PostActivity post = filters();
        BrowseJobsTest.click(BrowseJobsTest.titled(post, "D5"));
        idle(500);
        // After the first tap, no popup window has been created, so the first tap only applies the
        // filter.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        BrowseJobsTest.click(BrowseJobsTest.titled(post, "D5"));
        // A second tap on the same, already applied filter opens the strength popup.
        PopupWindow strength = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar bar = strength.getContentView().findViewById(R.id.seekbar);
        // The strength starts at the bar's maximum, and the test confirms it without moving the
        // slider.
        assertEquals(bar.getMax(), bar.getProgress());
        strength.getContentView().findViewById(R.id.sure).performClick();
        idle(500);
        // Confirming with sure closes the popup; the half-second idle above lets the dismissal
        // complete.
        assertTrue(!strength.isShowing());
        // confirmed without sliding, the post carries the picture that the tap filtered
        form(post);
        top(post).getView().findViewById(R.id.men_btn).performClick();
        top(post).getView().findViewById(R.id.post).performClick();
        TestSupport.waitFor(() -> post.isFinishing());
        // The image check is the same as in the plain post test, now after a filter was applied
        // and tuned.
        assertTrue(request("look/create").getString("image").matches("<[1-9].*"));
    }

    @Test
    @Config(shadows = ShadowGPUImage.class)
    public void j23ATagFromTheServersTagGroupsIsChosenOnThePostForm() throws Exception {
        // Seeds the tag groups response with one hot group holding tag 301, "Street", and no other
        // groups.
        TestYesApplication.server().seed("{\"tag/group/list\":{\"hotTag\":{\"name\":\"Hot\",\"tags\":[{\"id\":\"301\",\"name\":\"Street\"}]},\"groupTag\":[]}}");
        PostActivity post = postForm();
        // The tag list arrives from the server after the form opens, so the test waits until a
        // view titled "Street" exists.
        TestSupport.waitFor(() -> BrowseJobsTest.titled(post, "Street") != null);
        BrowseJobsTest.click(BrowseJobsTest.titled(post, "Street"));
        // Tapping a tag writes its name into add_tag_tv on the form.
        assertEquals("Street", ((TextView) top(post).getView().findViewById(R.id.add_tag_tv)).getText().toString());
        top(post).getView().findViewById(R.id.men_btn).performClick();
        top(post).getView().findViewById(R.id.post).performClick();
        TestSupport.waitFor(() -> post.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The created look, the third record, carries the chosen tag's id, 301, as its first tag.
        assertEquals("301", TestYesApplication.server().records("look").getJSONObject(2).getJSONArray("tags").getJSONObject(0).getString("id"));
    }

    @Test
    public void j27RechargeBeansFromTheGiftDialogThenViewBills() {
        // Two recharge goods (60 beans for 6, 300 beans for 30), a starting balance of 5 beans and
        // one gift priced 10.
        TestYesApplication.server().seed("{\"recharge/goods\":[{\"bn\":\"b60\",\"beans\":\"60\",\"price\":\"6\"},{\"bn\":\"b300\",\"beans\":\"300\",\"price\":\"30\"}],"
                + "\"wallet/balance\":{\"bean\":5},\"live/gift\":[{\"bn\":\"rose\",\"price\":10}]}");
        // The recharge starts from a live room's gift dialog, so the dialog can later be checked
        // for the new balance.
        Dialog gifts = gifts(room("[]"));
        gifts.findViewById(R.id.recharge_layout).performClick();
        // The dialog's start is recorded on the application's shadow rather than on an activity's.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), start.getComponent().getClassName());
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, start).setup().get();
        TextView balance = a.findViewById(R.id.recharge_tv);
        // The screen is ready once it shows the balance of 5 and "300", the second good's beans,
        // on item 2.
        TestSupport.waitFor(() -> "5".equals(balance.getText().toString()) && "300".equals(((TextView) a.findViewById(R.id.ybprice2)).getText().toString()));
        a.findViewById(R.id.recharge_item_layout2).performClick();
        a.findViewById(R.id.zhifubao_layout).performClick();
        // The status is switched only after the first recharge page has loaded, so the payment now
        // taken counts as paid.
        PayTask.nextResultStatus = "9000";
        // The server's balance becomes 305, which is 5 plus the 300 beans bought, for the refresh
        // that follows the payment.
        TestYesApplication.server().put("wallet/balance", JSON.parseObject("{\"bean\":305}"));
        a.findViewById(R.id.recharge_send_btn).performClick();
        // Both the recharge screen and the still-open gift dialog have to show 305, so a
        // successful payment refreshes the dialog's balance as well.
        TestSupport.waitFor(() -> "305".equals(balance.getText().toString()) && "305".equals(((TextView) gifts.findViewById(R.id.balance_tv)).getText().toString()));
        JSONObject order = TestYesApplication.server().records("recharge").getJSONObject(0);
        // The recharge record names the bought good by its bn, b300, and the alipay method chosen
        // above.
        assertEquals("b300", order.getString("bean"));
        assertEquals("alipay", order.getString("pay_type"));
        a.findViewById(R.id.share_btn).performClick();
        assertEquals(BillsActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        // The controller is kept, not just the activity, so the screen can be taken through the
        // rest of its lifecycle at the end.
        ActivityController<BillsActivity> shown = Robolectric.buildActivity(BillsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        ViewGroup pager = shown.get().findViewById(R.id.tag_viewpager);
        // The bills pager has two pages, and the first one's header shows 30.0, the price 30 of
        // the bought good written as a decimal.
        TestSupport.waitFor(() -> pager.getChildCount() == 2
                && "30.0".equals(((TextView) pager.getChildAt(0).findViewById(R.id.header_num)).getText().toString()));
        // The first page lists exactly one bill, the recharge just made.
        assertEquals(1, ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Pause, stop and destroy run on the bills screen so its teardown code also executes in
        // this test.
        shown.pause().stop().destroy();
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() {
        // One 60-bean good priced 6 and a balance of 5; the default status from login stays in
        // place, so the payment is not completed.
        TestYesApplication.server().seed("{\"recharge/goods\":[{\"bn\":\"b60\",\"beans\":\"60\",\"price\":\"6\"}],\"wallet/balance\":{\"bean\":5}}");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The screen is ready once it shows the balance of 5 and the good's price of 6.
        TestSupport.waitFor(() -> "5".equals(((TextView) a.findViewById(R.id.recharge_tv)).getText().toString()) && "6".equals(((TextView) a.findViewById(R.id.rmbprice1)).getText().toString()));
        a.findViewById(R.id.zhifubao_layout).performClick();
        a.findViewById(R.id.recharge_send_btn).performClick();
        // With the default status, the screen shows the payment_cancel string as a toast.
        TestSupport.waitFor(() -> a.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // The order is still recorded on the server, using the first good's bn, even though it is
        // not paid.
        assertEquals("b60", TestYesApplication.server().records("recharge").getJSONObject(0).getString("bean"));
        // wallet/balance was requested once, on load, so a canceled payment does not fetch the
        // balance again.
        assertEquals(1, TestYesApplication.server().received().stream().filter(r -> "wallet/balance".equals(r.getString("path"))).count());
    }

    @Test
    public void j28LiveEarningsExchangeRewardsAndTrailers() {
        // Seeds 12345 diamonds of live income, a money value of 150000, one exchange worth 1000
        // diamonds, a reward log with total 7, and one forecast day holding trailer t1.
        TestYesApplication.server().seed("{\"income/live\":{\"diamond\":12345,\"money\":150000},\"exchange/detail\":{\"diamond\":12345,"
                + "\"exchange_list\":[{\"id\":\"e1\",\"target_num_tag\":\"100Y\",\"diamond_num_tag\":\"1000\",\"diamond_num\":1000}]},"
                + "\"reward/list\":{\"total\":7,\"list\":[{\"id\":\"r1\"}]},\"live/forecast\":[{\"id\":\"f1\",\"list\":[{\"trailer_id\":\"t1\",\"live_desc\":\"Soon\"}]}]}");
        LiveEarningsActivity a = Robolectric.buildActivity(LiveEarningsActivity.class).setup().get();
        // 12345 diamonds are expected as "12.35K": 12345 divided by 1000 is 12.345, shown to two
        // places.
        TestSupport.waitFor(() -> "12.35K".equals(((TextView) a.findViewById(R.id.diamond_yield)).getText().toString()));
        // The seeded 150000 is expected to read "1500.00", the amount read as hundredths.
        assertEquals("1500.00", ((TextView) a.findViewById(R.id.exchange_quota)).getText().toString());
        a.findViewById(R.id.exchange_y_btn).performClick();
        ExchangeYActivity ex = next(a, ExchangeYActivity.class);
        TestSupport.waitFor(() -> "100Y".equals(((TextView) ex.findViewById(R.id.ybprice1)).getText().toString()));
        // Sending opens a confirm dialog, and its negative button is the one that goes ahead with
        // the exchange in this app.
        ex.findViewById(R.id.recharge_send_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The balance drops to 11345, which is 12345 minus the 1000 diamonds of the one exchange
        // option.
        TestSupport.waitFor(() -> "11345".equals(((TextView) ex.findViewById(R.id.recharge_tv)).getText().toString()));
        assertEquals("yes_bean", TestYesApplication.server().records("exchange").getJSONObject(0).getString("type"));
        // The earnings row on the first screen opens the reward log, whose header shows the seeded
        // total of 7.
        a.findViewById(R.id.earnings_layout).performClick();
        RewardLogActivity log = next(a, RewardLogActivity.class);
        TestSupport.waitFor(() -> "7".equals(((TextView) log.findViewById(R.id.header_num)).getText().toString()));
        LiveForecastActivity f = Robolectric.buildActivity(LiveForecastActivity.class).setup().get();
        RecyclerView days = f.findViewById(R.id.id_forecast_recycle);
        TestSupport.waitFor(() -> days.getAdapter().getItemCount() > 0);
        // The forecast list has to be laid out before its row views, such as the title and
        // subscribe button, can be found.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 1920);
        assertEquals("Soon", ((TextView) f.findViewById(R.id.id_live_title)).getText().toString());
        f.findViewById(R.id.id_subscribe_tv).performClick();
        TestSupport.waitFor(() -> TestYesApplication.server().received().toString().contains("live/forecast/subscribe"));
        // Subscribing sends the trailer's id with status "1"; request() reads the first such call.
        assertEquals("t1", request("live/forecast/subscribe").getString("trailer_id"));
        assertEquals("1", request("live/forecast/subscribe").getString("status"));
        LiveTrailerExplainActivity explain = Robolectric.buildActivity(LiveTrailerExplainActivity.class).setup().get();
        explain.findViewById(R.id.back_btn).performClick();
        // The explain page's back button finishes it.
        assertTrue(explain.isFinishing());
    }

    @Test
    public void diamondsGoToRedEnvelopesOnlyWhenThereAreSomeAndExchangesNeedEnough() {
        // Live income starts at 0 diamonds, while the exchange screen's balance is 500 and its
        // only option costs 1000.
        TestYesApplication.server().seed("{\"income/live\":{\"diamond\":0},\"exchange/detail\":{\"diamond\":500,"
                + "\"exchange_list\":[{\"id\":\"e1\",\"target_num_tag\":\"100Y\",\"diamond_num\":1000}]}}");
        LiveEarningsActivity a = Robolectric.buildActivity(LiveEarningsActivity.class).setup().get();
        TestSupport.waitFor(() -> "0".equals(((TextView) a.findViewById(R.id.diamond_yield)).getText().toString()));
        a.findViewById(R.id.into_re_btn).performClick();
        // With no diamonds, the transfer shows an alert instead of sending anything.
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂无直播收益", shadowOf(none).getMessage().toString());
        none.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A second earnings screen is built after the server's income is set to 300, so the button
        // now has diamonds to transfer.
        TestYesApplication.server().put("income/live", JSON.parseObject("{\"diamond\":300}"));
        LiveEarningsActivity b = Robolectric.buildActivity(LiveEarningsActivity.class).setup().get();
        TestSupport.waitFor(() -> "300".equals(((TextView) b.findViewById(R.id.diamond_yield)).getText().toString()));
        // The confirm dialog's negative button goes ahead with the transfer.
        b.findViewById(R.id.into_re_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> "转入红包成功".equals(ShadowToast.getTextOfLatestToast()));
        // All 300 diamonds are sent as a red_envelope exchange.
        assertEquals("300", request("exchange/create").getString("diamonds"));
        assertEquals("red_envelope", request("exchange/create").getString("type"));
        ExchangeYActivity ex = Robolectric.buildActivity(ExchangeYActivity.class).setup().get();
        // The exchange screen shows 200, which is the 500 balance minus the 300 just transferred.
        TestSupport.waitFor(() -> "200".equals(((TextView) ex.findViewById(R.id.recharge_tv)).getText().toString()));
        ex.findViewById(R.id.recharge_send_btn).performClick();
        // 200 is below the option's 1000, so sending only toasts and makes no request.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The single exchange record is the red-envelope transfer; the failed exchange added none.
        assertEquals(1, TestYesApplication.server().records("exchange").size());
    }

    @Test
    public void j24GoLiveAsHost() {
        // live/status true lets the account go live, and the goods seed gives the host one coat
        // with a live price of 9900.
        TestYesApplication.server().put("live/status", JSON.parseObject("{\"status\":\"true\"}"));
        TestYesApplication.server().seed("{\"goods\":[{\"id\":\"g1\",\"name\":\"Coat\",\"live_price\":\"9900\",\"gue_price\":\"12900\",\"price\":\"12900\",\"formatinfo\":[{\"id\":\"f1\",\"format_info\":\"M\",\"stock\":5}]}],\"buyer\":[{\"aid\":\"1\"}]}");
        // The account becomes a buyer on both the server and the local copy, and the buyer list
        // seeded above includes aid 1.
        TestYesApplication.server().records("account").getJSONObject(0).put("atype", "buyer");
        AccountManager.saveAccount(JSON.parseObject("{\"aid\":\"1\",\"account_key\":\"key-1\",\"nickname\":\"Demo\",\"atype\":\"buyer\"}", Account.class));
        PostTypeSelectActivity select = postTab();
        select.findViewById(R.id.rl_live).performClick();
        // The agreement page is answered with 1, the result that leads on to CreateLiveActivity.
        agreement(select, 1);
        CreateLiveActivity create = next(select, CreateLiveActivity.class);
        create.findViewById(R.id.id_add_goods_layout).performClick();
        // the picker gets the chosen ids as the system hands them over, a copy
        CreatLiveCommodityListActivity pick = Robolectric.buildActivity(CreatLiveCommodityListActivity.class, AccountJobsTest.parceled(shadowOf(create).getNextStartedActivity())).setup().get();
        // The picker loads the host's goods from the server and holds the one seeded coat.
        RecyclerView picked = pick.findViewById(R.id.id_recycler_view);
        TestSupport.waitFor(() -> picked.getAdapter().getItemCount() == 1);
        // The list is laid out so its first row's layout view exists to be tapped.
        picked.measure(0, 0);
        picked.layout(0, 0, 1080, 800);
        picked.getChildAt(0).findViewById(R.id.layout).performClick();
        pick.findViewById(R.id.finish_btn).performClick();
        ((TextView) create.findViewById(R.id.id_live_title_et)).setText("Spring looks");
        // The title is typed before going live; the live record created on the server carries it.
        create.findViewById(R.id.id_start_live_tv).performClick();
        TestSupport.waitFor(() -> create.isFinishing());
        assertEquals("Spring looks", TestYesApplication.server().records("live").getJSONObject(0).getString("title"));
        PushLiveActivity push = next(create, PushLiveActivity.class);
        // streamingManager is private to StreamingBaseActivity, so it is read by reflection to see
        // when streaming has begun.
        MediaStreamingManager streaming = (MediaStreamingManager) field(push, StreamingBaseActivity.class, "streamingManager");
        // A short idle lets the push screen's start-up tasks run before the wait polls
        // isStreaming.
        idle(100);
        TestSupport.waitFor(() -> streaming.isStreaming());
        Dialog room = ShadowDialog.getLatestDialog();
        assertEquals("PushLiveRoomDialog", room.getClass().getSimpleName());
        // the host's start countdown runs down and goes
        TestSupport.waitFor(() -> { idle(500); return room.findViewById(R.id.id_count_down_tv).getVisibility() == View.GONE; });
        // Once the countdown has gone, LiveManager holds the host's live, which a later home
        // screen offers to resume.
        TestSupport.waitFor(() -> LiveManager.getInstance().getLastLive() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The new home screen shows a second dialog with a top_tv carrying the continue-live tip,
        // and the room dialog is still the older one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != room && ShadowDialog.getLatestDialog().findViewById(R.id.top_tv) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.live_continue_tip), ((TextView) offer.findViewById(R.id.top_tv)).getText().toString());
        // The right-hand bottom button resumes, starting PushLiveActivity with the same live as
        // the KEY_LIVE extra.
        offer.findViewById(R.id.bottom_right_tv).performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(PushLiveActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(TestYesApplication.server().records("live").getJSONObject(0).getString("id"), ((Live) resume.getSerializableExtra("KEY_LIVE")).getId());
        ListView chat = room.findViewById(R.id.lv_chat_msg);
        int before = chat.getAdapter().getCount();
        ((TextView) room.findViewById(R.id.et_input_message)).setText("hello all");
        // The host's own message adds one chat row; the idle and the exact before + 1 check show
        // it is not listed twice.
        room.findViewById(R.id.tv_send_btn).performClick();
        TestSupport.waitFor(() -> chat.getAdapter().getCount() > before);
        idle(100);
        assertEquals(before + 1, chat.getAdapter().getCount());
        // A "coming" message from user 3 in the live's IM group adds a chat row and sets the
        // viewer count text.
        imPost("live-" + TestYesApplication.server().records("live").getJSONObject(0).getString("id"), "3", "{\"type\":\"coming\",\"comeType\":\"come\"}");
        TextView viewers = room.findViewById(R.id.txt_usernum);
        TestSupport.waitFor(() -> { idle(500); return chat.getAdapter().getCount() > before + 1 && "1人在看".equals(viewers.getText().toString()); });
        // The shop icon opens the goods dialog, whose list holds the live's one coat.
        room.findViewById(R.id.iv_shop).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_shop);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 800);
        TextView banner = room.findViewById(R.id.tv_push_price);
        goods.getChildAt(0).findViewById(R.id.tv_pushorcancel).performClick();
        // Pushing the coat shows the banner as ¥99.00, the live price of 9900 read as hundredths.
        TestSupport.waitFor(() -> "¥99.00".equals(banner.getText().toString()));
        assertTrue(TestYesApplication.server().records("live/goods").getJSONObject(0).getBooleanValue("is_setpush"));
        // The goods record is marked as pushed and tied to this live's id as room_id.
        assertEquals(TestYesApplication.server().records("live").getJSONObject(0).getString("id"), TestYesApplication.server().records("live/goods").getJSONObject(0).getString("room_id"));
        // A second tap on the same button cancels the push and hides the banner.
        goods.getChildAt(0).findViewById(R.id.tv_pushorcancel).performClick();
        TestSupport.waitFor(() -> banner.getVisibility() == View.GONE);
        // The two push requests carry push 1, then 0, in that order.
        assertEquals("[1, 0]", TestYesApplication.server().received().stream().filter(r -> "live/goods/push".equals(r.getString("path")))
                .map(r -> r.getJSONObject("params").getString("push")).collect(java.util.stream.Collectors.toList()).toString());
        // The group's last two IM messages are read newest first, so the expected order is
        // push_cancel, then push.
        assertEquals("[push_cancel, push]", TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-" + request("live/goods/push").getString("room_id"))
                .getLastMsgs(2).stream().map(m -> JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData())).getString("type")).collect(java.util.stream.Collectors.toList()).toString());
        // Closing needs a second confirm in a further dialog before live/end is sent and the over
        // dialog appears.
        room.findViewById(R.id.live_close_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_live).performClick();
        TestSupport.waitFor(() -> TestYesApplication.server().received().toString().contains("live/end")
                && "PushLiveOverDialog".equals(ShadowDialog.getLatestDialog().getClass().getSimpleName()));
        assertEquals(TestYesApplication.server().records("live").getJSONObject(0).getString("id"), request("live/end").getString("room_id"));
        // the host's page lists this live and an earlier one that sold the same coat, each row with the coat
        TestYesApplication.server().records("live").add(JSON.parseObject("{\"id\":\"900\",\"aid\":\"1\",\"intro\":\"Earlier live\"}")
                .fluentPut("goods", new com.alibaba.fastjson.JSONArray().fluentAdd(TestYesApplication.server().records("goods").getJSONObject(0))));
        // The record added just above is a second live by this host holding the same coat, so the
        // host's page lists two lives.
        AccountHelper.openUserHomePage(home, AccountManager.getInstance().getAccount());
        UserHomePageActivity page = next(home, UserHomePageActivity.class);
        RecyclerView[] lives = new RecyclerView[1];
        // The array lets the lambda store the list it finds so the loop below can reuse it.
        TestSupport.waitFor(() -> (lives[0] = BrowseJobsTest.list(page, LiveAdapter2.class, 2)) != null);
        // Each of the two rows shows the coat's live price, ¥99.00.
        for (int i = 0; i < 2; i++) assertEquals("¥99.00", ((TextView) BrowseJobsTest.row(page, lives[0], i).findViewById(R.id.tv_live_price)).getText().toString());
    }

    static Dialog room(String goods) {
        // Seeds one playing live, 77, by user 2, with its IM group live-77, and the live/goods
        // list given as raw JSON by the caller.
        TestYesApplication.server().seed("{\"live\":[{\"id\":\"77\",\"aid\":\"2\",\"title\":\"Lin live\",\"intro\":\"Lin show\",\"live_status\":1,\"playurl\":\"rtmp://127.0.0.1/yes/live-77\",\"bean\":100,"
                + "\"tls\":{\"group_number\":\"live-77\"},\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}],\"live/goods\":" + goods + "}");
        // Clears the group first, so the "coming" wait below sees only messages from this visit
        // and not from an earlier test.
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, "live-77");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> BrowseJobsTest.shows(home, "Lin show"));
        // The live is opened from its card on the home screen, which is expected to start
        // LiveActivity.
        BrowseJobsTest.click(BrowseJobsTest.text(home, "Lin show"));
        LiveActivity a = next(home, LiveActivity.class);
        PLVideoView video = a.findViewById(R.id.videoview);
        TestSupport.waitFor(() -> "rtmp://127.0.0.1/yes/live-77".equals(video.getVideoPath()));
        // the room has been entered once its "coming" message is in the room's group
        TestSupport.waitFor(() -> !TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-77").getLastMsgs(1).isEmpty());
        // The half second lets the room dialog appear, so the latest dialog returned is the room.
        idle(500);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j26BuyGoodsShownInARoom() {
        // The room offers one coat with one size in stock.
        Dialog room = room("[{\"id\":\"g1\",\"room_id\":\"77\",\"name\":\"Coat\",\"live_price\":\"99\",\"formatinfo\":[{\"id\":\"f1\",\"format_info\":\"M\",\"stock\":5}]}]");
        room.findViewById(R.id.iv_shop).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        // The shop list fills once its goods are loaded from live/goods.
        TestSupport.waitFor(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the live's id, the anchor's aid 2, and the tapped good as extras.
        assertEquals("77", order.getStringExtra("intent_key_live_id"));
        assertEquals("2", order.getStringExtra("intent_key_anchor_id"));
        assertEquals("g1", ((Goods) order.getSerializableExtra("intent_key_commodity")).getId());
    }

    @Test
    public void j25WatchALiveRoomChatSendAGiftAndSeeTheEnd() {
        // One gift, a rose priced 10. The room's viewer side is LiveRoomDialog, unlike the host's
        // PushLiveRoomDialog.
        TestYesApplication.server().seed("{\"live/gift\":[{\"bn\":\"rose\",\"name\":\"Rose\",\"price\":10}]}");
        Dialog room = room("[]");
        assertEquals("LiveRoomDialog", room.getClass().getSimpleName());
        ListView chat = room.findViewById(R.id.lv_chat_msg);
        int before = chat.getAdapter().getCount();
        ((TextView) room.findViewById(R.id.et_input_message)).setText("hi Lin");
        // The viewer's own chat message adds a row.
        room.findViewById(R.id.tv_send_btn).performClick();
        TestSupport.waitFor(() -> chat.getAdapter().getCount() > before);
        Dialog gifts = gifts(room);
        Object pager = gifts.findViewById(R.id.viewpager);
        ((AdapterView<?>) ((List<?>) field(pager, pager.getClass(), "gridViews")).get(0)).performItemClick(null, 0, 0);
        // gridViews is a private list on the pager's own class; its first grid's item 0 is the
        // rose, which is selected before sending.
        gifts.findViewById(R.id.send_gift_btn).performClick();
        // The balance reads 90, which is 100 minus the rose's 10, and is checked before the send
        // request is even awaited.
        assertEquals("90", ((TextView) gifts.findViewById(R.id.balance_tv)).getText().toString());
        TestSupport.waitFor(() -> TestYesApplication.server().received().toString().contains("live/gift/send"));
        assertEquals("rose", request("live/gift/send").getString("bn"));
        assertEquals("77", request("live/gift/send").getString("live_id"));
        // The server's IM announces the gift as a message from admin, which shows in the gift2
        // view.
        imPost("admin", "{\"type\":\"gift\",\"bn\":\"rose\",\"price\":10}");
        TextView shown = room.findViewById(R.id.gift2).findViewById(R.id.gift_name);
        TestSupport.waitFor(() -> "送了一个Rose".equals(shown.getText().toString()));
        int[] hearts = {0};
        ((ViewGroup) room.findViewById(R.id.heart_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Counts views added to heart_layout, so each heart shown adds one.
            public void onChildViewAdded(View parent, View child) { hearts[0]++; }
            public void onChildViewRemoved(View parent, View child) { }
        });
        // The idle lets pending room work finish before the listener starts counting on the touch.
        idle(300);
        // One touch down on click_view adds one heart; a "like" message from user 3 adds the
        // second.
        room.findViewById(R.id.click_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.waitFor(() -> hearts[0] == 1);
        imPost("3", "{\"type\":\"like\",\"index\":\"0\"}");
        TestSupport.waitFor(() -> hearts[0] == 2);
        // An anchorover message from the anchor, user 2, opens the viewer's end dialog with the
        // viewer count it carries, 5.
        imPost("2", "{\"type\":\"anchorover\",\"viewerCount\":\"5\",\"timeLong\":\"60000\"}");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("LiveOverViewerDialog"));
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_viewer_count)).getText().toString());
    }

    /** A custom message in the room's IM group from sender, as the server's IM posts it (gifts, the end). */
    static void imPost(String sender, String json) {
        // Uses group live-77, the group that room() seeds and clears.
        imPost("live-77", sender, json);
    }

    static void imPost(String group, String sender, String json) {
        // The message holds one custom element carrying the JSON's bytes in the platform's default
        // charset.
        TIMMessage m = new TIMMessage();
        m.setSender(sender);
        TIMCustomElem e = new TIMCustomElem();
        e.setData(json.getBytes());
        m.addElement(e);
        // It is sent into the group conversation with a null callback, so the room sees it as an
        // arriving group message from the given sender.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).sendMessage(m, null);
    }

    @Test
    public void j25AViewerCardFollowsThemAndTheirHomePlaysAReplay() {
        // Mei is added as the third account record, which is the one the follow check below reads.
        TestYesApplication.server().records("account").add(JSON.parseObject("{\"aid\":\"3\",\"nickname\":\"Mei\",\"atype\":\"1\"}"));
        TestYesApplication.server().seed("{\"live/viewer/list\":{\"live_people_total\":1,\"data\":[{\"aid\":\"3\",\"nickname\":\"Mei\"}]}}");
        Dialog room = room("[]");
        // Mei's replay, live 78 with status 2, is added after the room opens, so it only shows on
        // her home page.
        TestYesApplication.server().records("live").add(JSON.parseObject("{\"id\":\"78\",\"aid\":\"3\",\"intro\":\"Mei replay\",\"live_status\":2,"
                + "\"webplayurl\":\"http://127.0.0.1/yes/live-78.m3u8\",\"account\":{\"aid\":\"3\",\"nickname\":\"Mei\"}}"));
        RecyclerView viewers = room.findViewById(R.id.rv_users);
        // The viewer list is loaded from live/viewer/list and has Mei as its one row.
        TestSupport.waitFor(() -> viewers.getAdapter().getItemCount() == 1);
        viewers.measure(0, 0);
        viewers.layout(0, 0, 1080, 200);
        viewers.getChildAt(0).findViewById(R.id.user_portrait).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Mei", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // the follow button shows once the card knows whether Mei is followed
        TestSupport.waitFor(() -> card.findViewById(R.id.ll_attend).getVisibility() == View.VISIBLE);
        // Following Mei changes the button text and sets follow to 1 on her server record.
        card.findViewById(R.id.ll_attend).performClick();
        TestSupport.waitFor(() -> "已关注".equals(((TextView) card.findViewById(R.id.tv_attend)).getText().toString()));
        assertEquals(1, TestYesApplication.server().records("account").getJSONObject(2).getIntValue("follow"));
        // The card's home page button starts UserHomePageActivity through the application.
        card.findViewById(R.id.tv_home_page).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), page.getComponent().getClassName());
        UserHomePageActivity home = Robolectric.buildActivity(UserHomePageActivity.class, page).setup().get();
        // the tabs are made when the account's reply is in
        TestSupport.waitFor(() -> ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildCount() > 0 && ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0).performClick();
        // The first tab lists Mei's lives, including the replay.
        TestSupport.waitFor(() -> BrowseJobsTest.shows(home, "Mei replay"));
        BrowseJobsTest.click(BrowseJobsTest.text(home, "Mei replay"));
        NewLiveActivity replay = next(home, NewLiveActivity.class);
        // The replay opens in NewLiveActivity, which plays the webplayurl in a VideoView.
        TestSupport.waitFor(() -> "http://127.0.0.1/yes/live-78.m3u8".equals(shadowOf((VideoView) replay.findViewById(R.id.id_videoView)).getVideoURIString()));
    }

    @Test
    public void viewersSeeOnlyTheirRoomsPushedGoodsUntilItIsCancelled() {
        Dialog room = room("[]");
        TextView banner = room.findViewById(R.id.tv_push_price);
        // A push for this room, live 77, shows the banner at ¥99.00 from its price of 9900.
        imPost("2", "{\"type\":\"push\",\"pushInfo\":{\"lid\":\"77\",\"gid\":\"g1\",\"livePrice\":\"9900\"}}");
        TestSupport.waitFor(() -> "¥99.00".equals(banner.getText().toString()));
        // A push for another room, 76, and a cancel for a good that was not pushed, g9, are both
        // expected to leave the banner as it is.
        imPost("2", "{\"type\":\"push\",\"pushInfo\":{\"lid\":\"76\",\"gid\":\"g9\",\"livePrice\":\"500\"}}");
        imPost("2", "{\"type\":\"push_cancel\",\"pushInfo\":{\"lid\":\"77\",\"gid\":\"g9\"}}");
        ListView chat = room.findViewById(R.id.lv_chat_msg);
        int before = chat.getAdapter().getCount();
        // A plain text message sent after those two is the marker: once it reaches the chat, the
        // test checks that the banner is unchanged.
        TIMMessage said = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("after those");
        said.addElement(text);
        said.setSender("3");
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-77").sendMessage(said, null);
        TestSupport.waitFor(() -> chat.getAdapter().getCount() > before);
        assertEquals("¥99.00", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Only a cancel naming this room and the pushed good, g1, hides the banner.
        imPost("2", "{\"type\":\"push_cancel\",\"pushInfo\":{\"lid\":\"77\",\"gid\":\"g1\"}}");
        TestSupport.waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void j25AReplayFromTheLiveListPlaysInThePlaybackRoom() {
        // A live with status 2 and a playurl appears on the home list and plays as a replay.
        TestYesApplication.server().seed("{\"live\":[{\"id\":\"79\",\"aid\":\"2\",\"intro\":\"Lin replay\",\"live_status\":2,\"view_count\":\"12\",\"playurl\":\"http://127.0.0.1/yes/live-79.m3u8\","
                + "\"tls\":{\"group_number\":\"live-79\"},\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> BrowseJobsTest.shows(home, "Lin replay"));
        BrowseJobsTest.click(BrowseJobsTest.text(home, "Lin replay"));
        LiveActivity a = next(home, LiveActivity.class);
        TestSupport.waitFor(() -> "http://127.0.0.1/yes/live-79.m3u8".equals(((PLVideoView) a.findViewById(R.id.videoview)).getVideoPath()));
        // The room asks for the group's stored messages with live/group_message/list, naming the
        // live's group.
        TestSupport.waitFor(() -> TestYesApplication.server().received().toString().contains("live/group_message/list"));
        assertEquals("live-79", request("live/group_message/list").getString("group_number"));
        // A playback room dialog is among the shown dialogs, not a live room.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getClass().getSimpleName().equals("PlayBackRoomDialog")));
    }

    static Dialog gifts(Dialog room) {
        // liveGifts is declared on the room dialog's superclass. The helper waits until it is
        // loaded before tapping the gift icon.
        TestSupport.waitFor(() -> field(room, room.getClass().getSuperclass(), "liveGifts") != null);
        room.findViewById(R.id.iv_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertEquals("LiveGiftDialog", gifts.getClass().getSimpleName());
        return gifts;
    }

    @Test
    public void aGiftDearerThanTheBalanceOffersARechargeAndSendsNothing() {
        // A gift priced 500, more than the 100 that the gift tests expect as a starting balance.
        TestYesApplication.server().seed("{\"live/gift\":[{\"bn\":\"car\",\"price\":500}]}");
        Dialog gifts = gifts(room("[]"));
        Object pager = gifts.findViewById(R.id.viewpager);
        ((AdapterView<?>) ((List<?>) field(pager, pager.getClass(), "gridViews")).get(0)).performItemClick(null, 0, 0);
        // Sending is refused with a low-balance alert whose title is checked.
        gifts.findViewById(R.id.send_gift_btn).performClick();
        AlertDialog low = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("余额不足", shadowOf(low).getTitle().toString());
        // The alert's negative button leads to recharging; the short idle lets the
        // RechargeActivity start be recorded on the application.
        low.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(RechargeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The balance still reads 100, and no gift send request was made.
        assertEquals("100", ((TextView) gifts.findViewById(R.id.balance_tv)).getText().toString());
        assertTrue(!TestYesApplication.server().received().toString().contains("live/gift/send"));
    }

    @Test
    public void homeDropsALiveStartedMoreThanFiveMinutesAgo() {
        Live old = new Live();
        old.setId("5");
        // A create time of 1 lies far outside the five minutes named in the test, so the saved
        // live counts as too old.
        old.setLive_create_time(1);
        LiveManager.getInstance().saveLive(old);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The home screen clears LiveManager's last live instead of offering to resume it.
        TestSupport.waitFor(() -> LiveManager.getInstance().getLastLive() == null);
        idle(100);
        // No continue-live dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void goingLiveNeedsTheLivePermissionAndTheAgreementOnce() {
        // Without the live permission, the post screen finishes and opens the
        // HttpConstants.INSTANCE.live page, with no agreement page.
        TestYesApplication.server().put("live/status", JSON.parseObject("{\"status\":\"false\"}"));
        PostTypeSelectActivity first = Robolectric.buildActivity(PostTypeSelectActivity.class).setup().get();
        first.findViewById(R.id.rl_live).performClick();
        TestSupport.waitFor(() -> first.isFinishing());
        Intent apply = shadowOf(first).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(HttpConstants.INSTANCE.live, apply.getStringExtra(CommonWebViewActivity.URL_EXTRA_KEY));

        TestYesApplication.server().put("live/status", JSON.parseObject("{\"status\":\"true\"}"));
        PostTypeSelectActivity declined = Robolectric.buildActivity(PostTypeSelectActivity.class).setup().get();
        declined.findViewById(R.id.rl_live).performClick();
        // Declining the agreement finishes the screen. agreement() has already consumed the page,
        // so nothing further was started.
        agreement(declined, Activity.RESULT_CANCELED);
        assertTrue(declined.isFinishing());
        assertEquals(null, shadowOf(declined).getNextStartedActivity());

        PostTypeSelectActivity accepted = Robolectric.buildActivity(PostTypeSelectActivity.class).setup().get();
        accepted.findViewById(R.id.rl_live).performClick();
        // Accepting with 1 leads straight to CreateLiveActivity.
        agreement(accepted, 1);
        next(accepted, CreateLiveActivity.class);
        PostTypeSelectActivity again = Robolectric.buildActivity(PostTypeSelectActivity.class).setup().get();
        // A fresh screen skips the agreement and goes straight to CreateLiveActivity, so the
        // earlier acceptance carries over between screens.
        again.findViewById(R.id.rl_live).performClick();
        TestSupport.waitFor(() -> again.isFinishing());
        assertEquals(CreateLiveActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
