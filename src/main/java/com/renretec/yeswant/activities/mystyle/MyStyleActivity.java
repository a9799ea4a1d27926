/*
 * Shows and edits a user's style profile. On create it binds views, registers with EventBus and
 * fetches the saved style, then fills three gender check boxes, a style-tag grid, an element-tag
 * grid and a brand cloud. Each list ends with an entry whose id is "0"; tapping it opens an add
 * screen, and that screen's result comes back as an event that replaces the list and redraws it.
 * Tag groups for the add screens are fetched for the gender combination currently checked. Save
 * turns the checked genders and the non-"0" ids into a JSON body, posts it and closes the screen
 * on success.
 */
package com.renretec.yeswant.activities.mystyle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddBrandEvent;
import com.renretec.yeswant.event.AddTagEvent;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Style;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.TagCloudView;
import com.renretec.yeswant.views.adapters.mystyle.MyStyleTagAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStyleActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.back_btn) ImageView backBtn;
	@InjectView(R.id.title_text) TextView titleText;
	@InjectView(R.id.share_btn) TextView saveBtn;
	@InjectView(R.id.women_btn) CheckBox womenBtn;
	@InjectView(R.id.men_btn) CheckBox menBtn;
	@InjectView(R.id.kids_btn) CheckBox kidsBtn;
	@InjectView(R.id.style_gridview) NoScrollGridView styleGridview;
	@InjectView(R.id.element_gridview) NoScrollGridView elementGridview;
	@InjectView(R.id.brand_view) TagCloudView brandView;

	
	/**
	 * These three lists are replaced wholesale by the load and by events; after either, they hold
	 * the chosen items followed by one id "0" add entry, which saveMyStyle filters out.
	 */
	public List<Tag> styleTags = new ArrayList<Tag>() ;
	public List<Tag> elementTags = new ArrayList<Tag>();
	public List<Brand> brands = new ArrayList<Brand>();
	/**
	 * These stay null until a tag-group response carrying the matching key arrives, and are passed
	 * to AddTagActivity as they stand.
	 */
	public List<TagGroup> styleGroups;
	public List<TagGroup> elementGroups;

	JSONObject requestJson;
	Style style;
	String genderSelection = "";
	String genderKey;
	String requestBody;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so events stop reaching this finished activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Handles the result of AddTagActivity. The event's list becomes the style or element list,
	 * gains a fresh id "0" add entry and has its grid rebuilt, so a later save sends the new
	 * selection. Any other action is ignored.
	 */
	public void onEventMainThread(AddTagEvent updateEvent){
		AddTagEvent.Action action = updateEvent.getAction();
		Tag tag = new Tag();
		if(action==AddTagEvent.Action.STYLE){
			styleTags = updateEvent.getTags();
			tag.setId("0");
			styleTags.add(tag);
			onTagsChanged(styleTags);
		}else if(action==AddTagEvent.Action.ELEMENT){
			elementTags = updateEvent.getTags();
			tag.setId("0");
			elementTags.add(tag);
			setupElementGrid(elementTags);
		}
	}
	
	/**
	 * Only the BRAND action is handled. The event's list becomes the brands list, gets the "0" add
	 * item and is redrawn, so saveMyStyle sends the chosen brands.
	 */
	public void onEventMainThread(AddBrandEvent updateEvent){
		AddBrandEvent.Action action = updateEvent.getAction();
		List<Brand> updatedbrands = updateEvent.getBrands();
		Brand brand = new Brand();
		if(action == AddBrandEvent.Action.BRAND){
			brands = updatedbrands;
			brand.setId("0");
			updatedbrands.add(brand);
			setupBrandCloud(updatedbrands);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystyle);
		ButterKnife.inject(this);
		// Registering after inject means any delivered event finds the grids already bound.
		EventBus.getDefault().register(this);
		
		backBtn.setOnClickListener(this);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("保存");
		saveBtn.setOnClickListener(this);
		saveBtn.setBackgroundResource(0);
		saveBtn.setTextColor(Color.parseColor("#000000"));
		titleText.setText("My Style");
		
		womenBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only user presses count here: setChecked calls from code, such as those in
				// restoreGenderChecks, leave isPressed false and fetch nothing. Checking a box
				// refetches groups for the new combination. Unchecking the last checked box shows
				// a toast and checks it again, so at least one gender stays on.
				if(buttonView.isPressed()){
					if(isChecked)
						loadTagGroups();
					else{
						if(!menBtn.isChecked()&&!kidsBtn.isChecked()){
							ToastUtil.show(MyStyleActivity.this, "至少得选一个才行啊");
							womenBtn.setChecked(true);
						}
					}
				}
				
			}
			
		});
		
		menBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isPressed()){
					if(isChecked)
						loadTagGroups();
					else{
						if(!womenBtn.isChecked()&&!kidsBtn.isChecked()){
							ToastUtil.show(MyStyleActivity.this, "至少得选一个才行啊");
							menBtn.setChecked(true);
						}
					}
				}
			
			}
			
		});
		
		kidsBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isPressed()){
					if(isChecked)
						loadTagGroups();
					else{
						if(!womenBtn.isChecked()&&!menBtn.isChecked()){
							ToastUtil.show(MyStyleActivity.this, "至少得选一个才行啊");
							kidsBtn.setChecked(true);
						}
					}
				}
			
			}
			
		});
		
		loadMyStyle();
	}
	
	private void loadMyStyle() {
		// show2 is paired with the dismiss at the top of the callback, which runs whatever the
		// outcome.
		show2(true, null);
		
		HttpManager.IResponseListener<Style> respListener = new HttpManager.IResponseListener<Style>(){

			@Override
			public void onResult(Style result, YesError err) {
				dismiss();
				// A non-cache error shows its text and leaves the screen as it was; otherwise the
				// result fills every section.
				if(VolleyYesError.isNotFromCache(err))
					ToastUtil.show(MyStyleActivity.this, err.getErrorText());
				else{
					style = result;
					// Boxes are restored before any loadTagGroups call, so the gender key reflects
					// the saved genders.
					restoreGenderChecks();
					styleTags.clear();
					if(!ListUtil.isEmpty(style.getStyles()))
						styleTags.addAll(style.getStyles());
					// an entry with id "0" is the "add" item
					Tag aTag = new Tag();
					aTag.setId("0");
					styleTags.add(aTag);
					onTagsChanged(styleTags);
					
					elementTags.clear();
					if(!ListUtil.isEmpty(style.getElements()))
						elementTags.addAll(result.getElements());
					aTag = new Tag();
					aTag.setId("0");
					elementTags.add(aTag);
					setupElementGrid(elementTags);
					
					brands.clear();
					if(!ListUtil.isEmpty(style.getBrands()))
						brands.addAll(style.getBrands());
					Brand aBrand = new Brand();
					aBrand.setId("0");
					// The brand add entry also gets a label, since the cloud draws each item by
					// its name.
					aBrand.setName("添加");
					brands.add(aBrand);
					setupBrandCloud(brands);
					
					// Groups are fetched only when saved genders exist; with none, no box is
					// checked yet and the key would be empty.
					if(!ListUtil.isEmpty(style.getLattrs())){
						loadTagGroups();
					}
				}
			}
			
		};
		
		addRequest(ServerApiManager.getInstance().getMyStyle(respListener), 3);
	}

	/**
	 * Builds an underscore-joined key from the checked boxes in women, men, kids order and
	 * requests the matching tag groups; for example, women and kids checked give "WOMEN_KIDS".
	 * Only keys present in the response replace styleGroups or elementGroups. A parse failure
	 * prints the trace and keeps the previous groups.
	 */
	private void loadTagGroups() {
		genderKey = "";
		if(womenBtn.isChecked())
			genderKey = "WOMEN";
		if(menBtn.isChecked())
			genderKey+=genderKey.length()>0 ? "_MEN" : "MEN";
		if(kidsBtn.isChecked())
			genderKey+=genderKey.length()>0 ? "_KIDS" : "KIDS";
		
		HttpManager.IResponseListener<String> listener = new HttpManager.IResponseListener<String>(){

			@Override
			public void onResult(String resp, YesError err) {
				if(VolleyYesError.isNotFromCache(err))
					ToastUtil.show(MyStyleActivity.this, err.getErrorText());
				else{
					try {
						JSONObject jsonObject = new JSONObject(resp);
						if(jsonObject.has("styles"))
							styleGroups = JSON.parseArray(jsonObject.getString("styles"), TagGroup.class);
						if(jsonObject.has("elements"))
							elementGroups = JSON.parseArray(jsonObject.getString("elements"), TagGroup.class);
							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		
		addRequest(ServerApiManager.getInstance().getTagGroups(genderKey, listener), 3);
	}
	
	/**
	 * Builds the request body. The checked genders are joined, then split on "_" into the "lattrs"
	 * array. The style, element and brand ids follow, with the "0" add entries dropped; for
	 * example, style ids [a, b, 0] become "styles":["a","b"]. Any list that ends up empty is left
	 * out of the JSON.
	 */
	private void saveMyStyle() {
		requestJson = new JSONObject();
		genderSelection = "";
		try {
			if(womenBtn.isChecked()){
				if(genderSelection.length()>0)
					genderSelection+="_WOMEN";
				else
					genderSelection = "WOMEN";
			}
			if(menBtn.isChecked()){
				if(genderSelection.length()>0)
					genderSelection+="_MEN";
				else
					genderSelection = "MEN";
			}
			if(kidsBtn.isChecked()){
				if(genderSelection.length()>0)
					genderSelection+="_KIDS";
				else
					genderSelection = "KIDS";
			}
			
			String[] genders = genderSelection.split("_");
			List<String> genderList = new ArrayList<String>();
			for(int i=0;i<genders.length;i++){
				genderList.add(genders[i]);
			}
			if(!ListUtil.isEmpty(genderList))
				requestJson.put("lattrs", new JSONArray(genderList));
			
			List<String> styleList = new ArrayList<String>();
			for(int i=0;i<styleTags.size();i++){
				if(!styleTags.get(i).getId().equals("0"))
					styleList.add(styleTags.get(i).getId());
			}
			if(!ListUtil.isEmpty(styleList))
				requestJson.put("styles", new JSONArray(styleList));
			
			List<String> elementList = new ArrayList<String>();
			for(int i=0;i<elementTags.size();i++){
				if(!elementTags.get(i).getId().equals("0"))
					elementList.add(elementTags.get(i).getId());
			}
			if(!ListUtil.isEmpty(elementList))
				requestJson.put("elements", new JSONArray(elementList));
			
			List<String> brandList = new ArrayList<String>();
			for(int i=0;i<brands.size();i++){
				if(!brands.get(i).getId().equals("0"))
					brandList.add(brands.get(i).getId());
			}
			if(!ListUtil.isEmpty(brandList))
				requestJson.put("brands", new JSONArray(brandList));
			
			requestBody = requestJson.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// On success, groups are refetched, a confirmation toast is shown and the screen closes.
		// On a non-cache error, only the error text is shown and the screen stays open.
		HttpManager.IResponseListener<String> respListener = new HttpManager.IResponseListener<String>(){

			@Override
			public void onResult(String result, YesError err) {
				if(VolleyYesError.isNotFromCache(err))
					ToastUtil.show(MyStyleActivity.this, err.getErrorText());
				else{
					loadTagGroups();
					ToastUtil.show(MyStyleActivity.this, "保存成功");
					finish();
				}
			}
			
		};
		
		addRequest(ServerApiManager.getInstance().saveMyStyle(requestBody, respListener), 3);
	}
	
	/**
	 * Checks each box named in the saved lattrs. It only ever checks, so boxes already checked
	 * stay checked, and unknown values are ignored.
	 */
	private void restoreGenderChecks(){
		if(!ListUtil.isEmpty(style.getLattrs())){
			for(String gender:style.getLattrs()){
				if(gender.equals("WOMEN"))
					womenBtn.setChecked(true);
				if(gender.equals("MEN"))
					menBtn.setChecked(true);
				if(gender.equals("KIDS"))
					kidsBtn.setChecked(true);
			}
		}
	}
	
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.isPressed()){
				if(isChecked)
					loadTagGroups();
				else{
					if(!womenBtn.isChecked()&&!menBtn.isChecked()&&!kidsBtn.isChecked()){
						
					}
				}
			}
			
		}
		
	};
	
	
	/**
	 * Rebuilds the style grid with a new adapter over the given list. Tapping a normal tag opens
	 * TagDetailActivity with that tag. Tapping the "0" entry with no gender checked shows a toast
	 * and opens nothing; otherwise it opens AddTagActivity with the style list, styleGroups and
	 * styleOrElement true, since these later puts override the earlier ones.
	 */
	private void onTagsChanged(final List<Tag> tags){
		final MyStyleTagAdapter adapter = new MyStyleTagAdapter(this);
		adapter.setTags(tags);
		styleGridview.setAdapter(adapter);
		styleGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Tag tag = adapter.getTags().get(position);
				Intent intent = new Intent();
				if(tag.getId().equals("0")){
					if(!womenBtn.isChecked()&&!menBtn.isChecked()&&!kidsBtn.isChecked()){
						ToastUtil.show(MyStyleActivity.this, "请先选择性别");
						return;
					}else{
						intent.setClass(MyStyleActivity.this, AddTagActivity.class);
						intent.putExtra("styleOrElement", false);
						intent.putExtra(Tag.KEY_TAG, (Serializable)elementTags);
						intent.putExtra("key_tag_groups", (Serializable)elementGroups);
					}
					intent.setClass(MyStyleActivity.this, AddTagActivity.class);
					intent.putExtra(Tag.KEY_TAG, (Serializable)styleTags);
					intent.putExtra("key_tag_groups", (Serializable)styleGroups);
					intent.putExtra("styleOrElement", true);
				}else{
					intent.setClass(MyStyleActivity.this, TagDetailActivity.class);
					intent.putExtra(Tag.KEY_TAG, tag);
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Works like the style grid but for elements: the "0" entry opens AddTagActivity with the
	 * element list, elementGroups and styleOrElement false.
	 */
	private void setupElementGrid(final List<Tag> tags){
		final MyStyleTagAdapter adapter = new MyStyleTagAdapter(this);
		adapter.setTags(tags);
		elementGridview.setAdapter(adapter);
		elementGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Tag tag = adapter.getTags().get(position);
				Intent intent = new Intent();
				if(tag.getId().equals("0")){
					if(!womenBtn.isChecked()&&!menBtn.isChecked()&&!kidsBtn.isChecked()){
						ToastUtil.show(MyStyleActivity.this, "请先选择性别");
						return;
					}else{
						intent.setClass(MyStyleActivity.this, AddTagActivity.class);
						intent.putExtra("styleOrElement", false);
						intent.putExtra(Tag.KEY_TAG, (Serializable)elementTags);
						intent.putExtra("key_tag_groups", (Serializable)elementGroups);
					}
				}else{
					intent.setClass(MyStyleActivity.this, TagDetailActivity.class);
					intent.putExtra(Tag.KEY_TAG, tag);
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The parameter shadows the brands field, so the add screen gets the list passed in here.
	 * Clearing the items first keeps repeated calls from stacking duplicates. Margins are 1 dp,
	 * and padding is 20, 20, 10 and 10 dp for left, top, right and bottom.
	 */
	private void setupBrandCloud(final List<Brand> brands){
		brandView.getItem().clear();
		brandView.setGravity(3);
		brandView.setTagTopMergin(DensityUtils.dpToPx(this, 1));
		brandView.setTagLeftMergin(DensityUtils.dpToPx(this, 1));
		brandView.setPadding(DensityUtils.dpToPx(this, 20), DensityUtils.dpToPx(this, 20), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10));
		for (Brand item : brands) {
			brandView.addItem(item.getId(), item.getName(), item);
		}
		
		brandView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(Object o, String id, String name) {
				// The click yields only id and name, so the Brand handed to BrandDetailActivity
				// carries just those two fields. The "0" id instead opens AddBrandActivity with
				// the whole list, add entry included.
				Brand brand = new Brand();
				brand.setId(id);
				brand.setName(name);
				Intent intent = new Intent();
				if(brand.getId().equals("0")){
					intent.setClass(MyStyleActivity.this, AddBrandActivity.class);
					intent.putExtra("KEY_BRAND", (Serializable)brands);
				}else{
					intent.setClass(MyStyleActivity.this, BrandDetailActivity.class);
					intent.putExtra("KEY_BRAND", brand);
				}
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * The share_btn id is the save button here; clicks from other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.back_btn)
			finish();
		else if(id==R.id.share_btn)
			saveMyStyle();
	}
	
	/**
	 * Closes this screen when any poster sends FINISH; other actions are ignored.
	 */
	public void onEventMainThread(ActivityFinishEvent e) {
		if(e.getAction() == ActivityFinishEvent.Action.FINISH){
			finish();
		}
	}
}
