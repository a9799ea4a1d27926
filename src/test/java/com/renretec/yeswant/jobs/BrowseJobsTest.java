/*
 * Robolectric tests that open the app's browse and discovery screens against an in-process stub
 * API server and check what they show, which screens they start and which requests reach the
 * server. Before each test a signed-in stub server is stored in a field. Tests seed or edit its
 * records, build an activity, and then poll with waitFor until the laid-out views, the server's
 * stored records or its received requests match. Static helpers lay a window out at screen size,
 * find shown views by text or by list size, click through to the nearest view with a click
 * listener, and pop the next started intent. One test changes the static
 * IWeiboShareAPI.shareAnswer and restores it in a finally block so later tests see the cancel
 * answer again.
 */
package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.activities.AccountFollowActivity;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.activities.ChatRoomActivity;
import com.renretec.yeswant.activities.MastersListActivity;
import com.renretec.yeswant.activities.MsgCenterActivity;
import com.renretec.yeswant.activities.RankingListActivity;
import com.renretec.yeswant.activities.RecommendActivity;
import com.renretec.yeswant.activities.SinaActivity;
import com.renretec.yeswant.views.recommend.SwipeFlingAdapterView;
import com.renretec.yeswant.views.adapters.home.find.masters.EffectListAdapter;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.GoodsDetailActivity;
import com.renretec.yeswant.activities.SearchActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.TagPageActivity;
import com.renretec.yeswant.activities.TopicDetailActivity;
import com.renretec.yeswant.activities.live.NewLiveActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.models.Topic;
import android.support.v4.widget.SwipeRefreshLayout;
import java.lang.reflect.Field;
import com.renretec.yeswant.activities.TopicAlbumListActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.yeswant.R;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.stubserver.ApiStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: discover and browse (J11-J22), each from HomeActivity with a stored account. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Set fresh for every test by signIn; tests read and edit its records through record and
     * server.records and check its received requests.
     */
    ApiStubServer server;

    @Before
    public void signIn() {
        // Each test starts from the state ShoppingJobsTest.signedIn leaves, so the stub's stored
        // records and signed-in account are shared with that suite's setup.
        server = ShoppingJobsTest.signedIn();
    }

    /**
     * Builds HomeActivity through create, start and resume; tab 0 is left as it opens, and any
     * higher index is clicked as a child of the tab strip, for example home(3) clicks the fourth
     * tab.
     */
    HomeActivity home(int tab) {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        if (tab > 0) click(((ViewGroup) a.findViewById(android.R.id.tabs)).getChildAt(tab));
        return a;
    }

    /** The title of the pager page that holds the view. */
    static String pageTitle(View v) {
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        ViewPager pager = (ViewPager) v.getParent();
        // The page index comes from the page view's horizontal offset inside the pager: with a
        // 480-pixel-wide pager, a page whose left edge is at 960 is index 2.
        return String.valueOf(pager.getAdapter().getPageTitle(v.getLeft() / pager.getWidth()));
    }

    /**
     * Starts the activity with one serializable extra under the given key; the tests pass look,
     * tag, brand or topic models, or a plain id string.
     */
    static <T extends Activity> T start(Class<T> c, String key, java.io.Serializable extra) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, extra)).setup().get();
    }

    /** Lays the window out at the screen's size and gives every shown view, depth first. */
    static List<View> views(Activity a) {
        // Each call re-measures and re-lays the whole window, so views, text, titled and list
        // always see sizes and positions after the latest data change.
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor view to the full display size, so lists lay out real rows
        // and pageTitle can divide by a non-zero pager width.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        List<View> out = new ArrayList<View>();
        collect(root, out);
        return out;
    }

    /** Scrolls the list to the row and gives it as the screen lays it out, checking that it starts inside the window. */
    static View row(Activity a, RecyclerView list, int position) {
        // After the scroll request, the layout pass in views is what binds the row; without it
        // findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        views(a);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Only the row's top edge is checked, so a row that starts on screen but runs past its
        // bottom edge still passes.
        assertTrue(at[1] < a.getResources().getDisplayMetrics().heightPixels);
        return row;
    }

    static void collect(View v, List<View> out) {
        // INVISIBLE and GONE views are dropped together with their whole subtree, so text inside a
        // hidden container never counts as shown.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static TextView text(Activity a, String text) {
        // Matches by substring and returns the first match in depth-first order, so a search for a
        // short text can hit a longer label that contains it; null if none is shown.
        for (View v : views(a)) if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        return null;
    }

    static TextView titled(Activity a, String title) {
        // Unlike text, needs the whole label to be equal, which keeps a tab title from matching
        // longer labels that contain it.
        for (View v : views(a)) if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) return (TextView) v;
        return null;
    }

    /** Drags the list's pull-to-refresh layout down until it spins, then runs its refresh listener (the end of the spinner's view animation, which calls it, isn't run by Robolectric). */
    static void pull(View list) throws Exception {
        // Assumes the list's direct parent is the SwipeRefreshLayout; any other parent fails with
        // a ClassCastException.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // One finger goes down at y 100, then eighteen moves step it by 50 from 150 to 1000, far
        // enough past the refresh trigger distance that the layout starts spinning on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 150; y <= 1000; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 240, 1000, 0));
        // This check shows the gesture alone put the layout into its refreshing state before the
        // listener is called by hand.
        assertTrue(swipe.isRefreshing());
        // The listener is read from the support library's private field, so a library that renames
        // the field breaks this helper with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Opens Lin's home page the app's way: the author's avatar on the look feed. */
    UserHomePageActivity userHome() {
        // Tab 1 holds the look feed; the wait needs a list of at least two items so that position
        // 1 exists.
        HomeActivity h = home(1);
        waitFor(() -> list(h, 2) != null);
        // The second row is scrolled into place so that its view holder is bound before its avatar
        // is clicked.
        list(h, 2).scrollToPosition(1);
        click(list(h, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_icon));
        // The intent the avatar click started is replayed into a real UserHomePageActivity, so the
        // page is built with the same extras the app sent.
        return Robolectric.buildActivity(UserHomePageActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
    }

    /** Shares through the screen's share button and the sheet's WeChat moments item; gives the page url sent to WeChat. */
    static String sharedUrl(Activity a, int button) {
        click(a.findViewById(button));
        // The share sheet is the application's latest popup window; its list of targets is found
        // inside that popup's content view.
        ListView targets = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // Position 1 is the sheet's second item; the null view is accepted because only the
        // position and id reach the item listener.
        targets.performItemClick(null, 1, 1);
        Intent wx = shadowOf(a).getNextStartedActivity();
        // The started intent must target the WeChat package, which is the case only when that
        // package is installed in the shadow package manager.
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        return wx.getStringExtra("_wxwebpageobject_webpageUrl");
    }

    static boolean shows(Activity a, String text) {
        // Follows text, so it is a substring test over the views that are laid out and visible.
        return text(a, text) != null;
    }

    static RecyclerView list(Activity a, int items) {
        // Returns the first list in depth-first order whose adapter holds at least this many
        // items, so list(a, 1) can return an outer list rather than the one a test means; null
        // when none qualifies.
        for (View v : views(a)) if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() >= items) return (RecyclerView) v;
        return null;
    }

    /** The laid-out list whose adapter is of this type and holds this many items, or null. */
    static RecyclerView list(Activity a, Class<?> adapter, int items) {
        // Needs the exact item count and adapter type, which tells apart lists that the at-least
        // match would confuse.
        for (View v : views(a)) if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && ((RecyclerView) v).getAdapter().getItemCount() == items) return (RecyclerView) v;
        return null;
    }

    /** Clicks the view or its nearest ancestor that has a click listener. */
    static void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no view up the chain has a listener, the climb stops at the root and its click does
        // nothing.
        v.performClick();
        // Idling the main looper runs the work the click posted, such as fragment commits or
        // started requests, before the test checks for its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once and a second call gives the next one or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    JSONObject record(String resource, String id) {
        // Accounts are keyed by "aid" and every other resource by "id"; returns null when the id
        // is absent, so callers that chain put or getIntValue fail with a NullPointerException.
        for (Object o : server.records(resource)) if (id.equals(((JSONObject) o).getString(resource.equals("account") ? "aid" : "id"))) return (JSONObject) o;
        return null;
    }

    static Look look(String id) {
        // A look that carries only its id, which is enough for the detail and comment screens to
        // fetch the rest from the stub.
        Look look = new Look();
        look.setId(id);
        return look;
    }

    @Test
    public void j11LiveTabListsRoomsAndOpensOne() {
        // Seeds one room of type latest with view_count 7 and one of type hot; the hot room only
        // shows on the second pager page.
        server.seed("{\"live\":[{\"id\":\"501\",\"intro\":\"Night show\",\"live_status\":1,\"view_count\":7,\"image_url\":\"\",\"type\":\"latest\"},"
                + "{\"id\":\"502\",\"intro\":\"Top show\",\"image_url\":\"\",\"type\":\"hot\"}]}");
        HomeActivity a = home(0);
        waitFor(() -> shows(a, "Night show") && shows(a, "Top show"));
        // Checks the room's view count of 7 is put into the count label, not just its intro.
        assertTrue(shows(a, "7人在看"));
        // list(a, 1) picks the first list holding a room, which is the latest page's list.
        click(list(a, 1).getChildAt(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        // The live screen gets the room id under the "id" extra.
        assertEquals("501", next.getStringExtra("id"));
        click(titled(a, "最热"));
        // Clicking the tab titled 最热 moves the pager to index 1, where the hot room's row is.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        click(text(a, "Top show"));
        assertEquals("502", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void j12LookTabShowsTheFeedAndOpensALook() throws Exception {
        // Ten looks with ids "90" to "99", each by the author with aid 2, are appended after the
        // stub's own looks.
        for (int i = 0; i < 10; i++) server.records("look").add(JSON.parseObject("{\"id\":\"9" + i + "\",\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}"));
        HomeActivity a = home(1);
        RecyclerView[] feed = new RecyclerView[1];
        // The array holder lets the lambda store the list it finds; the wait ends only when that
        // list's page is titled 精选, it holds ten items and its first row has bound its image view.
        waitFor(() -> shows(a, "Lin") && (feed[0] = (RecyclerView) views(a).stream().filter(v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && "精选".equals(pageTitle(v))).findFirst().orElse(null)) != null
                && feed[0].getAdapter().getItemCount() == 10 && feed[0].getChildAt(0).findViewById(R.id.id_content_img) != null);
        // the 精选 list takes its whole page, with no no-data image or word beside its looks
        View page = (View) feed[0].getParent().getParent();
        // The page's height equals the height of the list's container, so nothing else in the page
        // takes space beside the list.
        assertEquals(page.getHeight(), ((View) feed[0].getParent()).getHeight());
        List<View> shown = new ArrayList<View>();
        collect(page, shown);
        // Both no-data image ids and any visible text containing the no-data words count as a
        // failure.
        assertFalse(shown.stream().anyMatch(v -> v.getId() == R.id.id_nodata_img || v.getId() == R.id.nodata_img
                || v instanceof TextView && ((TextView) v).getText().toString().contains("暂无数据")));
        click(feed[0].getChildAt(0).findViewById(R.id.id_content_img));
        assertEquals(DecorationDetailActivity.class.getName(), next(a));
        // Scrolling to the tenth item reaches the end of the first page, which asks for the next
        // one with sort SELECTED after the last id the list holds, "97".
        feed[0].scrollToPosition(9);
        // After the next page the count reaches twelve, the twelve looks the stub now holds, so
        // the feed pages by last id rather than by index.
        waitFor(() -> feed[0].getAdapter().getItemCount() == 12 && server.received().stream().anyMatch(r -> "SELECTED".equals(r.getJSONObject("params").getString("sort"))
                && "97".equals(r.getJSONObject("params").getString("last_id"))));
        // A new newest look by another author is put first in the store so that only a refresh can
        // bring it in.
        server.records("look").add(0, JSON.parseObject("{\"id\":\"103\",\"account\":{\"aid\":\"3\",\"nickname\":\"Kai\"}}"));
        feed[0].scrollToPosition(0);
        // The layout pass puts the list back at its top, where the pull gesture is accepted.
        views(a);
        pull(feed[0]);
        // After the refresh the list holds ten items again, so a refresh replaces the loaded pages
        // rather than adding to them.
        waitFor(() -> shows(a, "Kai") && feed[0].getAdapter().getItemCount() == 10);
    }

    @Test
    public void j12ATagPageLoadsItsNextPageAfterItsLastLook() {
        server.records("tag").add(JSON.parseObject("{\"id\":\"8010\",\"name\":\"Linen\"}"));
        // Eleven looks tagged 8010 get ids "710" to "720", in that order.
        for (int i = 0; i < 11; i++) server.records("look").add(JSON.parseObject("{\"id\":\"7" + (10 + i) + "\",\"tag_id\":\"8010\",\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}"));
        HomeActivity a = home(1);
        ViewPager[] pager = new ViewPager[1];
        // The wait looks for the pager whose adapter has six pages; the tag's page is expected at
        // the last index.
        waitFor(() -> (pager[0] = (ViewPager) views(a).stream().filter(v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
                && ((ViewPager) v).getAdapter().getCount() == 6).findFirst().orElse(null)) != null);
        // Moving to index 5 and idling lets the adapter create that page's fragment and view
        // before its list is read.
        pager[0].setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is fetched from the FragmentPagerAdapter and its list found in the
        // fragment's own view.
        RecyclerView linen = ((android.support.v4.app.FragmentPagerAdapter) pager[0].getAdapter()).getItem(5).getView().findViewById(R.id.id_recycler_view);
        // the two seeded looks carry no tag, so the tag's page holds them and its eleven looks
        waitFor(() -> linen.getAdapter().getItemCount() == 10);
        linen.scrollToPosition(9);
        // Trace: first page = two untagged looks + 710 to 717 = 10 items, so the next-page request
        // carries last_id "717" and adds 718 to 720, for 13 in all.
        waitFor(() -> linen.getAdapter().getItemCount() == 13);
        assertTrue(server.received().stream().anyMatch(r -> "8010".equals(r.getJSONObject("params").getString("tag_id")) && "717".equals(r.getJSONObject("params").getString("last_id"))));
    }

    @Test
    public void j13PopularTabShowsRankingAndOpensSearchAndLook() {
        // Seeds one album whose web url opens in the H5 page when its image is clicked.
        server.seed("{\"topic/album\":[{\"id\":\"601\",\"title\":\"Autumn album\",\"web_url\":\"http://h5/601\"}]}");
        HomeActivity a = home(3);
        waitFor(() -> list(a, 2) != null && shows(a, "Autumn album"));
        // The popular tab shows both WOMEN and KIDS entries once loaded.
        assertTrue(shows(a, "WOMEN") && shows(a, "KIDS"));
        // The first row of the ranking list opens a look's detail page through its image.
        click(list(a, 2).getChildAt(0).findViewById(R.id.content_img));
        assertEquals(DecorationDetailActivity.class.getName(), next(a));
        click(a.findViewById(R.id.search_layout));
        assertEquals(SearchActivity.class.getName(), next(a));
        click(a.findViewById(R.id.topic_album_image));
        assertEquals(CommonH5WebViewActivity.class.getName(), next(a));
        click(a.findViewById(R.id.master_layout));
        assertEquals(MastersListActivity.class.getName(), next(a));
        click(a.findViewById(R.id.recommend_btn));
        assertEquals(RecommendActivity.class.getName(), next(a));
        click(a.findViewById(R.id.rl_msg));
        assertEquals(MsgCenterActivity.class.getName(), next(a));
    }

    @Test
    public void j13RankingListOpensFromAPushAndShowsTheLooks() {
        // The intent carries "from" set to push and a JSON data string whose action is
        // ranking_list.
        Intent push = new Intent().putExtra("from", "push").putExtra("data", "{\"action\":\"ranking_list\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        // HomeActivity starts the ranking screen from the push extras during setup, without any
        // click.
        assertEquals(RankingListActivity.class.getName(), next(home));
        // The ranking screen is built without the push intent; its request is checked by a params
        // type of ranking.
        RankingListActivity a = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        waitFor(() -> list(a, 2) != null);
        assertTrue(server.received().stream().anyMatch(r -> "ranking".equals(r.getJSONObject("params").getString("type"))));
    }

    @Test
    public void j14LookDetailShowsAuthorTagsAndOpensThem() {
        // Each record call searches the store again, so these two puts reach the same look 101
        // record before its page is opened.
        record("look", "101").put("tags", JSON.parseArray("[{\"id\":\"301\",\"name\":\"Street\"}]"));
        record("look", "101").put("goods", JSON.parseArray("[{\"id\":\"801\",\"name\":\"Coat\",\"price\":\"19900\",\"is_active\":1,\"total_stock\":2}]"));
        DecorationDetailActivity a = start(DecorationDetailActivity.class, "key_look", look("101"));
        // The wait also needs the author's other-looks list to hold two entries.
        waitFor(() -> shows(a, "Street") && shows(a, "Coat") && ((AdapterView) a.findViewById(R.id.look_list)).getCount() == 2);
        // the look's picture fills the 3:4 area sized for it, where its goods markers lie
        View area = a.findViewById(R.id.decoration_area), picture = a.findViewById(R.id.decoration_img);
        views(a);
        // A 3:4 frame is four thirds as tall as it is wide, for example 480 wide gives 640 high.
        assertEquals(area.getWidth() * 4 / 3, area.getHeight());
        assertEquals(area, picture.getParent());
        // Comparing both sizes as one string shows both sides in one failure message.
        assertEquals(area.getWidth() + "x" + area.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        click(a.findViewById(R.id.id_goods_img));
        assertEquals(GoodsDetailActivity.class.getName(), next(a));
        ((AdapterView) a.findViewById(R.id.look_list)).performItemClick(null, 1, 1);
        assertEquals(DecorationDetailActivity.class.getName(), next(a));
        click(text(a, "Street"));
        assertEquals(TagDetailActivity.class.getName(), next(a));
        // The author's name opens that author's home page.
        click(a.findViewById(R.id.user_name));
        assertEquals(UserHomePageActivity.class.getName(), next(a));
    }

    @Test
    public void aLooksAuthorWithManyOtherLooksShowsEightAndAMoreCell() {
        // Ten more looks by the account with aid 1 give that author more other looks than the grid
        // shows.
        for (int i = 0; i < 10; i++) server.records("look").add(JSON.parseObject("{\"id\":\"9" + i + "\",\"account\":{\"aid\":\"1\",\"nickname\":\"Demo\"}}"));
        DecorationDetailActivity a = start(DecorationDetailActivity.class, "key_look", look("101"));
        AdapterView grid = a.findViewById(R.id.look_list);
        waitFor(() -> grid.getAdapter() != null);
        // Nine cells: eight looks and one more cell.
        assertEquals(9, grid.getCount());
        // The ninth cell is a Look whose id is "0", which tells the more cell apart from real
        // looks.
        assertEquals("0", ((Look) grid.getItemAtPosition(8)).getId());
    }

    @Test
    public void j15WantALookAndFollowItsAuthor() {
        DecorationDetailActivity a = start(DecorationDetailActivity.class, "key_look", look("102"));
        // The wait for a click listener on the like button shows the look has loaded, since clicks
        // before then would not be handled.
        waitFor(() -> a.findViewById(R.id.like_btn).hasOnClickListeners());
        click(a.findViewById(R.id.like_btn));
        // The want count is read back from the server's record, showing the click sent a request
        // that changed it from 0 to 1.
        waitFor(() -> record("look", "102").getIntValue("want_count") == 1);
        assertTrue(shows(a, "1"));
        click(a.findViewById(R.id.follow_btn));
        // Look 102's author has aid 2, so the follow click sets that account's follow flag to 1.
        waitFor(() -> record("account", "2").getIntValue("follow") == 1);
    }

    @Test
    public void j16CommentsAreListedAddedAndDeleted() {
        ChatRoomActivity a = start(ChatRoomActivity.class, "key_look", look("101"));
        // The stub holds one comment on look 101, whose text shows once the list loads.
        waitFor(() -> shows(a, "Nice!"));
        ((EditText) a.findViewById(R.id.comment_input_view)).setText("Great fit");
        click(a.findViewById(R.id.comment_submit));
        // Two stored comments and a list of at least two items show the new comment was both sent
        // and listed.
        waitFor(() -> server.records("comment").size() == 2 && list(a, 2) != null);
        // The second row's delete view opens a confirm dialog; its bottom-right button confirms
        // the deletion.
        click(list(a, 2).getChildAt(1).findViewById(R.id.delete_comment_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv));
        // Once the store is down to one comment, no list has two items, so list(a, 2) turns null.
        waitFor(() -> server.records("comment").size() == 1 && list(a, 2) == null);
        assertTrue(shows(a, "Nice!"));
    }

    @Test
    public void j17ShareALookToWeiboShowsTheResult() {
        PackageInfo weibo = new PackageInfo();
        // Installing a package named com.sina.weibo in the shadow package manager makes the Weibo
        // share path available while WeChat stays not installed.
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        // The static share answer is what the Weibo callback reports; the finally block puts back
        // the cancel answer so later tests are not affected.
        IWeiboShareAPI.shareAnswer = WBConstants.ErrorCode.ERR_OK;
        try {
            DecorationDetailActivity a = start(DecorationDetailActivity.class, "key_look", look("101"));
            waitFor(() -> a.findViewById(R.id.foot_share_btn).hasOnClickListeners());
            click(a.findViewById(R.id.foot_share_btn));
            ListView targets = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
            // The first sheet item is the WeChat target; without the package installed it only
            // shows the not-installed toast.
            targets.performItemClick(null, 0, 0);
            assertEquals(a.getString(R.string.share_wechat_not_install), ShadowToast.getTextOfLatestToast());
            // The sheet is opened again because the first choice closed it; the same list is
            // reused to pick the third item, Weibo.
            click(a.findViewById(R.id.foot_share_btn));
            targets.performItemClick(null, 2, 2);
            // Building SinaActivity delivers the response carrying the OK answer set above, which
            // shows the share success toast.
            Robolectric.buildActivity(SinaActivity.class).setup();
            assertEquals(a.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        } finally {
            IWeiboShareAPI.shareAnswer = WBConstants.ErrorCode.ERR_CANCEL;
        }
    }

    @Test
    public void j17UserLiveGoodsAndTopicSharesReachWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With the WeChat package installed, every share below reaches the started intent that
        // sharedUrl reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Two lives by aid 2 and one discounted goods item are seeded; only the first live has an
        // account block.
        server.seed("{\"live\":[{\"id\":\"511\",\"aid\":\"2\",\"intro\":\"Lin live\",\"image_url\":\"\",\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}},{\"id\":\"512\",\"aid\":\"2\",\"intro\":\"Old live\",\"image_url\":\"\"}],"
                + "\"goods\":[{\"id\":\"801\",\"name\":\"Coat\",\"price\":\"19900\",\"sale_price\":\"9900\"}]}");
        UserHomePageActivity user = userHome();
        waitFor(() -> shows(user, "Lin live"));
        // The user page shares the aidUserUrl template filled with the user's aid "2".
        assertEquals(String.format(HttpConstants.INSTANCE.aidUserUrl, "2"), sharedUrl(user, R.id.id_more_tv));
        click(text(user, "Lin live"));
        NewLiveActivity live = Robolectric.buildActivity(NewLiveActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        // The live screen is shared only after its loading layout is gone, meaning the live data
        // has loaded.
        waitFor(() -> live.findViewById(R.id.id_loading_layout).getVisibility() == View.GONE);
        assertEquals(String.format(HttpConstants.INSTANCE.liveItemUrl, "511"), sharedUrl(live, R.id.iv_share));
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, "intent_commodity_id", "801");
        waitFor(() -> shows(goods, "Coat"));
        // The goods page shares the API base url, not a url built from the goods id.
        assertEquals(HttpConstants.INSTANCE.getBaseUrl(), sharedUrl(goods, R.id.more_tv));
        Topic topic = new Topic();
        topic.setId("701");
        // The topic's web url is set on the model itself, and it is what its share sends, without
        // any server lookup.
        topic.setWeb_url("http://h5/701");
        TopicDetailActivity t = start(TopicDetailActivity.class, "key_topic", topic);
        assertEquals("http://h5/701", sharedUrl(t, R.id.share_btn));
    }

    @Test
    public void j20ElevenSwipesAreSentInOneBatch() {
        // Nine looks with src_method hot feed the swipe cards beyond the stub's own looks.
        for (int i = 0; i < 9; i++) server.records("look").add(JSON.parseObject("{\"id\":\"9" + i + "\",\"src_method\":\"hot\"}"));
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        SwipeFlingAdapterView cards = (SwipeFlingAdapterView) a.findViewById(R.id.swipe_view);
        for (int i = 0; i < 11; i++) {
            waitFor(() -> cards.getChildCount() > 0);
            views(a);
            // Ten swipes go from x 400 to 20, to the left, and the eleventh goes from 20 to 400,
            // to the right, since the up point is 420 minus the start.
            int from = i < 10 ? 400 : 20;
            cards.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
            cards.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 420 - from, 300, 0));
            // Idling a second lets each card's fling animation finish so the next card is on top
            // before the next swipe.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> server.received().stream().anyMatch(r -> r.getString("path").equals("look/swipe")));
        JSONObject sent = server.received().stream().filter(r -> r.getString("path").equals("look/swipe")).findFirst().get().getJSONObject("params");
        // The single look/swipe request holds ten left and one right entry, so all eleven swipes
        // went in one batch.
        assertEquals(10, JSON.parseObject(sent.getString("left")).size());
        assertEquals(1, JSON.parseObject(sent.getString("right")).size());
    }

    @Test
    public void j18SearchShowsUsersForTheTypedText() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search_content)).setText("Lin");
        // Typing alone starts the user search; its result row shows the user's look count as zero.
        waitFor(() -> shows(a, "搭配数：0"));
        // list(a, 1) returns the first list holding a user row, and its row layout opens that
        // user's home page.
        click(list(a, 1).getChildAt(0).findViewById(R.id.layout));
        assertEquals(UserHomePageActivity.class.getName(), next(a));
        ViewPager tabs = (ViewPager) a.findViewById(R.id.search_viewpager);
        ((EditText) a.findViewById(R.id.search_content)).setText("ac");
        tabs.setCurrentItem(1);
        waitFor(() -> shows(a, "Acme"));
        click(text(a, "Acme"));
        assertEquals(BrandDetailActivity.class.getName(), next(a));
        ((EditText) a.findViewById(R.id.search_content)).setText("str");
        // Likewise the tag tab searches for "str" and lists the Street tag, which opens its tag
        // page.
        tabs.setCurrentItem(2);
        waitFor(() -> shows(a, "Street"));
        click(text(a, "Street"));
        assertEquals(TagDetailActivity.class.getName(), next(a));
    }

    @Test
    public void aTagPageAsksAgainForANextPageThatFailedOnceScrolledBack() {
        JSONObject record = JSON.parseObject("{\"id\":\"8020\",\"name\":\"Denim\",\"looks\":[]}");
        // Thirty looks with ids "7510" to "7539" are nested in the tag record and make up its
        // pages.
        for (int i = 0; i < 30; i++) record.getJSONArray("looks").add(JSON.parseObject("{\"id\":\"75" + (10 + i) + "\"}"));
        server.records("tag").add(record);
        Tag tag = new Tag();
        tag.setId("8020");
        TagPageActivity page = start(TagPageActivity.class, Tag.KEY_TAG, tag);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // The whole first page of thirty looks must be listed before the tag record is removed.
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        // the tag is gone for a moment, so its second page fails
        server.records("tag").remove(record);
        grid.scrollToPosition(29);
        views(page);
        // The wait shows a page 2 request was sent while the tag was gone, so that request failed.
        waitFor(() -> server.received().stream().anyMatch(r -> "2".equals(r.getJSONObject("params").getString("page"))));
        // Idling lets the failed reply be handled before the record is added back.
        shadowOf(Looper.getMainLooper()).idle();
        server.records("tag").add(record);
        // Scrolling to the top and back to the end, each with a layout pass, is the second
        // end-of-list reach that must ask again for page 2.
        grid.scrollToPosition(0);
        views(page);
        grid.scrollToPosition(29);
        views(page);
        // Sixty items shows the second page of thirty arrived after the retry.
        waitFor(() -> grid.getAdapter().getItemCount() == 60);
    }

    @Test
    public void aTagPageLookHeldWhileTheListRefreshesOpensNothing() {
        server.records("tag").add(JSON.parseObject("{\"id\":\"8021\",\"name\":\"Linen\",\"looks\":[{\"id\":\"7601\"}]}"));
        Tag tag = new Tag();
        tag.setId("8021");
        TagPageActivity page = start(TagPageActivity.class, Tag.KEY_TAG, tag);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // row scrolls to the first look and binds it before its image view is used.
        View img = row(page, grid, 0).findViewById(R.id.content_img);
        long down = SystemClock.uptimeMillis();
        // The down and up events share one down time, and the looper is advanced 350 ms between
        // them, so it is one long press spanning the data change.
        img.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // Notifying a data set change while the finger is still down makes the list rebind its
        // rows under the press.
        grid.getAdapter().notifyDataSetChanged();
        img.dispatchTouchEvent(MotionEvent.obtain(down, down + 350, MotionEvent.ACTION_UP, 5, 5, 0));
        // No screen must start from the release after the rebind.
        assertNull(next(page));
    }

    @Test
    public void j19TagAndBrandPagesShowTheirLooks() {
        Tag tag = new Tag();
        tag.setId("301");
        tag.setName("Street");
        // The tag page gets a model with id and name but no looks; the title shows the name with a
        // leading "#".
        TagDetailActivity t = start(TagDetailActivity.class, Tag.KEY_TAG, tag);
        waitFor(() -> list(t, 2) != null);
        assertTrue(shows(t, "#Street"));
        click(t.findViewById(R.id.sex_btn));
        // The first choice in the sex dialog re-requests the tag's looks with sex MEN and the same
        // tag id 301.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout1));
        waitFor(() -> server.received().stream().anyMatch(r -> "MEN".equals(r.getJSONObject("params").getString("sex"))
                && "301".equals(r.getJSONObject("params").getString("tag_id"))));
        Brand brand = new Brand();
        brand.setId("401");
        // The brand page takes its model under "KEY_BRAND"; the brand's name comes from the stub.
        BrandDetailActivity b = start(BrandDetailActivity.class, "KEY_BRAND", brand);
        waitFor(() -> shows(b, "Acme") && list(b, 2) != null);
        click(b.findViewById(R.id.change_list_one));
        // The one-column button sets the grid's span count to 1.
        assertEquals(1, ((GridLayoutManager) list(b, 2).getLayoutManager()).getSpanCount());
    }

    @Test
    public void j21TopicAlbumsListAndOpenTheirPage() {
        // One album and one topic are seeded, each with a web url.
        server.seed("{\"topic/album\":[{\"id\":\"601\",\"title\":\"Autumn album\",\"web_url\":\"http://h5/601\"}],"
                + "\"topic\":[{\"id\":\"701\",\"title\":\"Denim week\",\"type\":\"topic\",\"web_url\":\"http://h5/701\"}]}");
        TopicAlbumListActivity a = Robolectric.buildActivity(TopicAlbumListActivity.class).setup().get();
        waitFor(() -> shows(a, "Autumn album") && text(a, "Denim week") != null);
        // albums stand on the first page, titled 推荐专辑, topics on the second
        assertEquals("推荐专辑", pageTitle(text(a, "Autumn album")));
        assertEquals("精彩专题", pageTitle(text(a, "Denim week")));
        // The first album image in depth-first order is clicked and opens the H5 page.
        click(views(a).stream().filter(v -> v.getId() == R.id.topicalbum_img).findFirst().get());
        assertEquals(CommonH5WebViewActivity.class.getName(), next(a));
        // The topic row may not be laid out while the album page is current, so the wait runs
        // before its text is clicked.
        waitFor(() -> shows(a, "Denim week"));
        click(text(a, "Denim week"));
        // Clicking a topic starts a screen with its web url as the "url" extra.
        assertEquals("http://h5/701", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        Topic topic = new Topic();
        topic.setId("701");
        start(TopicDetailActivity.class, "key_topic", topic);
        // The first detail page, opened before the record gets its intro and related looks, ends
        // in the load-fail toast.
        waitFor(() -> a.getString(R.string.load_fail).equals(ShadowToast.getTextOfLatestToast()));
        record("topic", "701").put("intro", "All about denim");
        record("topic", "701").put("topic_related", JSON.parseArray("[{\"look_id\":\"101\",\"account\":{\"aid\":\"2\",\"nickname\":\"Lin\"}}]"));
        // A fresh page is built after the record is edited, so it loads the intro and the related
        // look's author.
        TopicDetailActivity t = start(TopicDetailActivity.class, "key_topic", topic);
        waitFor(() -> shows(t, "All about denim") && shows(t, "Lin"));
    }

    @Test
    public void j15MastersListFollowsAMaster() {
        server.records("account").add(JSON.parseObject("{\"aid\":\"3\",\"nickname\":\"Mia\",\"fans_count\":0,\"follow\":0,"
                + "\"looks\":[{\"id\":\"101\"},{\"id\":\"102\"},{\"id\":\"101\"}]}"));
        MastersListActivity a = Robolectric.buildActivity(MastersListActivity.class).setup().get();
        waitFor(() -> shows(a, "Mia"));
        // The follow button is found inside the row that holds the master's name, so the click
        // follows that master and not another row's.
        click(((View) titled(a, "Mia").getParent()).findViewById(R.id.follow_btn));
        // Following sets the stored account's follow flag to 1, read back from the server.
        waitFor(() -> record("account", "3").getIntValue("follow") == 1);
    }

    @Test
    public void j15MastersListEffectPageOpensAMastersHome() {
        server.records("account").add(JSON.parseObject("{\"aid\":\"3\",\"nickname\":\"Mia\",\"auth_info\":\"Stylist\",\"looks\":[{\"id\":\"101\"},{\"id\":\"102\"},{\"id\":\"101\"}]}"));
        HomeActivity h = home(3);
        click(h.findViewById(R.id.master_layout));
        // The masters screen is built from the intent the home page started, so it carries the
        // same extras.
        MastersListActivity a = Robolectric.buildActivity(MastersListActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        click(a.findViewById(R.id.effect_btn));
        RecyclerView[] effect = new RecyclerView[1];
        // The effect list is matched by adapter type and an exact count of three rows.
        waitFor(() -> (effect[0] = list(a, EffectListAdapter.class, 3)) != null);
        // The third row is expected to be the seeded master's, once row has scrolled to it and
        // checked it lies on screen.
        View mia = row(a, effect[0], 2);
        // The effect row shows the master's auth_info in the view that otherwise holds a count.
        assertEquals("Stylist", ((TextView) mia.findViewById(R.id.user_count)).getText().toString());
        click(mia.findViewById(R.id.user_name));
        assertEquals(UserHomePageActivity.class.getName(), next(a));
    }

    @Test
    public void emptyAndMissingResultsShowTheirStates() {
        HomeActivity home = home(0);
        // With no live rooms seeded, the live tab shows its no-data string.
        waitFor(() -> shows(home, home.getString(R.string.str_live_no_data1)));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_content)).setText("nobody");
        waitFor(() -> shows(search, search.getString(R.string.nodate_user)));
        // The empty search state is clicked to show it opens no screen.
        click(text(search, search.getString(R.string.nodate_user)));
        assertEquals(null, next(search));
        start(DecorationDetailActivity.class, "key_look", look("999"));
        // A look id the stub does not hold gives a "Not found" toast.
        waitFor(() -> "Not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentOver140CharactersIsRefused() {
        ChatRoomActivity a = start(ChatRoomActivity.class, "key_look", look("101"));
        waitFor(() -> shows(a, "Nice!"));
        ((EditText) a.findViewById(R.id.comment_input_view)).setText(new String(new char[141]).replace('\0', 'x'));
        click(a.findViewById(R.id.comment_submit));
        // The refusal toast names the 140 limit, and no comment/create request is sent.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("140"));
        assertTrue(server.received().stream().noneMatch(r -> r.getString("path").equals("comment/create")));
    }

    @Test
    public void j22OwnProfileOpensFromTheAccountTab() {
        HomeActivity a = home(4);
        // The account tab builds its header after loading, so the wait comes before the click.
        waitFor(() -> a.findViewById(R.id.header_layout) != null);
        click(a.findViewById(R.id.header_layout));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), page.getComponent().getClassName());
        UserHomePageActivity own = Robolectric.buildActivity(UserHomePageActivity.class, page).setup().get();
        // The page loads the signed-in account's own profile.
        waitFor(() -> shows(own, "Demo"));
        // Own page: the follow and letter buttons stay hidden with their status row; the edit button shows.
        assertFalse(own.findViewById(R.id.id_att_layout).isShown() || own.findViewById(R.id.id_private_letter_layout).isShown());
        assertTrue(own.findViewById(R.id.id_edit_info_tv).isShown());
    }

    @Test
    public void j22UserHomeShowsTheProfileAndFollows() {
        // Two lives by aid 2 are seeded; the first is listed first and the second, "Old live", is
        // read from row 1.
        server.seed("{\"live\":[{\"id\":\"511\",\"aid\":\"2\",\"intro\":\"Lin live\",\"image_url\":\"\"},{\"id\":\"512\",\"aid\":\"2\",\"intro\":\"Old live\",\"image_url\":\"\"}]}");
        record("account", "2").put("intro", "Hello from Lin");
        UserHomePageActivity a = userHome();
        waitFor(() -> shows(a, "Lin live") && shows(a, "Hello from Lin"));
        assertTrue(shows(a, "MEN"));
        // The lives list is found two parents up from the first live's title text.
        RecyclerView lives = (RecyclerView) text(a, "Lin live").getParent().getParent();
        assertEquals("Old live", ((TextView) row(a, lives, 1).findViewById(R.id.tv_live_title)).getText().toString());
        // The list is scrolled back to its start so the first live can be clicked later.
        lives.scrollToPosition(0);
        // An ordinary user's info tab: the personal rows, not the supplier's store rows or the buyer's level.
        assertTrue(a.findViewById(R.id.id_gender_value_tv).isShown() && a.findViewById(R.id.id_height_value_tv).isShown());
        // Each of the three supplier and buyer rows must be hidden for an ordinary user.
        for (int row : new int[] {R.id.id_store_name_value, R.id.id_store_address_value, R.id.id_buyer_level_value}) assertFalse(a.findViewById(row).isShown());
        // The look image must be laid out and visible before it can be clicked.
        waitFor(() -> views(a).contains(a.findViewById(R.id.content_iv)));
        click(a.findViewById(R.id.content_iv));
        Intent look = shadowOf(a).getNextStartedActivity();
        // The user's look 102 is passed whole as the "key_look" extra.
        assertEquals("102", ((Look) look.getSerializableExtra("key_look")).getId());
        click(text(a, "Lin live"));
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(NewLiveActivity.class.getName(), live.getComponent().getClassName());
        // The live screen gets the live id under "intent_key_id", not under "id" as from the live
        // tab.
        assertEquals("511", live.getStringExtra("intent_key_id"));
        click(a.findViewById(R.id.id_att_layout));
        // Following sets the stored follow flag to 1 and raises fans_count from 0 to 1.
        waitFor(() -> record("account", "2").getIntValue("follow") == 1 && record("account", "2").getIntValue("fans_count") == 1);
        click(a.findViewById(R.id.id_fans_count_layout));
        AccountFollowActivity fans = Robolectric.buildActivity(AccountFollowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The fans list now holds the signed-in account, and the header shows one fan.
        waitFor(() -> shows(fans, "Demo") && shows(fans, "粉丝 1"));
        click(a.findViewById(R.id.id_follow_count_layout));
        AccountFollowActivity follows = Robolectric.buildActivity(AccountFollowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The user follows nobody, so the follows list shows its empty text.
        waitFor(() -> shows(follows, "他还没有关注任何人"));
        click(a.findViewById(R.id.id_private_letter_layout));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("2", chat.getStringExtra("key_user_id"));
        // Building the chat screen from the started intent shows it sets up with the user id
        // extra.
        Robolectric.buildActivity(ChatDetailActivity.class, chat).setup();
    }

    @Test
    public void unfollowAsksFirstAndCancelKeepsTheFollow() {
        // Both the account record and the look's embedded account are marked followed, so the
        // detail page opens in the followed state.
        record("account", "2").put("follow", 1);
        record("look", "102").getJSONObject("account").put("follow", 1);
        DecorationDetailActivity a = start(DecorationDetailActivity.class, "key_look", look("102"));
        waitFor(() -> a.findViewById(R.id.like_btn).hasOnClickListeners());
        click(a.findViewById(R.id.follow_btn));
        // Cancelling the unfollow dialog must leave the follow in place.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        click(a.findViewById(R.id.follow_btn));
        // Two clicks in and still no account/follow request, so opening the dialog sends nothing.
        assertTrue(server.received().stream().noneMatch(r -> r.getString("path").equals("account/follow")));
        // Only the dialog's stop button sends the unfollow, setting the stored flag back to 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.stop_follow_btn));
        waitFor(() -> record("account", "2").getIntValue("follow") == 0);
    }
}
