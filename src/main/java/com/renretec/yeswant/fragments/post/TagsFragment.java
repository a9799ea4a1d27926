/*
 * Builds a tag-browsing screen: once the view is created it requests tag groups from the server
 * and appends one inflated section per group to a vertical LinearLayout. The response's
 * "activitys" object becomes a single tag-cloud section, added first. Each entry of the "groups"
 * array then becomes a section with six fixed tag labels and a grid of its remaining tags. Tapping
 * a tag in the cloud, in a label or in a grid opens TagDetailActivity with the Tag passed as an
 * extra.
 */
package com.renretec.yeswant.fragments.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.TagCloudView;
import com.renretec.yeswant.views.adapters.TagGroupsAdapter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签界面
 */
public class TagsFragment extends BaseFragment {

    /**
     * The LinearLayout with id layout inside rootView, not the fragment's parent; sections are
     * appended in call order, so the cloud section sits above the grid groups.
     */
    private LinearLayout container;

    private View rootView;

    /**
     * Starts empty and is replaced by the parsed "groups" array when the response arrives.
     */
    List<TagGroup> tagGroups = new ArrayList<>();
    /**
     * Holds the adapter of the most recently built grid group only.
     */
    TagGroupsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached by the fragment system; the
        // parent is passed only so layout params resolve.
        rootView = inflater.inflate(R.layout.fragment_tags, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.layout);

        ButterKnife.inject(this, rootView);

        // The request is asynchronous, so sections are added after this method has already
        // returned rootView.
        loadTags();

        return rootView;
    }

    private void loadTags() {
        // The loading indicator is hidden at the top of the callback, on success and on error
        // alike.
        showLoading(true, null);
        addRequest(ServerApiManager.getInstance().fetchTagGroups(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String jo, YesError error) {
                hideLoading();
                // Only errors whose category text starts with error_network show a toast and skip
                // parsing; String.valueOf turns a null category into "null", so startsWith is
                // never called on null.
                if (error != null && String.valueOf(error.getCategory()).startsWith("error_network")) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                } else {
                    try {

                        // A missing "activitys" or "groups" key makes getString throw
                        // JSONException, which ends the remaining steps; for example, if
                        // "activitys" is absent, no grid groups are added either.
                        JSONObject jsonObject = new JSONObject(jo);

                        String activitys = jsonObject.getString("activitys");

                        // fastjson parses the nested JSON text into one TagGroup; the cloud
                        // section is added only for a non-null result.
                        TagGroup tagGroup = JSON.parseObject(activitys, TagGroup.class);
                        if (tagGroup != null) {
                            //添加热门标签--标签云
                            addTagCloudGroup(tagGroup);
                        }


                        String groups = jsonObject.getString("groups");

                        // Each parsed group is appended in array order, one section per group.
                        tagGroups = JSON.parseArray(groups, TagGroup.class);
                        if (!ListUtil.isEmpty(tagGroups)) {
                            for (int i = 0; i < tagGroups.size(); i++) {
                                addTagGridGroup(tagGroups.get(i));
                            }
                        }

                    } catch (JSONException e) {
                        // Parse failures are only printed; sections added before the failure stay
                        // on screen.
                        e.printStackTrace();
                    }
                }
            }
        }), 5);
    }

    /**
     * 添加热门标签组--标签云
     */
    final void addTagCloudGroup(TagGroup tagGroup) {

        // Inflated with a null root, so the XML root's layout attributes are not applied; addView
        // at the end gives the section the container's default layout params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tags_item, null);

        TextView tag_group_name = (TextView) view.findViewById(R.id.tag_group_name);
        TagCloudView tag_cloud_view = (TagCloudView) view.findViewById(R.id.tag_cloud_view);

        tag_group_name.setText(tagGroup.getName());

        // Clears any existing items first, so the cloud shows only this group's tags.
        tag_cloud_view.getItem().clear();
        tag_cloud_view.setGravity(3);
        // Spacing is given in dp and converted to pixels; padding order is left, top, right,
        // bottom, so 20dp left and top, 10dp right and bottom.
        tag_cloud_view.setTagTopMergin(DensityUtils.dpToPx(getActivity(), 1));
        tag_cloud_view.setTagLeftMergin(DensityUtils.dpToPx(getActivity(), 1));
        tag_cloud_view.setPadding(DensityUtils.dpToPx(getActivity(), 20), DensityUtils.dpToPx(getActivity(), 20), DensityUtils.dpToPx(getActivity(), 10), DensityUtils.dpToPx(getActivity(), 10));
        List<Tag> tags = tagGroup.getTags();

        if (!ListUtil.isEmpty(tags)) {
            for (Tag tag : tags) {
                // The Tag object itself is stored with each item and comes back as the first
                // argument of onTagClick.
                tag_cloud_view.addItem(tag.getId(), tag.getName(), tag);
            }
        }

        tag_cloud_view.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(Object tag, String id, String name) {
                // The cast holds because addItem stored a Tag; unlike the label and grid handlers,
                // this path logs no analytics event.
                Tag t = (Tag) tag;
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, t);
                getActivity().startActivity(intent);
            }
        });

        TagsFragment.this.container.addView(view);
    }

    /**
     * 添加标签组--九宫格
     */
    final void addTagGridGroup(TagGroup tagGroup) {
        // Grid-group layout: group icon, group name, six fixed tag labels and a grid for the rest.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tags_item1, null);

        ImageView tag_group_icon = (ImageView) view.findViewById(R.id.tag_group_icon);

        TextView tag_group_name = (TextView) view.findViewById(R.id.tag_group_name);
        TextView tag_name1 = (TextView) view.findViewById(R.id.tag_name1);
        TextView tag_name2 = (TextView) view.findViewById(R.id.tag_name2);
        TextView tag_name3 = (TextView) view.findViewById(R.id.tag_name3);
        TextView tag_name4 = (TextView) view.findViewById(R.id.tag_name4);
        TextView tag_name5 = (TextView) view.findViewById(R.id.tag_name5);
        TextView tag_name6 = (TextView) view.findViewById(R.id.tag_name6);

        NoScrollGridView grid_view = (NoScrollGridView) view.findViewById(R.id.grid_view);

        // Loads the group icon from its image URL, passing 33dp converted to pixels.
        ImageUtil.getInstance().display(tagGroup.getImage_url(), tag_group_icon, DensityUtils.dpToPx(getActivity(), 33));
        tag_group_name.setText(tagGroup.getName());

        // The removals below act on the list that getTags returned.
        List<Tag> tags = tagGroup.getTags();

        // For 9 tags, tags 0 to 5 go on the labels and the last 3 fill the grid; for 4 tags, the
        // labels keep their layout text without listeners and all 4 go to the grid.
        if (tags.size() >= 6) {//前6个标签单独显示
            Tag tag1 = tags.get(0);
            Tag tag2 = tags.get(1);
            Tag tag3 = tags.get(2);
            Tag tag4 = tags.get(3);
            Tag tag5 = tags.get(4);
            Tag tag6 = tags.get(5);

            tag_name1.setText(tag1.getName());
            tag_name2.setText(tag2.getName());
            tag_name3.setText(tag3.getName());
            tag_name4.setText(tag4.getName());
            tag_name5.setText(tag5.getName());
            tag_name6.setText(tag6.getName());

            tag_name1.setOnClickListener(tagClickListener);
            tag_name2.setOnClickListener(tagClickListener);
            tag_name3.setOnClickListener(tagClickListener);
            tag_name4.setOnClickListener(tagClickListener);
            tag_name5.setOnClickListener(tagClickListener);
            tag_name6.setOnClickListener(tagClickListener);

            // Storing each Tag on its label lets the single shared tagClickListener tell the
            // labels apart.
            tag_name1.setTag(tag1);
            tag_name2.setTag(tag2);
            tag_name3.setTag(tag3);
            tag_name4.setTag(tag4);
            tag_name5.setTag(tag5);
            tag_name6.setTag(tag6);

            //显示在外面的标签就不要显示在gridview里了
            tags.remove(tag1);
            tags.remove(tag2);
            tags.remove(tag3);
            tags.remove(tag4);
            tags.remove(tag5);
            tags.remove(tag6);

        }

        // The adapter field is reassigned for each group; the item click handler below keeps its
        // own grid's adapter, so a click resolves its position against the grid that was tapped.
        if (!ListUtil.isEmpty(tags)) {
            adapter = new TagGroupsAdapter(getActivity());
            adapter.setTags(tags);
            // The anonymous listener can only capture a final local, and the field is overwritten
            // by the next group, so the adapter is copied here.
            final TagGroupsAdapter groupAdapter = adapter;
            grid_view.setAdapter(adapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Logs the same analytics event as the label listener before opening the
                    // detail page.
                    MobclickAgent.onEvent(getActivity(), "DIS_TAG_PLATFORM");
                    // Position i indexes the grid's own list, which excludes the six labelled
                    // tags, so position 0 is the group's seventh tag when it had six or more.
                    Tag t = groupAdapter.getTags().get(i);
                    Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                    intent.putExtra(Tag.KEY_TAG, t);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            // A group with no tags left for the grid hides the grid entirely.
            grid_view.setVisibility(View.GONE);
        }


        TagsFragment.this.container.addView(view);
    }

    /**
     * One listener shared by every fixed label of every grid group; it relies on setTag having
     * stored a Tag on the clicked view.
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            MobclickAgent.onEvent(getActivity(), "DIS_TAG_PLATFORM");
            Tag t = (Tag) view.getTag();
            Intent intent = new Intent(getActivity(), TagDetailActivity.class);
            intent.putExtra(Tag.KEY_TAG, t);
            getActivity().startActivity(intent);
        }
    };

}
