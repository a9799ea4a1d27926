/*
 * Lets the user pick tags, grouped under headings, and hands the final selection back over
 * EventBus when the screen is destroyed. onCreate reads the mode flag, the preselected tags and
 * the tag groups from the Intent, then renderTagGroups inflates one row per group. Each row shows
 * a group's first six tags in fixed TextViews and any further tags in a grid. Every click goes
 * through toggleTag, which edits the shared selectedTags list. refreshTagColors then recolours the
 * fixed slots, while the grid adapter colours its own cells from that same list.
 */
package com.renretec.yeswant.activities.mystyle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddTagEvent;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddTagActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.back_btn)
	ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;

	@InjectView(R.id.tag_layout)
	LinearLayout tagLayout;
	
	/**
	 * Holds the current selection and is the one list shared with every grid adapter. It is also
	 * the list posted in onDestroy, so changes made here show up in the grids and in the result.
	 */
	List<Tag> selectedTags = new ArrayList<>();
	
	public List<TagGroup> tagGroups = new ArrayList<TagGroup>();
	/**
	 * True for style mode, false for element mode. It picks the title and the action of the event
	 * posted on destroy.
	 */
	private boolean styleMode;
	public List<Tag> initialTags;
	/**
	 * Reused for each group while rendering. After rendering it still holds the tags of the last
	 * group.
	 */
	public List<Tag> currentTags;
	
	/**
	 * Handles the six fixed slots. The slot's Tag comes from View.setTag, and pointing its extra
	 * back at the clicked view keeps refreshTagColors recolouring the right TextView.
	 */
	View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tag clickedTag = (Tag) v.getTag();
			clickedTag.setExtra(v);
			toggleTag(clickedTag, false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the selected tags are posted. Resetting their extras first means the posted tags no
		// longer hold TextViews from this activity.
		for (Tag tag : selectedTags) {
			tag.setExtra("");
		}
		if (styleMode) {  //style mode
			AddTagEvent event = new AddTagEvent(AddTagEvent.Action.STYLE);
			event.setTags(selectedTags);
			EventBus.getDefault().post(event);
		} else { //element mode
			AddTagEvent event = new AddTagEvent(AddTagEvent.Action.ELEMENT);
			event.setTags(selectedTags);
			EventBus.getDefault().post(event);
		}
		// Unregistering only after posting keeps the register call in onCreate balanced.
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(GuideEvent event){
		event.getAction();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystyle_addtag);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		
		backBtn.setOnClickListener(this);
		
		// A missing "styleOrElement" extra defaults to element mode. Both lists are cast unchecked
		// from Serializable extras.
		styleMode = getIntent().getBooleanExtra("styleOrElement", false);
		initialTags = (List<Tag>) getIntent().getSerializableExtra(Tag.KEY_TAG);
		tagGroups = (List<TagGroup>) getIntent().getSerializableExtra("key_tag_groups");
		titleText.setText(styleMode?"添加你喜欢的风格":"添加你喜欢的元素");
		
		// Must run after the extras are read, because it walks tagGroups and matches against
		// initialTags.
		renderTagGroups();

	}

	/**
	 * For each group this inflates a row, fills the icon, the name and the tag slots, adds any
	 * preselected tags from the group to selectedTags, recolours, and then appends the row to
	 * tagLayout.
	 */
	private void renderTagGroups() {
		for (TagGroup tagGroup : tagGroups) {
			// Inflating with a null parent leaves the row detached until tagLayout.addView at the
			// end of the loop.
			View convertView = LayoutInflater.from(AddTagActivity.this).inflate(R.layout.fragment_tags_item1, null);
			
            ImageView tagGroupIcon = (ImageView) convertView.findViewById(R.id.tag_group_icon);
            TextView tagGroupName = (TextView) convertView.findViewById(R.id.tag_group_name);
            TextView tagName1 = (TextView) convertView.findViewById(R.id.tag_name1);
            TextView tagName2 = (TextView) convertView.findViewById(R.id.tag_name2);
            TextView tagName3 = (TextView) convertView.findViewById(R.id.tag_name3);
            TextView tagName4 = (TextView) convertView.findViewById(R.id.tag_name4);
            TextView tagName5 = (TextView) convertView.findViewById(R.id.tag_name5);
            TextView tagName6 = (TextView) convertView.findViewById(R.id.tag_name6);
            NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);

            // The icon is requested at 33dp square, converted to pixels for this screen's density.
            ImageUtil.getInstance().displayImage(tagGroup.getImage_url(), tagGroupIcon, DensityUtils.dpToPx(AddTagActivity.this, 33.0F), DensityUtils.dpToPx(AddTagActivity.this, 33.0F),
                    1, ImageUtil.DEFAULT_OPTIONS);
            tagGroupName.setText(tagGroup.getName());

            currentTags = tagGroup.getTags();
            // When ListUtil reports the group's list empty, no slot is filled or wired up.
            if(!ListUtil.isEmpty(currentTags)){
            	
 	            // Up to six tags fill the fixed slots only. A larger group fills all six slots and
 	            // puts the rest into the grid.
 	            if(currentTags.size() <=6){
	            	switch (currentTags.size()) {
					// Each case fills the first N slots. With 3 tags, slots 1 to 3 get names,
					// listeners and links, and slots 4 to 6 are hidden.
					case 1:
						Tag tag1 = currentTags.get(0);
						tagName1.setText(tag1.getName());
						// INVISIBLE rather than GONE, so the hidden slots still take up their
						// space and the visible slots keep their positions.
						tagName2.setVisibility(View.INVISIBLE);
						tagName3.setVisibility(View.INVISIBLE);
						tagName4.setVisibility(View.INVISIBLE);
						tagName5.setVisibility(View.INVISIBLE);
						tagName6.setVisibility(View.INVISIBLE);
						tagName1.setOnClickListener(tagClickListener);
						// The two-way link matters: the extra lets refreshTagColors find the
						// TextView, and the view tag lets tagClickListener find the Tag.
						tag1.setExtra(tagName1);
						tagName1.setTag(tag1);
						break;
					case 2:
						 Tag tag2 = currentTags.get(0);
						 Tag tag3 = currentTags.get(1);
						 tagName1.setText(tag2.getName());
						 tagName2.setText(tag3.getName());
						 tagName3.setVisibility(View.INVISIBLE);
						 tagName4.setVisibility(View.INVISIBLE);
						 tagName5.setVisibility(View.INVISIBLE);
						 tagName6.setVisibility(View.INVISIBLE);
						 tagName1.setOnClickListener(tagClickListener);
						 tagName2.setOnClickListener(tagClickListener);
						 tag2.setExtra(tagName1);
						 tag3.setExtra(tagName2);
						 tagName1.setTag(tag2);
						 tagName2.setTag(tag3);
						 break;
					case 3:
						Tag tag4 = currentTags.get(0);
						Tag tag5 = currentTags.get(1);
						Tag tag6 = currentTags.get(2);
						tagName1.setText(tag4.getName());
						tagName2.setText(tag5.getName());
						tagName3.setText(tag6.getName());
						tagName4.setVisibility(View.INVISIBLE);
						tagName5.setVisibility(View.INVISIBLE);
						tagName6.setVisibility(View.INVISIBLE);
						tagName1.setOnClickListener(tagClickListener);
						tagName2.setOnClickListener(tagClickListener);
						tagName3.setOnClickListener(tagClickListener);
						tag4.setExtra(tagName1);
						tag5.setExtra(tagName2);
						tag6.setExtra(tagName3);
						tagName1.setTag(tag4);
						tagName2.setTag(tag5);
						tagName3.setTag(tag6);
						break;
					case 4:
						Tag tag7 = currentTags.get(0);
						Tag tag8 = currentTags.get(1);
						Tag tag9 = currentTags.get(2);
						Tag tag10 = currentTags.get(3);
						tagName1.setText(tag7.getName());
						tagName2.setText(tag8.getName());
						tagName3.setText(tag9.getName());
						tagName4.setText(tag10.getName());
						tagName5.setVisibility(View.INVISIBLE);
						tagName6.setVisibility(View.INVISIBLE);
						tagName1.setOnClickListener(tagClickListener);
						tagName2.setOnClickListener(tagClickListener);
						tagName3.setOnClickListener(tagClickListener);
						tagName4.setOnClickListener(tagClickListener);
						tag7.setExtra(tagName1);
						tag8.setExtra(tagName2);
						tag9.setExtra(tagName3);
						tag10.setExtra(tagName4);
						tagName1.setTag(tag7);
						tagName2.setTag(tag8);
						tagName3.setTag(tag9);
						tagName4.setTag(tag10);
						break;
					case 5:
						Tag tag11 = currentTags.get(0);
						Tag tag12 = currentTags.get(1);
						Tag tag13 = currentTags.get(2);
						Tag tag14 = currentTags.get(3);
						Tag tag15 = currentTags.get(4);
						tagName1.setText(tag11.getName());
						tagName2.setText(tag12.getName());
						tagName3.setText(tag13.getName());
						tagName4.setText(tag14.getName());
						tagName5.setText(tag15.getName());
						tagName6.setVisibility(View.INVISIBLE);
						tagName1.setOnClickListener(tagClickListener);
						tagName2.setOnClickListener(tagClickListener);
						tagName3.setOnClickListener(tagClickListener);
						tagName4.setOnClickListener(tagClickListener);
						tagName5.setOnClickListener(tagClickListener);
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
						break;
					case 6:
						Tag tag16 = currentTags.get(0);
						Tag tag17 = currentTags.get(1);
						Tag tag18 = currentTags.get(2);
						Tag tag19 = currentTags.get(3);
						Tag tag20 = currentTags.get(4);
						Tag tag21 = currentTags.get(5);
						tagName1.setText(tag16.getName());
						tagName2.setText(tag17.getName());
						tagName3.setText(tag18.getName());
						tagName4.setText(tag19.getName());
						tagName5.setText(tag20.getName());
						tagName6.setText(tag21.getName());
						tagName1.setOnClickListener(tagClickListener);
						tagName2.setOnClickListener(tagClickListener);
						tagName3.setOnClickListener(tagClickListener);
						tagName4.setOnClickListener(tagClickListener);
						tagName5.setOnClickListener(tagClickListener);
						tagName6.setOnClickListener(tagClickListener);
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
						break;
					default:
						break;
					}
	            }else{
 	            	 // More than six tags: indexes 0 to 5 go into the fixed slots, exactly as in
 	            	 // case 6.
 	            	 Tag tag22 = currentTags.get(0);
					 Tag tag23 = currentTags.get(1);
					 Tag tag24 = currentTags.get(2);
					 Tag tag25 = currentTags.get(3);
					 Tag tag26 = currentTags.get(4);
					 Tag tag27 = currentTags.get(5);
					 tagName1.setText(tag22.getName());
					 tagName2.setText(tag23.getName());
					 tagName3.setText(tag24.getName());
					 tagName4.setText(tag25.getName());
					 tagName5.setText(tag26.getName());
					 tagName6.setText(tag27.getName());
					 tagName1.setOnClickListener(tagClickListener);
					 tagName2.setOnClickListener(tagClickListener);
					 tagName3.setOnClickListener(tagClickListener);
					 tagName4.setOnClickListener(tagClickListener);
					 tagName5.setOnClickListener(tagClickListener);
					 tagName6.setOnClickListener(tagClickListener);
					 tag22.setExtra(tagName1);
					 tag23.setExtra(tagName2);
					 tag24.setExtra(tagName3);
					 tag25.setExtra(tagName4);
					 tag26.setExtra(tagName5);
					 tag27.setExtra(tagName6);
					 tagName1.setTag(tag22);
					 tagName2.setTag(tag23);
					 tagName3.setTag(tag24);
					 tagName4.setTag(tag25);
					 tagName5.setTag(tag26);
					 tagName6.setTag(tag27);
 	            	 //grid view
 	            	if(!ListUtil.isEmpty(currentTags)){
		                 final InnerTagGroupsAdapter adapter = new InnerTagGroupsAdapter(AddTagActivity.this, currentTags);
		                 // The adapter gets the activity's own selectedTags list, so a toggle here
		                 // changes what the grid highlights.
		                 adapter.setSelectedTags(selectedTags);
		                 gridView.setAdapter(adapter);
		                 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                     @Override
		                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                         Tag tag = (Tag) parent.getItemAtPosition(position);
		                         // Passing true skips refreshTagColors. The grid cells have no
		                         // extras, and notifyDataSetChanged redraws them from selectedTags
		                         // instead.
		                         toggleTag(tag, true);
		                         adapter.notifyDataSetChanged();
		                     }
		                 });
 	            	}
 	           	
	            }
            }
            // Builds the starting selection by matching ids, not object identity. Each matching
            // tag from the group is added, so its extra already points at the rendered slot.
            for (Tag initialTag : initialTags) {
				// A group whose tag list is null has no tags to match, so it is skipped.
				if (currentTags == null) break;
				for (Tag currentTag : currentTags) {
					if(initialTag.getId().equals(currentTag.getId())){
						selectedTags.add(currentTag);
					}
				}
			}
         
            // Runs once per group, so rows added earlier are recoloured again as later groups add
            // their preselected tags.
            refreshTagColors();
			tagLayout.addView(convertView);
		}
	}

	// the grid adapter colours its own items, so grid clicks skip the colour refresh
	private void toggleTag(Tag selectedTag, boolean refreshColorAuto) {
		// Removing a selected tag is refused while it is the only one left, so a toast appears
		// instead and at least one tag stays selected. A tag that is not selected is always added.
		if(selectedTags!=null){
			if(selectedTags.contains(selectedTag)){
				if(selectedTags.size()==1){
					ToastUtil.show(AddTagActivity.this, "至少得选一个才行啊");
					return;
				}
				selectedTags.remove(selectedTag);
				
			}else{
				selectedTags.add(selectedTag);
			}
			// Fixed-slot clicks pass false and recolour here. Grid clicks pass true and rely on
			// the adapter redraw.
			if(!refreshColorAuto){
				refreshTagColors();
			}
			
		}
	}
	
    /**
     * A two-pass recolour. First every tag that has a TextView extra is reset to the unselected
     * colours, then every selected tag is painted, so deselected slots lose their highlight.
     */
    private void refreshTagColors(){
        for (TagGroup tagGroup : tagGroups) {
        	if(!ListUtil.isEmpty(tagGroup.getTags())){
	            for (Tag tag : tagGroup.getTags()) {
	                TextView tagTextView = (TextView) tag.getExtra();
	                if (tagTextView != null) {
	                    // Unselected style is a light grey background with dark text. Selected
	                    // style, set below, is a black background with white text.
	                    tagTextView.setBackgroundColor(Color.parseColor("#f3f3f3"));
	                    tagTextView.setTextColor(Color.parseColor("#101010"));
	                }
	            }
        	}
        }
        if(selectedTags!=null){
	        for (Tag tag : selectedTags) {
	            TextView tagTextView = (TextView) tag.getExtra();
	            if (tagTextView != null) {
	                tagTextView.setBackgroundColor(Color.parseColor("#000000"));
	                tagTextView.setTextColor(Color.parseColor("#ffffff"));
	            }
	        }
        }
    }


	
	/**
	 * Serves only the tags past the first six. The fixed slots already show positions 0 to 5, so
	 * each grid position is offset by 6.
	 */
	public class InnerTagGroupsAdapter extends BaseAdapter {

	    class ViewHolder {
	        public TextView nameText;
	    }

	    /**
	     * The constructor copies the group's tags into this list. The selection list, by contrast,
	     * is replaced by the shared reference in setSelectedTags.
	     */
	    private List<Tag> tags = new ArrayList<Tag>();
	    private List<Tag> selectedTags = new ArrayList<Tag>();
	    private Context context;
	    private LayoutInflater inflater;

	    public InnerTagGroupsAdapter(Context context, List<Tag> tags) {
	        this.context = context;
	        this.tags.addAll(tags);
	        this.inflater = LayoutInflater.from(this.context);
	    }

	    public void setSelectedTags(List<Tag> selectedTags) {
	        this.selectedTags = selectedTags;
	    }

	    @Override
	    public int getCount() {
	        // Counts only the overflow tags. A group of 9 gives 3 cells, and position 0 maps to
	        // tags.get(6).
	        return tags.size() - 6;
	    }

	    @Override
	    public Object getItem(int position) {
	        return tags.get(position + 6);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is the tag's index in the full group list, not its grid position.
	        return position + 6;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        Tag tag = tags.get(position + 6);

	        ViewHolder holder;
	        // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
	        // only for newly inflated rows.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.fragment_tags_item_text, null);
	            holder = new ViewHolder();
	            holder.nameText = (TextView) convertView.findViewById(R.id.tag_group_name);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        holder.nameText.setText(tag.getName());
	        // Resetting to the unselected colours first is needed for recycled views. Otherwise a
	        // highlight from an earlier tag would carry over to this one.
	        holder.nameText.setBackgroundColor(Color.parseColor("#f3f3f3"));
	        holder.nameText.setTextColor(Color.parseColor("#101010"));
	        // Selection is matched by id against the shared list, so a tag counts as selected
	        // whichever instance was added.
	        for (Tag selectedTag : selectedTags) {
	            if (selectedTag.getId().equals(tag.getId())) {
	                holder.nameText.setBackgroundColor(Color.parseColor("#000000"));
	                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
	            }
	        }
	        return convertView;
	    }
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it finishes the activity,
		// which in turn posts the selection from onDestroy.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
    /**
     * Any ActivityFinishEvent with the FINISH action closes this screen. As with the back button,
     * that finish goes through onDestroy and posts the result.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
