/*
 * Lets the user publish a photo look under a chosen gender category with tags. onCreate takes the
 * look and photo bitmap from the arguments. onCreateView binds views, highlights the current
 * gender, fades the top bar with scrolling and loads tag groups from the server into the tag
 * layout. Tags chosen inline or in a pushed AddTagFragment end up in selectedTags, whose names are
 * shown in the add-tag text. Posting turns tags and the look's items into JSON strings, uploads
 * them with the bitmap bytes and gender, and finishes the activity on success, while
 * tryAcquireClick's 500 ms lock guards back, post and add-tag clicks against repeats.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.post.CategoryLabelLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFragment extends BaseFragment implements View.OnClickListener{
	public static int pageSize = 5;

	Look look;
	Bitmap photoBitmap;
	View rootView;
	@InjectView(R.id.scrollview) ObservableScrollView mScrollView;
	@InjectView(R.id.top_bar_bg) View topBarBg;
	@InjectView(R.id.top_bar) View topBarView;
	@InjectView(R.id.top_bar_title) TextView topBarTitle;
	@InjectView(R.id.right_tv) View rightTv;
	@InjectView(R.id.left_btn) View leftBtn;
	@InjectView(R.id.post_page_bg) ImageView postImgBGView;
	@InjectView(R.id.decoration_img) ImageView decorationImgView;
	@InjectView(R.id.choose_role_view) TextView chooseRoleTV;
	@InjectView(R.id.post) TextView post;
	@InjectView(R.id.add_tag_tv) TextView addTagTV;
	@InjectView(R.id.tags_layout) CategoryLabelLinearLayout tagsLayout;
	@InjectView(R.id.women_btn) TextView womenBtn;
	@InjectView(R.id.men_btn) TextView menBtn;
	@InjectView(R.id.kids_btn) TextView kidsBtn;

	TagGroup hotTagGroup;
	/**
	 * Starts as WOMEN and onClick only ever sets MEN or KIDS, so it is never empty in the shown
	 * code and onCreateView takes the highlighting branch.
	 */
	String gender = "WOMEN";
	List<TagGroup> groupTags = new ArrayList<>();
	/**
	 * The same instance is handed to tagsLayout and to AddTagFragment's arguments; the
	 * tag-selection listener clears and refills it in place instead of reassigning it.
	 */
	ArrayList<Tag> selectedTags = new ArrayList<>();

	Handler handler = new Handler();
	/**
	 * Set by tryAcquireClick and cleared by the runnable it posts 500 ms later.
	 */
	boolean clickLocked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments carrying "key_look" and "post_photo_bitmap"; without a bundle
		// getArguments returns null and this line fails.
		Bundle bundle = getArguments();
		look = (Look) bundle.getSerializable("key_look");
		photoBitmap = bundle.getParcelable("post_photo_bitmap");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_post, null);
		// An empty click listener makes the root clickable, so taps on blank areas are consumed
		// here instead of reaching views underneath.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Binding must come before every view access below.
		ButterKnife.inject(this, rootView);
		
		tagsLayout.setBackgroundColor((Color.parseColor("#EDEEEF")));
		
		// The bar itself stays transparent; its visible background is topBarBg, whose alpha the
		// scroll listener drives.
		topBarView.setBackgroundColor(Color.parseColor("#00000000"));
		topBarTitle.setVisibility(View.GONE);
		rightTv.setVisibility(View.GONE);
		leftBtn.setVisibility(View.VISIBLE);
		
		postImgBGView.setImageBitmap(photoBitmap);
		decorationImgView.setImageBitmap(photoBitmap);
		if(!TextUtils.isEmpty(gender)){
			if("WOMEN".equals(gender)){
				womenBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
			}else if("MEN".equals(gender)){
				menBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
				
			}else if("KIDS".equals(gender)){
				kidsBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
				
			}
			post.setEnabled(true);
			post.setTextColor(Color.parseColor("#101010"));
			post.setBackgroundColor(Color.parseColor("#00ffb3"));
		}else{
			post.setEnabled(false);
		}
		womenBtn.setOnClickListener(this );
		menBtn.setOnClickListener(this);
		kidsBtn.setOnClickListener(this);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) womenBtn.getLayoutParams();
		// The three buttons share the screen width minus 40 dp; a 1080 px screen at density 3
		// gives (1080 - 120) / 3 = 320 px each, 120 px tall.
		params.width = (ApplicationManager.getInstance().getScreenWidth()-DensityUtils.dip2px(getActivity(), 40))/3;
		params.height = DensityUtils.dip2px(getActivity(), 40);
		
		// The same params object goes to all three buttons, so they share one width and height.
		womenBtn.setLayoutParams(params);
		kidsBtn.setLayoutParams(params);
		menBtn.setLayoutParams(params);
		
		
		topBarBg.setAlpha(0.0f);
		mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
					int oldX, int oldY) {
				// fade the top bar background in while scrolling over the header
				float percentage = y * 1.0f / (DensityUtils.dip2px(getContext(), 190) - topBarView.getHeight()) * 1.0f;
				if(percentage >= 1 ){
					percentage = 1;
				}
				// A negative y gives a negative ratio, clamped to 0 here.
				if(percentage < 0){
					percentage = 0;
				}
				
				topBarBg.setAlpha(percentage);
			}
		});
		
		// The text is filled before the layout gets the list, and the listener keeps it current
		// whenever tags are toggled inline.
		refreshTagText();
		tagsLayout.setSelectedTags(selectedTags);
		tagsLayout.setOnTagChanedListener(new CategoryLabelLinearLayout.OnTagChangedListener() {

			@Override
			public void onTagChanged() {
				refreshTagText();
			}
		});
		// Runs last because its response callback calls tagsLayout.setGroups, which needs the
		// bound layout.
		loadTagGroups();
		return rootView;
	}
	
	@OnClick(R.id.left_btn)
	public void responseBackClick(){
		if(tryAcquireClick()){
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Shows a loading dialog and fetches tag groups; on success tagsLayout gets the hot group (if
	 * any) as its first list and the regular groups as its second.
	 */
	private void loadTagGroups() {
		showLoadingDialog(true, null);
		addRequest(ServerApiManager.getInstance().getPostTagGroups(new HttpManager.IResponseListener<String>() {
			@Override
			public void onResult(String s, YesError yesError) {
				dismissLoadingDialog();
				// When isNotFromCache holds, the error text is toasted and nothing is parsed.
				if(VolleyYesError.isNotFromCache(yesError)) {
					ToastUtil.show(getActivity(), yesError.getErrorText());
				} else {
					JSONObject data;
					try {
						data = new JSONObject(s);
						List<TagGroup> tempTagGroups = new ArrayList<>();
						if(data.has("hotTag")) {
							String hotStr = data.getString("hotTag");
							hotTagGroup = JSON.parseObject(hotStr, TagGroup.class);
							// A null parse result is left out, so tempTagGroups holds zero or one
							// group.
							if(hotTagGroup != null) {
								tempTagGroups.add(hotTagGroup);
							}
						}
						if(data.has("groupTag")) {
							String groupStr = data.getString("groupTag");
							// Without a groupTag key, groupTags keeps its earlier value, initially
							// an empty list.
							groupTags = JSON.parseArray(groupStr, TagGroup.class);
						}
						tagsLayout.setGroups(tempTagGroups, groupTags);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}), 5);
	}
	
	@OnClick(R.id.post)
	public void onPost(View view){
		if(tryAcquireClick()) {
			MobclickAgent.onEvent(getActivity(),"PUBLISH_CLICK_FINISH");
			if(!post.isEnabled()){
				ToastUtil.show(getActivity(), "请选择搭配人物的性别");
			}
			showLoadingDialog(false, null);
			publish();
		}
	}
	
	/**
	 * Tags become a JSON array of names, such as ["a","b"], or "" when none are selected.
	 */
	void publish() {
		JSONArray tagsArray = new JSONArray();
		for(Tag tag : selectedTags) {
			tagsArray.put(tag.getName());
		}
		String tagsParam = tagsArray.length() > 0 ? tagsArray.toString() : "";
		
		JSONArray itemsArray = new JSONArray();
		try {
			// Each item becomes an object with id, x, y, type and orientation; a JSONException
			// ends the loop, and the items added before it are still sent.
			if(!ListUtil.isEmpty(look.getItems())) {
				for(Item item : look.getItems()) {
					JSONObject objectItem = new JSONObject();
					objectItem.put("id", item.getId());
					objectItem.put("x", item.getX());
					objectItem.put("y", item.getY());
					objectItem.put("type", item.getType());
					objectItem.put("orientation", item.getOrientation());
					itemsArray.put(objectItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array yields "" rather than "[]", matching the tags parameter.
		String itemsParam = itemsArray.length() > 0 ? itemsArray.toString() : "";
		
		byte[] bitmap = ImageTools.bitmapToBytes(photoBitmap);
		ServerApiManager.getInstance().postLook(gender, bitmap, itemsParam, tagsParam, new HttpManager.IResponseListener<Look>() {
			@Override
			public void onResult(Look look, YesError yesError) {
				if(yesError != null) {
					ToastUtil.show(getActivity(), yesError.getErrorText());
				} else {
					// getString needs the fragment attached, so a fixed text is used if the result
					// arrives after detaching.
					String successNotice = isAdded() ? getString(R.string.post_successed) : "发布成功";
					ToastUtil.show(getActivity(), successNotice);
					if(getActivity() != null) {
						getActivity().finish();
					}
				}
				// The dialog is dismissed after either outcome.
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Shows the prompt when no tags are selected; otherwise names are joined with " / ", so tags
	 * A, B, C read "A / B / C", with the counter i skipping the separator after the last.
	 */
	void refreshTagText() {
		if(ListUtil.isEmpty(selectedTags)) {
			addTagTV.setText(getString(R.string.click_to_add_tags));
		} else {
			StringBuilder builder = new StringBuilder();
			int i = 0;
			for(Tag sTag : selectedTags) {
				i++;
				String tagName = sTag.getName();
				builder.append(tagName);
				if(i != selectedTags.size()) {
					builder.append(" / ");
				}
			}
			addTagTV.setText(builder.toString());
		}
	}
	
	@OnClick(R.id.add_tag_tv)
	public void responseAddTagClick(View view) {
		if(tryAcquireClick()) {
			MobclickAgent.onEvent(getActivity(), "PUBLISH_TAG_ADD");
			AddTagFragment addTagFragment = new AddTagFragment();
			// Existing tags travel to AddTagFragment under "tags"; with none, no arguments are
			// set.
			if(!ListUtil.isEmpty(selectedTags)) {
				Bundle savedBundle = new Bundle();
				savedBundle.putSerializable("tags", selectedTags);
				addTagFragment.setArguments(savedBundle);
			}
			addTagFragment.setOnTagsSelectedListener(new AddTagFragment.OnTagsSelectedListener() {
				@Override
				public void onTagsSelected(List<Tag> tags) {
					// An empty selection is ignored, keeping the previous tags; otherwise the list
					// is refilled in place and both the text and the layout are resynced.
					if(!ListUtil.isEmpty(tags)) {
						selectedTags.clear();
						selectedTags.addAll(tags);
						refreshTagText();
						tagsLayout.syncSelectedTags();
					}
				}
			});
			addFragment(R.id.v2_post_content, addTagFragment, true);
		}
	}
	
	/**
	 * 防止双击事件发生的逻辑
	 * */
	boolean tryAcquireClick() {
		// The first call returns true and locks for 500 ms; calls before the runnable clears the
		// lock return false. Taps at 0 ms and 300 ms act once, and a tap at 600 ms acts again.
		boolean clickLegally = false;
		if(!clickLocked) {
			clickLocked = true;
			clickLegally = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 500);
		}
		return clickLegally;
	}
	
	@Override
	public void onClick(View v) {
		
		// Choosing a gender highlights its button and greys the other two; IDs not listed still
		// fall through to the post-enabling lines.
		switch(v.getId()){
		case R.id.women_btn:
			gender = "WOMEN";
			womenBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
			menBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			kidsBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			break;
		case R.id.men_btn:
			gender = "MEN";
			womenBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			menBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
			kidsBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			break;
		case R.id.kids_btn:
			gender = "KIDS";
			womenBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			menBtn.setBackgroundColor(Color.parseColor("#f1f2f3"));
			kidsBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
			break;
		}
		post.setEnabled(true);
		post.setBackgroundColor(Color.parseColor("#00ffb3"));
		post.setTextColor(Color.parseColor("#101010"));
		
	}
}
