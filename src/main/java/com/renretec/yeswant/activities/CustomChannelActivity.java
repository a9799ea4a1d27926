/*
 * Lets a user pick which tags appear as their channels and saves that choice per account in a
 * local database. onCreate sets up a draggable four-column grid of chosen tags. It loads the saved
 * choice from the database and the tag groups from the server. Clicking a group tag adds it to
 * channelTags, and the adapter is refreshed through the handler. Edits made in the adapter come
 * back through onTagsChanged, which recolours every group tag. Leaving the screen queues a task
 * that rewrites the account's rows and may post a RefreshEvent.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.mystyle.AddBrandActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.queue.YesTask;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.RefreshEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SetList;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.FullyGridLayoutManager;
import com.renretec.yeswant.views.ItemDragHelperCallback;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.adapters.ChannelAdapter;
import com.renretec.yeswant.views.adapters.CustomTagsAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the click listener for the edit, back and add-brand views and for every group tag text
 * view. It also receives the adapter's tag-change callbacks and EventBus events.
 */
public class CustomChannelActivity extends BaseActivity implements View.OnClickListener, ChannelAdapter.UpdateElementInterface{

	@InjectView(R.id.id_channel_recy)
	RecyclerView mRecyclerView;
	@InjectView(R.id.id_custom_tv_edit)
	TextView mTvEdit;
	@InjectView(R.id.id_element_layout)
	LinearLayout mElementLayout;
	@InjectView(R.id.id_custom_channel_back)
	ImageView mBackImg;
	@InjectView(R.id.id_add_brand_img)
	ImageView mAddBrandImg;

	private ChannelAdapter adapter;
	private FullyGridLayoutManager layoutManager;

	private DbHelper<TagInfo, Integer> tagDbHelper = new DbHelper<TagInfo, Integer>();
	/**
	 * Holds every tag of every loaded group, including those that go to a grid, so onTagsChanged
	 * can recolour them all.
	 */
	private List<Tag> groupTags = new SetList<Tag>();
	/**
	 * The selected channel tags, shared with the adapter. onTagsChanged may swap it for the
	 * adapter's own list.
	 */
	private List<Tag> channelTags = new SetList<Tag>();
	private JSONArray tagsJson = new JSONArray();
	private String accountId;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_custom_activity);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);

		context = this;
		mAddBrandImg.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		mTvEdit.setOnClickListener(this);

		layoutManager = new FullyGridLayoutManager(this, 4);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		layoutManager.setSmoothScrollbarEnabled(true);
		mRecyclerView.setLayoutManager(layoutManager);

		ItemDragHelperCallback callback = new ItemDragHelperCallback();
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);
		// The adapter gets the same ItemTouchHelper that is attached to the RecyclerView, which
		// links drag gestures to its items.
		adapter = new ChannelAdapter(this, helper, channelTags, mTvEdit);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new MyItemDecoration());
		adapter.setUpdateListener(this);

		// The account id is the key for the saved tags; users with no id share the rows stored
		// under "visitor".
		accountId = AccountManager.getInstance().getAccount().getAid();
		if (accountId == null)
			accountId = "visitor";

		// The adapter must exist before this call because loadSavedTags passes the list to it.
		loadSavedTags();
		loadTagGroups();

	}

	/**
	 * A REFRESH_CUSTOM_CHANNEL event marks the data as changed, so leaving the screen posts a
	 * refresh. It then reloads both the saved tags and the group views.
	 */
	public void onEventMainThread(RefreshEvent evt) {
		if(evt.getAction() == RefreshEvent.Action.REFRESH_CUSTOM_CHANNEL) {
			adapter.dataChanged = true;
			loadSavedTags();
			loadTagGroups();
		}
	}


	/**
	 * Turns the account's TagInfo rows into Tags and appends them to channelTags, then hands the
	 * list to the adapter. A database error is only printed, which leaves the list as it was.
	 */
	private void loadSavedTags() {
		try {
			List<TagInfo> tagInfos = tagDbHelper.queryWhereEq(TagInfo.class, "userId", accountId);
			Tag tag = null;
			for(TagInfo tagInfo : tagInfos){
				tag = new Tag();
				tag.setId(tagInfo.getId());
				tag.setName(tagInfo.getName());
				tag.setTag_type(tagInfo.getType());
				channelTags.add(tag);
			}

			adapter.setTags(channelTags);

		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	private void loadTagGroups() {

		// Clearing first keeps a reload from stacking a second copy of every group view.
		mElementLayout.removeAllViews();
		addRequest(ServerApiManager.getInstance().requestTagGroups("home", "groupTag", new HttpManager.IResponseListener<List<TagGroup>>() {

			@Override
			public void onResult(List<TagGroup> result, YesError error) {
				// On success the groups are added in server order, one view each. On error only a
				// toast is shown.
				if (error == null) {
					for (int i = 0; i < result.size(); i++) {
						addTagGroupView(result.get(i));
					}
				} else {

					ToastUtil.show(CustomChannelActivity.this, error.getErrorText());
				}

			}
		}), 5);
	}

	/**
	 * Inflates one group view showing its icon, its name and up to six tag text views, with any
	 * further tags in a grid, and appends it to mElementLayout. Each shown tag keeps its text view
	 * as its extra and the view keeps the tag, so clicks and recolouring can go either way.
	 */
	private void addTagGroupView(TagGroup tagsTitle) {

		View v = LayoutInflater.from(this).inflate(R.layout.custom_fragment_tags_item1, null);
		ImageView tagGroupIcon = (ImageView) v.findViewById(R.id.tag_group_icon);
		TextView tagGroupName = (TextView) v.findViewById(R.id.tag_group_name);
		TextView tagName1 = (TextView) v.findViewById(R.id.tag_name1);
		TextView tagName2 = (TextView) v.findViewById(R.id.tag_name2);
		TextView tagName3 = (TextView) v.findViewById(R.id.tag_name3);
		TextView tagName4 = (TextView) v.findViewById(R.id.tag_name4);
		TextView tagName5 = (TextView) v.findViewById(R.id.tag_name5);
		TextView tagName6 = (TextView) v.findViewById(R.id.tag_name6);
		NoScrollGridView gridView = (NoScrollGridView) v.findViewById(R.id.grid_view);

		ImageUtil.getInstance().displayImage(tagsTitle.getImage_url(), tagGroupIcon, DensityUtils.dpToPx(this, 33.0F), DensityUtils.dpToPx(this, 33.0F), 2,
				ImageUtil.DEFAULT_OPTIONS);

		tagGroupName.setText(tagsTitle.getName());

		List<Tag> tags = tagsTitle.getTags();
		groupTags.addAll(tags);

		// With six or fewer tags the grid is hidden and the first tags.size() text views are
		// filled; the rest become INVISIBLE, so they still take space. With zero tags no case
		// matches, and the text views keep whatever the layout gives them.
		if (tags.size() <= 6) {
			gridView.setVisibility(View.GONE);
			switch (tags.size()) {
				case 1:
					Tag tag = tags.get(0);
					tagName1.setText(tag.getName());
					tagName2.setVisibility(View.INVISIBLE);
					tagName3.setVisibility(View.INVISIBLE);
					tagName4.setVisibility(View.INVISIBLE);
					tagName5.setVisibility(View.INVISIBLE);
					tagName6.setVisibility(View.INVISIBLE);
					tagName1.setOnClickListener(this);
					tag.setExtra(tagName1);
					tagName1.setTag(tag);
					updateTagStyle(tag);
					break;
				case 2:
					Tag tag1 = tags.get(0);
					Tag tag2 = tags.get(1);
					tagName1.setText(tag1.getName());
					tagName2.setText(tag2.getName());
					tagName3.setVisibility(View.INVISIBLE);
					tagName4.setVisibility(View.INVISIBLE);
					tagName5.setVisibility(View.INVISIBLE);
					tagName6.setVisibility(View.INVISIBLE);
					tagName1.setOnClickListener(this);
					tagName2.setOnClickListener(this);
					tag1.setExtra(tagName1);
					tag2.setExtra(tagName2);
					tagName1.setTag(tag1);
					tagName2.setTag(tag2);
					updateTagStyle(tag1);
					updateTagStyle(tag2);
					break;
				case 3:
					Tag tag4 = tags.get(0);
					Tag tag5 = tags.get(1);
					Tag tag6 = tags.get(2);
					tagName1.setText(tag4.getName());
					tagName2.setText(tag5.getName());
					tagName3.setText(tag6.getName());
					tagName4.setVisibility(View.INVISIBLE);
					tagName5.setVisibility(View.INVISIBLE);
					tagName6.setVisibility(View.INVISIBLE);
					tagName1.setOnClickListener(this);
					tagName2.setOnClickListener(this);
					tagName3.setOnClickListener(this);
					tag4.setExtra(tagName1);
					tag5.setExtra(tagName2);
					tag6.setExtra(tagName3);
					tagName1.setTag(tag4);
					tagName2.setTag(tag5);
					tagName3.setTag(tag6);
					updateTagStyle(tag4);
					updateTagStyle(tag5);
					updateTagStyle(tag6);
					break;
				case 4:
					Tag tag7 = tags.get(0);
					Tag tag8 = tags.get(1);
					Tag tag9 = tags.get(2);
					Tag tag10 = tags.get(3);
					tagName1.setText(tag7.getName());
					tagName2.setText(tag8.getName());
					tagName3.setText(tag9.getName());
					tagName4.setText(tag10.getName());
					tagName5.setVisibility(View.INVISIBLE);
					tagName6.setVisibility(View.INVISIBLE);
					tagName1.setOnClickListener(this);
					tagName2.setOnClickListener(this);
					tagName3.setOnClickListener(this);
					tagName4.setOnClickListener(this);
					tag7.setExtra(tagName1);
					tag8.setExtra(tagName2);
					tag9.setExtra(tagName3);
					tag10.setExtra(tagName4);
					tagName1.setTag(tag7);
					tagName2.setTag(tag8);
					tagName3.setTag(tag9);
					tagName4.setTag(tag10);
					updateTagStyle(tag7);
					updateTagStyle(tag8);
					updateTagStyle(tag9);
					updateTagStyle(tag10);
					break;
				case 5:
					Tag tag11 = tags.get(0);
					Tag tag12 = tags.get(1);
					Tag tag13 = tags.get(2);
					Tag tag14 = tags.get(3);
					Tag tag15 = tags.get(4);
					tagName1.setText(tag11.getName());
					tagName2.setText(tag12.getName());
					tagName3.setText(tag13.getName());
					tagName4.setText(tag14.getName());
					tagName5.setText(tag15.getName());
					tagName6.setVisibility(View.INVISIBLE);
					tagName1.setOnClickListener(this);
					tagName2.setOnClickListener(this);
					tagName3.setOnClickListener(this);
					tagName4.setOnClickListener(this);
					tagName5.setOnClickListener(this);
					tag11.setExtra(tagName1);
					tag12.setExtra(tagName2);
					tag13.setExtra(tagName3);
					tag14.setExtra(tagName4);
					tag15.setExtra(tagName5);
					tagName1.setTag(tag11);
					tagName2.setTag(tag12);
					tagName3.setTag(tag13);
					tagName4.setTag(tag14);
					tagName5.setTag(tag15);
					updateTagStyle(tag11);
					updateTagStyle(tag12);
					updateTagStyle(tag13);
					updateTagStyle(tag14);
					updateTagStyle(tag15);
					break;
				case 6:
					Tag tag16 = tags.get(0);
					Tag tag17 = tags.get(1);
					Tag tag18 = tags.get(2);
					Tag tag19 = tags.get(3);
					Tag tag20 = tags.get(4);
					Tag tag21 = tags.get(5);
					tagName1.setText(tag16.getName());
					tagName2.setText(tag17.getName());
					tagName3.setText(tag18.getName());
					tagName4.setText(tag19.getName());
					tagName5.setText(tag20.getName());
					tagName6.setText(tag21.getName());
					tagName1.setOnClickListener(this);
					tagName2.setOnClickListener(this);
					tagName3.setOnClickListener(this);
					tagName4.setOnClickListener(this);
					tagName5.setOnClickListener(this);
					tagName6.setOnClickListener(this);
					tag16.setExtra(tagName1);
					tag17.setExtra(tagName2);
					tag18.setExtra(tagName3);
					tag19.setExtra(tagName4);
					tag20.setExtra(tagName5);
					tag21.setExtra(tagName6);
					tagName1.setTag(tag16);
					tagName2.setTag(tag17);
					tagName3.setTag(tag18);
					tagName4.setTag(tag19);
					tagName5.setTag(tag20);
					tagName6.setTag(tag21);
					updateTagStyle(tag16);
					updateTagStyle(tag17);
					updateTagStyle(tag18);
					updateTagStyle(tag19);
					updateTagStyle(tag20);
					updateTagStyle(tag21);
					break;
			}

		} else {

			Tag tag1 = tags.get(0);
			Tag tag2 = tags.get(1);
			Tag tag3 = tags.get(2);
			Tag tag4 = tags.get(3);
			Tag tag5 = tags.get(4);
			Tag tag6 = tags.get(5);
			tagName1.setText(tag1.getName());
			tagName2.setText(tag2.getName());
			tagName3.setText(tag3.getName());
			tagName4.setText(tag4.getName());
			tagName5.setText(tag5.getName());
			tagName6.setText(tag6.getName());
			tagName1.setOnClickListener(this);
			tagName2.setOnClickListener(this);
			tagName3.setOnClickListener(this);
			tagName4.setOnClickListener(this);
			tagName5.setOnClickListener(this);
			tagName6.setOnClickListener(this);

			tag1.setExtra(tagName1);
			tag2.setExtra(tagName2);
			tag3.setExtra(tagName3);
			tag4.setExtra(tagName4);
			tag5.setExtra(tagName5);
			tag6.setExtra(tagName6);
			tagName1.setTag(tag1);
			tagName2.setTag(tag2);
			tagName3.setTag(tag3);
			tagName4.setTag(tag4);
			tagName5.setTag(tag5);
			tagName6.setTag(tag6);

			// the first six tags are shown in the fixed text views, the rest go to the grid
			tags.remove(tag1);
			tags.remove(tag2);
			tags.remove(tag3);
			tags.remove(tag4);
			tags.remove(tag5);
			tags.remove(tag6);

			updateTagStyle(tag1);
			updateTagStyle(tag2);
			updateTagStyle(tag3);
			updateTagStyle(tag4);
			updateTagStyle(tag5);
			updateTagStyle(tag6);

			if (!ListUtil.isEmpty(tags)) {
				gridView.setVisibility(View.VISIBLE);

				// The grid adapter gets channelTags so it can show which grid tags are already
				// chosen.
				final CustomTagsAdapter tagsAdapter = new CustomTagsAdapter(this, tags);
				tagsAdapter.setSelectedTags(channelTags);
				gridView.setAdapter(tagsAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Tag tag = (Tag) parent.getItemAtPosition(position);
						// Grid tags get their text view as extra only when they are clicked. Until
						// then onTagsChanged skips them because their extra is null.
						tag.setExtra((TextView) view);
						addChannelTag(tag);
						tagsAdapter.setSelectedTags(channelTags);
						tagsAdapter.notifyDataSetChanged();
					}

				});
			} else {
				gridView.setVisibility(View.GONE);
			}
		}

		mElementLayout.addView(v);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.id_custom_tv_edit){
			MobclickAgent.onEvent(context, "edit_tag_button");
			// Pressing edit while in edit mode saves the current list before toggling out of it.
			if(adapter.editMode)
				saveTagsToDb();

			adapter.toggleEditMode();

		}else if(id == R.id.id_custom_channel_back){
			onBackPressed();
		}else if(id == R.id.id_add_brand_img){
			MobclickAgent.onEvent(context, "custom_channel_add_brand");
			List<Brand> brands = new ArrayList<Brand>();
			Brand brand = new Brand();
			brand.setId("0");
			brand.setName("");
			brands.add(brand);
			Intent intent = new Intent(this,AddBrandActivity.class);
			intent.putExtra("KEY_BRAND", (Serializable) brands);
			startActivity(intent);
		}else{
			MobclickAgent.onEvent(context, "custom_channel_add_tag");
			Tag tag = (Tag) view.getTag();
			addChannelTag(tag);
			updateTagStyle(tag);
		}

	}

	/**
	 * Requires the tag's extra to be its TextView. Chosen tags get white text on the tag colour;
	 * other tags get tag-coloured text on the background colour.
	 */
	private void updateTagStyle(Tag t) {
		TextView textView = (TextView) t.getExtra();
		if (channelTags.contains(t)) {
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setBackgroundColor(getResources().getColor(R.color.custom_channel_tag_tv_color));
		} else {
			textView.setTextColor(getResources().getColor(R.color.custom_channel_tag_tv_color));
			textView.setBackgroundColor(getResources().getColor(R.color.custom_channel_tag_bg_color));
		}
	}

	private void addChannelTag(Tag t) {
		channelTags.add(t);
		refreshAdapter();
	}

	/**
	 * Runs through the handler, so the adapter sees the list on a later pass of the message loop.
	 * It marks dataChanged so leaving the screen posts a refresh.
	 */
	private void refreshAdapter() {
		handler.post(new Runnable() {
			public void run() {
				adapter.setTags(channelTags);
				adapter.dataChanged = true;
			}
		});
	}

	/**
	 * Takes over the adapter's list as channelTags, then recolours every group tag that has a text
	 * view against that list.
	 */
	@Override
	public void onTagsChanged(List<Tag> channelTags) {
		this.channelTags = channelTags;
		handler.post(new Runnable() {
			public void run() {
				for (int i = 0; i < groupTags.size(); i++) {
					Tag tag = groupTags.get(i);
					TextView tv = (TextView) tag.getExtra();
					if (tv != null) {
						if (CustomChannelActivity.this.channelTags.contains(tag)) {
							tv.setTextColor(getResources().getColor(R.color.white));
							tv.setBackgroundColor(getResources().getColor(R.color.custom_channel_tag_tv_color));
						} else {
							tv.setTextColor(getResources().getColor(R.color.custom_channel_tag_tv_color));
							tv.setBackgroundColor(getResources().getColor(R.color.custom_channel_tag_bg_color));
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "custom_channel_back");
		// The save is only queued, so finish runs at once and does not wait for the database.
		saveChannelsAndFinish();
		finish();
	}

	/**
	 * Copies the list before queuing, so later changes to channelTags do not reach the saved rows.
	 * The RefreshEvent is posted only if dataChanged was set by a reload, an added tag or an edit.
	 */
	private void saveChannelsAndFinish() {
		final List<Tag> tags = new ArrayList<Tag>(channelTags);
		final DbHelper<TagInfo, Integer> dbHelper = tagDbHelper;
		YesQueue.getInstance().add(new YesTask() {
			@Override
			public void execute() {
				saveTagsToDb(dbHelper, tags);
				if(adapter.dataChanged)
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.REFRESH));
			}
		});

	}

	private void saveTagsToDb(){
		saveTagsToDb(tagDbHelper, channelTags);
	}

	/**
	 * Deletes every row for accountId and then writes one row per tag in list order, so the table
	 * ends up matching the list. Type "B" is kept and any other type, null included, is stored as
	 * "T". A failure is only printed.
	 */
	private void saveTagsToDb(DbHelper<TagInfo, Integer> dbHelper, List<Tag> tags){

		List<TagInfo> tagInfos = new SetList<TagInfo>();

		try {
			List<TagInfo> tagInfoList = dbHelper.queryWhereEq(TagInfo.class, "userId", accountId);
			dbHelper.deleteAll(tagInfoList);

			TagInfo tagInfo = null;
			for(Tag tag : tags){
				tagInfo = new TagInfo();
				tagInfo.setId(tag.getId());
				tagInfo.setName(tag.getName());
				tagInfo.setUserId(accountId);
				if("B".equals(tag.getTag_type()))tagInfo.setType("B");
				else
					tagInfo.setType("T");
				tagInfos.add(tagInfo);
			}
			dbHelper.createOrUpdateAll(tagInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A FINISH event closes this screen without going through onBackPressed, so nothing is saved
	 * on that path.
	 */
	public void onEventMainThread(ActivityFinishEvent evt) {
		if (evt.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}


	/**
	 * Fields are set to null after unregistering. A queued save uses its own copy of the tags and
	 * the database helper, so it is not affected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		groupTags.clear();
		channelTags.clear();
		groupTags = null;
		channelTags = null;
		tagDbHelper = null;
		tagsJson = null;
	}

	/**
	 * Adds half the spacing above and below each item and half of 9 dp on each side, so two
	 * neighbours together make the full gap. For example, where 9 dp is 27 px, 27 >> 1 gives 13 px
	 * per side and 26 px between items.
	 */
	class MyItemDecoration extends RecyclerView.ItemDecoration{
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int topBottom = layoutManager.spacing >> 1;
			int leftRight = DensityUtils.dpToPx(context, 9.0F)>>1;
			outRect.top = topBottom;
			outRect.bottom = topBottom;
			outRect.left = leftRight;
			outRect.right = leftRight;
		}
	}

}
