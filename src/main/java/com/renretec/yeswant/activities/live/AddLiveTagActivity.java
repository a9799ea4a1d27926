/*
 * Lets the user build a set of at most five tags in a tag cloud, picking from a history/hot list
 * or from server suggestions typed into a floating search layer. onCreate binds the views,
 * registers with EventBus, seeds the cloud with the intent's tags and installs a text watcher that
 * cancels the pending search and starts a new one on each edit. Picks from either list go through
 * addTag, which enforces the limit and rejects blank or duplicate names. Each button handler first
 * passes isClickAllowed, whose shared clickLocked flag blocks further clicks for 500 ms.
 * Completing posts an AddLiveTagEvent carrying the cloud's tags, then finishes.
 */
package com.renretec.yeswant.activities.live;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddLiveTagEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.mystyle.LiveMyStyleAddBrandAdapter;
import com.renretec.yeswant.views.adapters.post.LiveHistoryAndHotTagsAdapter;
import com.renretec.yeswant.views.post.PostTagCloudView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddLiveTagActivity extends BaseActivity {
	
	/** Tags listed in tag-cloud region */
	@InjectView(R.id.tag_cloud_view) PostTagCloudView tagCloudView;
	
	/** History and hot tags' recyclerview */
	@InjectView(R.id.history_hot_tags_rv) RecyclerView historyHotTagsRV;
	
	/** Complete add tags */
	@InjectView(R.id.complete_add_tags) TextView completeAddTagsView;

	/** Tag search result layer */
	@InjectView(R.id.floating_layer) View floatingLayer;
	
	/** Search bar */
	@InjectView(R.id.search_bar) View searchBar;

	/** Floating search bar */
	@InjectView(R.id.floating_search_bar_edittext) EditText floatingSearchBarET;
	
	/** Suggest tags recyclerview */
	@InjectView(R.id.suggest_tags_rv)
	RecyclerView suggestTagsRV;
	
	/**
	 * Backing list of suggestTagsAdapter. The search callback rewrites it, and item clicks index
	 * into it, so positions must match what the adapter shows.
	 */
	List<Tag> suggestTags = new ArrayList<>();

	List<Tag> historyHotTags = new ArrayList<>();

	LiveMyStyleAddBrandAdapter suggestTagsAdapter;

	LiveHistoryAndHotTagsAdapter historyHotTagsAdapter;
	
	/**
	 * When non-null, completeAddTags hands it the cloud's tags before posting the event.
	 */
	OnTagsSelectedListener tagsSelectedListener;
	
	/**
	 * Latest search request, kept so that the next text change can cancel it.
	 */
	StringRequest searchRequest;
	
	/**
	 * Set by isClickAllowed and cleared by handler6 500 ms later.
	 */
	boolean clickLocked = false;
	
	/**
	 * Created with the current thread's looper, so the delayed unlock runs on the thread that
	 * built the activity.
	 */
	Handler handler6 = new Handler();

	/**
	 * Undoes the register call in onCreate, so the bus stops delivering ActivityFinishEvent to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_live_tag);
		// Must follow setContentView, because the injector looks the views up in the inflated
		// layout.
		ButterKnife.inject(this);

		// Registration makes onEventMainThread receive ActivityFinishEvent until onDestroy.
		EventBus.getDefault().register(this);

		MobclickAgent.onEvent(this, "add_live_tag");

		// Tags passed in by the intent
		List<Tag> tags = (List<Tag>)getIntent().getSerializableExtra(Tag.KEY_TAG);

		// history and hot tags
		List<Tag> historyHotTagList = new ArrayList<Tag>();

		// History/hot tags
		LinearLayoutManager llm = new LinearLayoutManager(this);
		historyHotTagsRV.setLayoutManager(llm);
		
		// Divider
		historyHotTagsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Leaves a 1 px gap under each row, so the background shows through as a divider.
				outRect.set(0, 0, 0, 1);
			}
		});
		
		historyHotTagsAdapter = new LiveHistoryAndHotTagsAdapter(this, historyHotTagList);
		historyHotTagsAdapter.setOnItemClickListener(new LiveHistoryAndHotTagsAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				Tag tag = historyHotTags.get(position);
				// The tag may still be refused by addTag.
				addTag(tag);
			}
		});
		
		historyHotTagsRV.setAdapter(historyHotTagsAdapter);
		
		completeAddTagsView.setBackgroundColor(getResources().getColor(R.color.yes_theme_green2));
		
		// Tag-cloud
		tagCloudView.setOnTagClickListener(new PostTagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(Tag tag, int position) {
				// Removing a tag frees a slot under the five-tag limit checked in addTag.
				tagCloudView.removeTag(position);
			}
		});
		
		
		// Suggest tags initialization
		final LinearLayoutManager suggestLlm = new LinearLayoutManager(this);
		suggestLlm.setOrientation(LinearLayoutManager.VERTICAL);
		suggestTagsRV.setLayoutManager(suggestLlm);
		
		// Hide keyboard when scroll down
		suggestTagsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls (positive dy) close the keyboard; scrolling up leaves it
				// open.
				if(dy > 0) {
					KeyBoardUtils.closeKeyboard(floatingSearchBarET, AddLiveTagActivity.this);
				}
			}
		});

		suggestTagsAdapter = new LiveMyStyleAddBrandAdapter(this, suggestTags);
		suggestTagsAdapter.setItemClickListener(new LiveMyStyleAddBrandAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Tag tag = suggestTags.get(position);
                addTag(tag);
            }
        });
		suggestTagsRV.setAdapter(suggestTagsAdapter);
		// The intent's tags count toward the five-tag limit.
		tagCloudView.addTags(tags);
		
		
		suggestTagsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				// Runs on notifyDataSetChanged, so an empty result or cleared text hides the list.
				if(suggestTagsAdapter.getItemCount() == 0) {
					suggestTagsRV.setVisibility(View.GONE);
				} else {
					suggestTagsRV.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Add live tag search listener
		floatingSearchBarET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

				// Cancelling the older request keeps a slow response for stale text from
				// overwriting newer suggestions.
				if(searchRequest != null) {
					searchRequest.cancel();
				}
				
				String keyword = "";
				if(charSequence != null) {
					keyword = charSequence.toString().trim();
				}
				// Blank or whitespace-only text clears the suggestions without any request, which
				// hides the list through the observer.
				if (TextUtils.isEmpty(keyword)) {
					suggestTags.clear();
					suggestTagsAdapter.notifyDataSetChanged();
				} else {
					searchRequest = ServerApiManager.getInstance().searchTags(keyword, new HttpManager.IResponseListener<List<Tag>>() {
						@Override
						public void onResult(List<Tag> responses, YesError error) {
							// On error, the previous suggestions are left as they were.
							if(null == error) {
								if(!ListUtil.isEmpty(responses)) {
									suggestTags.clear();
									// The field's current text is always offered first, so a
									// custom tag can be added. For example, typing "red" with
									// results [red dress, red shoes] gives [red, red dress, red
									// shoes].
									Tag tag = new Tag();
									tag.setName(floatingSearchBarET.getText().toString().trim());
									suggestTags.add(tag);
									suggestTags.addAll(responses);
								} else {
									// With no matches, the typed text is the only suggestion.
									Tag tag = new Tag();
                                    tag.setName(floatingSearchBarET.getText().toString().trim());
									suggestTags.clear();
                                    suggestTags.add(tag);
								}
								suggestTagsAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Checks run in order. The limit comes first, so a full cloud shows the dialog even for a
	 * blank or duplicate tag. Next, a null, empty or all-space name is rejected. Last, an exact,
	 * case-sensitive name match against the cloud's tags is rejected.
	 */
	private void addTag(Tag tag) {
        List<Tag> tagCloudList = tagCloudView.getTags();
        // With five tags already in the cloud, a sixth is refused.
        if (tagCloudList.size() >= 5) {
            showTagLimitDialog();
			return;
		}
		String tagStr = tag.getName();
		if(TextUtils.isEmpty(tagStr) || TextUtils.isEmpty(tagStr.trim())) {
			ToastUtil.show(this, getString(R.string.post_page_tag_cannot_be_null));
			return;
		}
		for (int i=0;i<tagCloudList.size();i++ ) {
			if(tagCloudList.get(i).getName().equals(tag.getName())) {
				ToastUtil.show(this, getString(R.string.limit_duplicated_tag));
				return;
			}
		}
		// Sets the status on the very object taken from the suggestion or history list, then adds
		// it to the cloud.
		tag.setStatus(true);
		tagCloudView.addTag(tag);
	}
	
	@Override
	public void onBackPressed() {
		// Back only closes the floating layer; super is never called, so back does nothing while
		// the layer is hidden.
		if(floatingLayer.isShown()) {
			hideFloatingLayer();
		}
	}

	void showFloatingLayer() {
		floatingLayer.setVisibility(View.VISIBLE);
		// Focus goes to the field before the keyboard is opened for it.
		floatingSearchBarET.requestFocus();
		KeyBoardUtils.openKeyboard(floatingSearchBarET, this);
	}

	
	void hideFloatingLayer() {
		KeyBoardUtils.closeKeyboard(floatingSearchBarET, this);
		floatingLayer.setVisibility(View.GONE);
		// Clearing the text fires the watcher, which cancels any pending search and empties the
		// suggestions, so the layer reopens blank.
		floatingSearchBarET.setText("");
	}
	
	@OnClick(R.id.floating_search_bar_cancel)
	public void onFloatingSearchBarCancelClick(View view) {
		if(isClickAllowed()) {
			hideFloatingLayer();
		}
	}
	
	@OnClick(R.id.floating_layer)
	public void onFloatingLayerClick(View view) {
		// Taps on the layer or on the suggestion list background only dismiss the keyboard.
		if(isClickAllowed()) {
			KeyBoardUtils.closeKeyboard(floatingSearchBarET, this);
		}
	}
	
	@OnClick(R.id.suggest_tags_rv)
	public void onSuggestTagsRecyclerViewClick(View view) {
		if(isClickAllowed()) {
			KeyBoardUtils.closeKeyboard(floatingSearchBarET, this);
		}
	}

	@OnClick(R.id.search_bar)
	public void onSearchBarClick(View view) {
		if(isClickAllowed()) {
			showFloatingLayer();
		}
	}

	@OnClick(R.id.cancel_add_tags)
	public void cancelAddTag(View view) {
		if(isClickAllowed()) {
			finish();
		}
	}

	/**
	 * The listener, if set, receives the cloud's list first; the same tags are then posted as an
	 * event for subscribers, and the screen finishes.
	 */
	@OnClick(R.id.complete_add_tags)
	public void completeAddTags(View view) {
		if(isClickAllowed()) {
			if (tagsSelectedListener != null) {
				MobclickAgent.onEvent(AddLiveTagActivity.this, "PUBLIST_TAG_FINISH");
				tagsSelectedListener.onTagsSelected(tagCloudView.getTags());
			}
			List<Tag> liveTags = tagCloudView.getTags();

			AddLiveTagEvent event = new AddLiveTagEvent(AddLiveTagEvent.Action.LIVETAG);
			event.setTags(liveTags);
			EventBus.getDefault().post(event);
			finish();
		}
	}
	
	/**
	 * Lets through at most one click every 500 ms.
	 */
	boolean isClickAllowed() {
		// The first call locks and schedules the unlock 500 ms later, and calls in that window
		// return false. For example, taps at 0 ms and 300 ms let only the first through, while a
		// tap at 600 ms passes again.
		boolean allowed = false;
		if(!clickLocked) {
			allowed = true;
			clickLocked = true;
			handler6.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 500);
		}
		return allowed;
	}

	/**
	 * Delivered on the main thread; a FINISH action posted from anywhere closes this screen.
	 */
	public void onEventMainThread(ActivityFinishEvent e) {
		if(e.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	/**
	 * Single-button dialog stating the tag limit; its button only dismisses it.
	 */
	private void showTagLimitDialog() {
		new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View button, int buttonId) {
				dismiss();
			}
		}).showSingleButton(getString(R.string.limit_live_tag),getResources().getString(R.string.confirm));
	}

	/**
	 * Callback for the chosen tags; completeAddTags calls it with the cloud's list.
	 */
	public interface OnTagsSelectedListener {
		public void onTagsSelected(List<Tag> tags);
	}
}
