/*
 * Builds a tag picker as a vertical stack of rows. setGroups fills two group lists, then adds one
 * cloud-style row per non-empty style group, a header, and one row per normal group. Each Tag
 * records in its extra slot the TextView that shows it, and refreshTagColors paints every such
 * view from the selectedTags list. Clicks from the cloud, the six fixed slots and the overflow
 * grid all go through toggleTag, which edits selectedTags, repaints and notifies the
 * OnTagChangedListener. setSelectedTags must receive a list before any click has an effect.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.post.PostFragment;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.TagCloudView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryLabelLinearLayout extends LinearLayout{

    /*style标签分组*/
    List<TagGroup> styleGroups = new ArrayList<TagGroup>();
    /*normal标签分组*/
    List<TagGroup> normalGroups = new ArrayList<TagGroup>();
	/**
	 * Holds the tag list of the most recently built normal group. Each pass of addNormalGroupViews
	 * overwrites it, so after setGroups, getTags returns the last normal group's tags.
	 */
	List<Tag> groupTags;
	/**
	 * Stored by reference, not copied, so toggleTag and syncSelectedTags change the caller's list
	 * in place. While it is null, clicks change nothing and refreshTagColors only resets colors.
	 */
	List<Tag> selectedTags;

    public CategoryLabelLinearLayout(Context context) {
        super(context);
    }

    public CategoryLabelLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CategoryLabelLinearLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context,attrs, defStyle);
    }

    public List<TagGroup> getStyleGroups() {
        return styleGroups;
    }

    public List<TagGroup> getNormalGroups() {
        return normalGroups;
    }

    /**
     * Copies both inputs into the owned lists, treating null as empty, then rebuilds every child
     * view, with style rows placed above the normal section. No repaint happens here; selection
     * colors appear once refreshTagColors runs, either directly or through setSelectedTags,
     * syncSelectedTags or a toggle.
     */
    public void setGroups(List<TagGroup> styleGroups, List<TagGroup> normalGroups){
        this.styleGroups.clear();
        this.normalGroups.clear();
        if (styleGroups != null)
            this.styleGroups.addAll(styleGroups);
        if (normalGroups != null)
            this.normalGroups.addAll(normalGroups);
        this.removeAllViews();
        this.addStyleGroupViews();
        this.addNormalGroupViews(this.normalGroups);
    }

    /**
     * Keeps the given list itself and repaints at once. A null list leaves every tag view in the
     * unselected colors.
     */
    public void setSelectedTags(List<Tag> tags){
        this.selectedTags = tags;
        this.refreshTagColors();
    }

    /**
     * Replaces each selected tag with the tag of the same name from the current groups, so the
     * selected list holds the instances whose extra field points at a shown TextView. When two
     * groups share a name, the HashMap keeps the later one, and normal groups are added after
     * style groups. A selected name found in no group leaves that entry unchanged.
     */
    public void syncSelectedTags(){
        List<TagGroup> groups = new ArrayList<TagGroup>();
        groups.addAll(styleGroups);
        groups.addAll(normalGroups);

        List<Tag> allTags = new ArrayList<Tag>();
        for (TagGroup group : groups) {
            if (!ListUtil.isEmpty(group.getTags()))
                allTags.addAll(group.getTags());
        }

        Map<String, Tag> map = new HashMap<String, Tag>();
        for (Tag tag : allTags){
            map.put(tag.getName(), tag);
        }

        if (this.selectedTags != null) {
            for (int i = 0; i < this.selectedTags.size(); i++) {
                Tag tag = this.selectedTags.get(i);

                if (map.containsKey(tag.getName())) {
                    Tag one = map.get(tag.getName());
                    // Removing and then inserting at i keeps the list's length and order. For
                    // example, [a, b] with b matched to b' becomes [a, b'], and the loop goes on
                    // at i + 1.
                    this.selectedTags.remove(tag);
                    this.selectedTags.add(i, one);
                }
            }
        }

        this.refreshTagColors();
    }

    /**
     * Set through setOnTagChanedListener. It is called only after a toggle has actually changed
     * the selection, not when the limit toast blocks an add.
     */
    OnTagChangedListener tagChangedListener;

    /**
     * Adds one inflated row per style group that has tags; a group with a null or empty tag list
     * gets no row, unlike normal groups. Each tag becomes a cloud item that carries the Tag
     * object, and layoutTags later ties that Tag to its TextView through setExtra.
     */
    private void addStyleGroupViews(){
        LayoutInflater inflater;

        for (TagGroup group : styleGroups) {
            if (!ListUtil.isEmpty(group.getTags())){
                //tag layout
                inflater = LayoutInflater.from(this.getContext());
                View view = inflater.inflate(R.layout.fragment_post_tags_item, null);

                TextView nameView = (TextView) view.findViewById(R.id.tag_group_name);
                InnerTagCloudView tagCloudView = (InnerTagCloudView) view.findViewById(R.id.tag_cloud_view);
                tagCloudView.getItem().clear();
                tagCloudView.setGravity(Gravity.LEFT);
                tagCloudView.setTagTopMergin(DensityUtils.dip2px(getContext(), 3));
                tagCloudView.setTagLeftMergin(DensityUtils.dip2px(getContext(), 3));
                // Padding order is left 20, top 20, right 10, bottom 10 dp, each converted to
                // pixels for this screen.
                tagCloudView.setPadding(DensityUtils.dip2px(getContext(), 20), DensityUtils.dip2px(getContext(), 20), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10));

                List<Tag> tags = group.getTags();
                if (!ListUtil.isEmpty(tags)) {
                    for (Tag tag : tags){
                        tagCloudView.addItem(tag.getId(), tag.getName(), tag);
                    }
                }

                // The cloud passes back the object given as the third argument of addItem, which
                // is why the cast to Tag holds for items added here.
                tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                    @Override
                    public void onTagClick(Object obj, String id, String text) {
                        Tag tag = (Tag) obj;
                        toggleTag(tag);
                    }
                });

                this.addView(view);
            }

        }

    }

    public List<Tag> getTags() {
        return groupTags;
    }

    /**
     * Adds a header row, then one inflated row per normal group, even for a group with no tags.
     * Each row shows the group icon, the group name and up to six tags in fixed slots. A group
     * with more than six tags shows the first six in the slots and the rest in a grid below them.
     */
    private void addNormalGroupViews(List<TagGroup> groups){

        TextView textView = new TextView(getContext());
        // The header is full width and 40 dp tall; the lines below add a 10 dp top margin and 10
        // dp left padding.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 40)));
        textView.setText("搭配标签");
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // The cast is to the inherited LayoutParams, which is LinearLayout.LayoutParams, the type
        // just set on the view.
        LinearLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.setMargins(0, DensityUtils.dip2px(getContext(), 10), 0, 0);
        textView.setLayoutParams(params);
        textView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, 0, 0);
        textView.setTextColor(getContext().getResources().getColor(R.color.yes_theme_gray));
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        this.addView(textView);

        for (TagGroup group : groups) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            View view = inflater.inflate(R.layout.fragment_tags_item1, null);

            ImageView iconView = (ImageView) view.findViewById(R.id.tag_group_icon);
            TextView nameView = (TextView) view.findViewById(R.id.tag_group_name);
            TextView nameView1 = (TextView) view.findViewById(R.id.tag_name1);
            TextView nameView2 = (TextView) view.findViewById(R.id.tag_name2);
            TextView nameView3 = (TextView) view.findViewById(R.id.tag_name3);
            TextView nameView4 = (TextView) view.findViewById(R.id.tag_name4);
            TextView nameView5 = (TextView) view.findViewById(R.id.tag_name5);
            TextView nameView6 = (TextView) view.findViewById(R.id.tag_name6);
            NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.grid_view);

            // The icon is requested at 33 by 33 dp, converted to pixels.
            ImageUtil.getInstance().displayImage(group.getImage_url(), iconView, DensityUtils.dip2px(getContext(), 33), DensityUtils.dip2px(getContext(), 33), 1, ImageUtil.defaultOptions);

            nameView.setText(group.getName());

            groupTags = group.getTags();

            if (!ListUtil.isEmpty(groupTags)) {
                // With n tags, where n is six or fewer, the first n slots each get a tag and the
                // rest are set INVISIBLE, so they keep their space and the row does not shift. For
                // example, three tags fill slots 1 to 3 and hide slots 4 to 6. Each filled slot
                // gets the shared click listener and holds its Tag as the view tag. It is also
                // recorded as that Tag's extra view. The grid gets no adapter in this branch.
                if(groupTags.size() <= 6){
                    switch (groupTags.size()) {
                        case 6:
                            Tag tag1 = groupTags.get(0);
                            Tag tag2 = groupTags.get(1);
                            Tag tag3 = groupTags.get(2);
                            Tag tag4 = groupTags.get(3);
                            Tag tag5 = groupTags.get(4);
                            Tag tag6 = groupTags.get(5);

                            nameView1.setText(tag1.getName());
                            nameView2.setText(tag2.getName());
                            nameView3.setText(tag3.getName());
                            nameView4.setText(tag4.getName());
                            nameView5.setText(tag5.getName());
                            nameView6.setText(tag6.getName());

                            nameView1.setOnClickListener(tagClickListener);
                            nameView2.setOnClickListener(tagClickListener);
                            nameView3.setOnClickListener(tagClickListener);
                            nameView4.setOnClickListener(tagClickListener);
                            nameView5.setOnClickListener(tagClickListener);
                            nameView6.setOnClickListener(tagClickListener);

                            tag1.setExtra(nameView1);
                            tag2.setExtra(nameView2);
                            tag3.setExtra(nameView3);
                            tag4.setExtra(nameView4);
                            tag5.setExtra(nameView5);
                            tag6.setExtra(nameView6);

                            nameView1.setTag(tag1);
                            nameView2.setTag(tag2);
                            nameView3.setTag(tag3);
                            nameView4.setTag(tag4);
                            nameView5.setTag(tag5);
                            nameView6.setTag(tag6);
                            break;
                        case 5:
                            Tag Tagone = groupTags.get(0);
                            Tag Tagtwo = groupTags.get(1);
                            Tag Tagthree = groupTags.get(2);
                            Tag Tagfour = groupTags.get(3);
                            Tag Tagfive = groupTags.get(4);
                            nameView1.setText(Tagone.getName());
                            nameView2.setText(Tagtwo.getName());
                            nameView3.setText(Tagthree.getName());
                            nameView4.setText(Tagfour.getName());
                            nameView5.setText(Tagfive.getName());
                            nameView6.setVisibility(View.INVISIBLE);

                            nameView1.setOnClickListener(tagClickListener);
                            nameView2.setOnClickListener(tagClickListener);
                            nameView3.setOnClickListener(tagClickListener);
                            nameView4.setOnClickListener(tagClickListener);
                            nameView5.setOnClickListener(tagClickListener);

                            Tagone.setExtra(nameView1);
                            Tagtwo.setExtra(nameView2);
                            Tagthree.setExtra(nameView3);
                            Tagfour.setExtra(nameView4);
                            Tagfive.setExtra(nameView5);

                            nameView1.setTag(Tagone);
                            nameView2.setTag(Tagtwo);
                            nameView3.setTag(Tagthree);
                            nameView4.setTag(Tagfour);
                            nameView5.setTag(Tagfive);
                            break;
                        case 4:
                            Tag Tagone2 = groupTags.get(0);
                            Tag Tagtwo2 = groupTags.get(1);
                            Tag Tagthree2 = groupTags.get(2);
                            Tag Tagfour2 = groupTags.get(3);
                            nameView1.setText(Tagone2.getName());
                            nameView2.setText(Tagtwo2.getName());
                            nameView3.setText(Tagthree2.getName());
                            nameView4.setText(Tagfour2.getName());
                            nameView5.setVisibility(View.INVISIBLE);
                            nameView6.setVisibility(View.INVISIBLE);

                            nameView1.setOnClickListener(tagClickListener);
                            nameView2.setOnClickListener(tagClickListener);
                            nameView3.setOnClickListener(tagClickListener);
                            nameView4.setOnClickListener(tagClickListener);

                            Tagone2.setExtra(nameView1);
                            Tagtwo2.setExtra(nameView2);
                            Tagthree2.setExtra(nameView3);
                            Tagfour2.setExtra(nameView4);

                            nameView1.setTag(Tagone2);
                            nameView2.setTag(Tagtwo2);
                            nameView3.setTag(Tagthree2);
                            nameView4.setTag(Tagfour2);
                            break;
                        case 3:
                            Tag Tagone3 = groupTags.get(0);
                            Tag Tagtwo3 = groupTags.get(1);
                            Tag Tagthree3 = groupTags.get(2);
                            nameView1.setText(Tagone3.getName());
                            nameView2.setText(Tagtwo3.getName());
                            nameView3.setText(Tagthree3.getName());
                            nameView4.setVisibility(View.INVISIBLE);
                            nameView5.setVisibility(View.INVISIBLE);
                            nameView6.setVisibility(View.INVISIBLE);

                            nameView1.setOnClickListener(tagClickListener);
                            nameView2.setOnClickListener(tagClickListener);
                            nameView3.setOnClickListener(tagClickListener);

                            Tagone3.setExtra(nameView1);
                            Tagtwo3.setExtra(nameView2);
                            Tagthree3.setExtra(nameView3);

                            nameView1.setTag(Tagone3);
                            nameView2.setTag(Tagtwo3);
                            nameView3.setTag(Tagthree3);
                            break;
                        case 2:
                            Tag Tagone4 = groupTags.get(0);
                            Tag Tagtwo4 = groupTags.get(1);
                            nameView1.setText(Tagone4.getName());
                            nameView2.setText(Tagtwo4.getName());
                            nameView3.setVisibility(View.INVISIBLE);
                            nameView4.setVisibility(View.INVISIBLE);
                            nameView5.setVisibility(View.INVISIBLE);
                            nameView6.setVisibility(View.INVISIBLE);

                            nameView1.setOnClickListener(tagClickListener);
                            nameView2.setOnClickListener(tagClickListener);

                            Tagone4.setExtra(nameView1);
                            Tagtwo4.setExtra(nameView2);

                            nameView1.setTag(Tagone4);
                            nameView2.setTag(Tagtwo4);
                            break;
                        case 1:
                            Tag Tagone5 = groupTags.get(0);
                            nameView1.setText(Tagone5.getName());
                            nameView2.setVisibility(View.INVISIBLE);
                            nameView3.setVisibility(View.INVISIBLE);
                            nameView4.setVisibility(View.INVISIBLE);
                            nameView5.setVisibility(View.INVISIBLE);
                            nameView6.setVisibility(View.INVISIBLE);

                            nameView1.setOnClickListener(tagClickListener);

                            Tagone5.setExtra(nameView1);

                            nameView1.setTag(Tagone5);
                            break;
                    }
                }else{
                    Tag tag1 = groupTags.get(0);
                    Tag tag2 = groupTags.get(1);
                    Tag tag3 = groupTags.get(2);
                    Tag tag4 = groupTags.get(3);
                    Tag tag5 = groupTags.get(4);
                    Tag tag6 = groupTags.get(5);

                    nameView1.setText(tag1.getName());
                    nameView2.setText(tag2.getName());
                    nameView3.setText(tag3.getName());
                    nameView4.setText(tag4.getName());
                    nameView5.setText(tag5.getName());
                    nameView6.setText(tag6.getName());

                    nameView1.setOnClickListener(tagClickListener);
                    nameView2.setOnClickListener(tagClickListener);
                    nameView3.setOnClickListener(tagClickListener);
                    nameView4.setOnClickListener(tagClickListener);
                    nameView5.setOnClickListener(tagClickListener);
                    nameView6.setOnClickListener(tagClickListener);

                    tag1.setExtra(nameView1);
                    tag2.setExtra(nameView2);
                    tag3.setExtra(nameView3);
                    tag4.setExtra(nameView4);
                    tag5.setExtra(nameView5);
                    tag6.setExtra(nameView6);

                    nameView1.setTag(tag1);
                    nameView2.setTag(tag2);
                    nameView3.setTag(tag3);
                    nameView4.setTag(tag4);
                    nameView5.setTag(tag5);
                    nameView6.setTag(tag6);

                    if (!ListUtil.isEmpty(groupTags)) {
                        InnerTagGroupsAdapter adapter = new InnerTagGroupsAdapter(getContext(), groupTags);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // getItemAtPosition goes through the adapter's getItem, so grid
                                // position 0 already maps to tag index 6.
                                Tag tag = (Tag) parent.getItemAtPosition(position);
                                toggleTag(tag);
                            }
                        });
                    }else{
                        gridView.setVisibility(GONE);
                    }
                }

            }

            // Every normal group gets a row. For a group with an empty tag list, the slots keep
            // whatever text the layout defines.
            this.addView(view);
        }

    }

    /**
     * Removes the tag if the list contains it and adds it otherwise, using the list's contains and
     * remove. An add is refused with a toast once the list already holds PostFragment.pageSize
     * tags; that early return skips both the repaint and the listener. Nothing at all happens
     * while selectedTags is null.
     */
    private void toggleTag(Tag tag) {
        if (this.selectedTags != null){

            if (this.selectedTags.contains(tag)) {
                this.selectedTags.remove(tag);
            }else{
                if (this.selectedTags.size() >= PostFragment.pageSize){
                    ToastUtil.show(getContext(), getContext().getString(R.string.post_set_tag_5_limit));
                    return;
                }
                this.selectedTags.add(tag);
            }
            this.refreshTagColors();

            if (this.tagChangedListener != null)
                this.tagChangedListener.onTagChanged();
        }
    }

    /**
     * Works in two passes. First, every group tag that has a recorded view is reset to the
     * unselected colors; then each selected tag's view is painted in the selected colors.
     * Reversing this order would wipe out the selection. A selected tag outside the current groups
     * is still painted if its extra holds a TextView.
     */
    public void refreshTagColors(){
        List<TagGroup> groups = new ArrayList<TagGroup>();
        groups.addAll(this.styleGroups);
        groups.addAll(this.normalGroups);

        for (TagGroup group : groups) {
            if (!ListUtil.isEmpty(group.getTags())) {
                List<Tag> tags = group.getTags();
                for (Tag tag : tags) {
                    // extra is cast to TextView. A null extra means no view has been recorded for
                    // this tag yet, so it is skipped.
                    TextView view = (TextView) tag.getExtra();
                    if (view != null) {
                        view.setBackgroundColor(Color.parseColor("#f3f3f3"));
                        view.setTextColor(Color.parseColor("#101010"));
                    }
                }
            }
        }

        if (this.selectedTags != null){
            for (Tag tag : selectedTags){
                TextView view = (TextView) tag.getExtra();
                if (view != null){
                    view.setBackgroundColor(Color.parseColor("#000000"));
                    view.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

	/**
	 * Shared by all fixed slots in the normal rows. It records the clicked view as the tag's extra
	 * before toggling, so the repaint reaches the view just tapped. It then logs an analytics
	 * event through MobclickAgent.
	 */
	View.OnClickListener tagClickListener = new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tag tag = (Tag) v.getTag();
                tag.setExtra(v);
                toggleTag(tag);
                MobclickAgent.onEvent(getContext(), "tagClickedInPush");
			}
		};

    /**
     * Backs the overflow grid of a normal group. It copies the full tag list and skips the first
     * six tags, which the fixed slots already show. It is created only for lists longer than six,
     * which keeps getCount at one or more.
     */
    class InnerTagGroupsAdapter extends BaseAdapter{
        private Context context;
        private List<Tag> tags = new ArrayList<Tag>();
        private LayoutInflater inflater;

        public InnerTagGroupsAdapter(Context context, List<Tag> tags){
            this.context = context;
            this.tags.addAll(tags);
            this.inflater = LayoutInflater.from(this.context);
        }

        // 前6个标签已单独显示，网格只显示其余标签
        @Override
        public int getCount() {
            return tags.size() -6;
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position+6);
        }

        @Override
        public long getItemId(int position) {
            // An item id is the tag's index in the full list; for example, position 2 gives id 8.
            return position+6;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each bind points the tag's extra at the recycled TextView and sets the colors
            // directly from selectedTags, so a cell matches the selection whenever it is bound,
            // not only when refreshTagColors runs.
            Tag tag = tags.get(position+6);
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.fragment_tags_item_text, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tag_group_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

           holder.nameView.setText(tag.getName());
            tag.setExtra(holder.nameView);
            boolean selected = selectedTags != null && selectedTags.contains(tag);
            holder.nameView.setBackgroundColor(Color.parseColor(selected ? "#000000" : "#f3f3f3"));
            holder.nameView.setTextColor(Color.parseColor(selected ? "#ffffff" : "#101010"));

            return convertView;
        }

        class ViewHolder{
            public TextView nameView;
        }
    }

    /**
     * Stores a single listener and replaces any previous one; passing null turns notification off.
     */
    public void setOnTagChanedListener(OnTagChangedListener tagChangedListener){
        this.tagChangedListener = tagChangedListener;
    }

    public interface OnTagChangedListener{
        public void onTagChanged();
    }

    public static class InnerTagCloudView extends TagCloudView{

        public InnerTagCloudView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public InnerTagCloudView(Context context, AttributeSet attrs){
            super(context, attrs);
        }

        @Override
        public void layoutTags() {

            this.removeAllViews();

            this.rowCount = 1;
            int count =1;
            float calcWidth = this.getPaddingLeft() + this.getPaddingRight();

            int lastRowId = 1;

            for (final Item item : items){

                int i = count;
                // Each item's tag must be a Tag, because it is cast and given this TextView as its
                // extra view. That link is what lets refreshTagColors repaint cloud items.
                TextView itemView = new TextView(this.getContext());
                ((Tag) item.getTag()).setExtra(itemView);

                itemView.setMaxLines(1);
                itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
                itemView.setId(i);
                itemView.setText(item.getText());
                itemView.setBackgroundResource(tagBackgroundRes);
                itemView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
                itemView.setTextColor(tagTextColor);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null)
                            onTagClickListener.onTagClick(item.getTag(), item.getType(), item.getText());
                    }
                });

                // Measuring with 0, 0 (UNSPECIFIED) gives the text's natural width. 20 px is then
                // added to form the width budget for this tag.
                itemView.measure(0, 0);
                float viewWidth = itemView.getMeasuredWidth() + 20;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, 0, 0);

                // 超出宽度则换行
                if (width <= calcWidth+viewWidth+14.0F){
                    // Worked example of the wrap rule: take width 300, padding 30 and a first view
                    // of 80, which leaves calcWidth at 110. A second view of 100 fits because 300
                    // > 110 + 100 + 14, and calcWidth grows to 210 plus tagLeftMargin. A third
                    // view of 80 would then need 304 plus the margin, which is over 300, so it
                    // opens row 2.
                    ++rowCount;
                    // A maxRows of -1 means no row limit. Otherwise the loop stops at the first
                    // item that would open a row past maxRows, and that item and every later one
                    // get no view.
                    if (maxRows != -1 && maxRows < rowCount)
                        break;
                    params.addRule(RelativeLayout.BELOW, lastRowId);

                    params.topMargin = tagTopMargin;
                    calcWidth = this.getPaddingLeft() + this.getPaddingRight();
                    // The first view of the new row becomes the ALIGN_TOP target for the rest of
                    // this row and the BELOW target for the next row.
                    lastRowId = i;
                }
                else {
                    params.addRule(RelativeLayout.ALIGN_TOP, lastRowId);
                    params.addRule(RelativeLayout.RIGHT_OF, i - 1);

                    // The view with id 1 gets no left margin. Later views on the same row add
                    // tagLeftMargin both to their layout params and to calcWidth.
                    if (i > 1) {
                        params.leftMargin = tagLeftMargin;
                        calcWidth += tagLeftMargin;
                    }
                }
                calcWidth += viewWidth;
                this.addView(itemView, params);
                ++count;
            }
        }
    }
}
