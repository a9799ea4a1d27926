/*
 * Lets the user pick up to five tags for a live session. Tags passed in through the intent start
 * in the added panel. Hot tags fetched from the server fill the hot panel, minus any already
 * passed in. Tapping a tag moves it between the two panels. The search screen sends its picks back
 * as an event, and Complete posts the added panel's tags on the event bus and closes. The bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.renretec.yeswant.activities.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddLiveTagEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.live.LiveAddedTagView;
import com.renretec.yeswant.views.live.LiveHotTagView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAddLiveTagActivity extends BaseActivity implements View.OnClickListener,LiveAddedTagView.OnAddedTagClickListener,LiveHotTagView.OnHotTagClickListener{
	@InjectView(R.id.id_search_et)
	EditText mSearchEt;
	@InjectView(R.id.id_cancel_tv)
	TextView mCancelTv;
	@InjectView(R.id.id_complete_tv)
	TextView mCompleteTv;
	@InjectView(R.id.id_tags_layout)
	LiveHotTagView mHotTagsLayout;
	@InjectView(R.id.id_added_tag_layout)
	LiveAddedTagView mAddedTagsLayout;
	private List<Tag> hotTags = new ArrayList<Tag>();
	private List<Tag> addedTags = new ArrayList<Tag>();
	private List<Tag> initialTags = new ArrayList<Tag>();
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_live_tag);
		ButterKnife.inject(this);
		// Registered before any request, so search picks and finish events reach this screen while
		// it is open.
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(this, "add_live_tag");
		mCancelTv.setOnClickListener(this);
		mSearchEt.setOnClickListener(this);
		mCompleteTv.setOnClickListener(this);
		mHotTagsLayout.setOnHotTagClickListener(this);
		mAddedTagsLayout.setOnAddedTagClickListener(this);
		// Unchecked cast: the caller must put a List of Tag under Tag.KEY_TAG.
		initialTags =(List<Tag>)getIntent().getSerializableExtra(Tag.KEY_TAG);
		loadHotTags();
	}
	
	private void loadHotTags(){
		addRequest(ServerApiManager.getInstance().getTags("live", "hotTag", new HttpManager.IResponseListener<List<Tag>>() {
					@Override
					public void onResult(List<Tag> tags, YesError error) {
						if(error == null){
							for(Tag t:tags){
								// Relies on Tag.equals. For example, hot tags A, B and C with
								// initial tag B give a hot panel of A and C and an added panel of
								// B.
								if (!initialTags.contains(t)) {
									hotTags.add(t);
								}
							}
							// Only runs on success, so if the fetch fails the initial tags are not
							// shown either.
							addedTags.addAll(initialTags);
							mHotTagsLayout.addTags(hotTags);
							mAddedTagsLayout.addTags(addedTags);
						}else{
							Toast.makeText(NewAddLiveTagActivity.this, error.getErrorText(), Toast.LENGTH_LONG).show();
						}
					}
				}), 3);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.id_search_et){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
            }
            Intent intent = new Intent();
			// Hands the search screen the tags chosen so far. The list must really be serializable
			// to survive the intent.
			intent.putExtra(Tag.KEY_TAG, (Serializable)mAddedTagsLayout.getTags());
			intent.setClass(this, SearchLiveTagActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, 0);
		}else if(id == R.id.id_cancel_tv){
			finish();
		}else if(id== R.id.id_complete_tv){
			AddLiveTagEvent event = new AddLiveTagEvent(AddLiveTagEvent.Action.LIVETAG);
			// Reads the panel rather than addedTags, because later moves change only the panels.
			event.setTags(mAddedTagsLayout.getTags());
			EventBus.getDefault().post(event);
			finish();
		}
		
	}
	@Override
	public void onTagClick(Tag tag,int position) {
		// The limit counts the panel's child views. With five added tags, a sixth tap shows the
		// dialog and moves nothing.
		if(mAddedTagsLayout.getChildCount()>=5){
			showLimitDialog();
		}else{
			mHotTagsLayout.removeTag(position);
			mAddedTagsLayout.addTag(tag);
		}
	}
	@Override
	public void onTagClick2(Tag tag,int position) {
		mAddedTagsLayout.removeTag(position);
		// Tags that came from search are dropped rather than added to the hot panel.
		if (!tag.isSearchTag()) {
			mHotTagsLayout.addTag(tag);
		}
		
	}
	
	private void showLimitDialog() {
		new CommonDialog(this, new CommonDialog.OnClickListener() {

            @Override
            public void onButtonClick(View v, int position) {
                dismiss();
            }
        }).showSingleButton(getString(R.string.limit_live_tag), getResources().getString(R.string.confirm));

	}

	public void onEventMainThread(AddLiveTagEvent tagEvent) {
		// Only search picks are handled, so the LIVETAG event this screen posts itself is ignored
		// here. The same five-tag limit applies.
		if (tagEvent.getAction() == AddLiveTagEvent.Action.SEARCH_LIVETAG) {
			if (mAddedTagsLayout.getChildCount() >= 5) {
				showLimitDialog();
			} else {
				Tag tag = tagEvent.getTag();
				mAddedTagsLayout.addTag(tag);
			}
		}
	}
	
	public void onEventMainThread(ActivityFinishEvent event){
		// Lets another screen close this one by posting FINISH.
		if(event.getAction()==ActivityFinishEvent.Action.FINISH){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		hotTags.clear();
		addedTags.clear();
		initialTags.clear();
		hotTags = null;
		addedTags = null;
		initialTags =null;
	}

	
}
