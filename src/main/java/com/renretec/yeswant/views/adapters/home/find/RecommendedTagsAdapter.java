/*
 * Binds rows of recommended tags: the tag name with a "# " prefix, up to three of the tag's look
 * thumbnails with an editor's-choice badge, and an arrow area that opens the tag page.
 * onCreateViewHolder computes the thumbnail width, and bindItem uses it to size each thumbnail to
 * a 3:4 frame. onItemClick sends thumbnail clicks to the look detail through LookHelper and starts
 * TagPageActivity with the Tag as an extra when the arrow area is tapped.
 */
package com.renretec.yeswant.views.adapters.home.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.TagPageActivity;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class RecommendedTagsAdapter extends CommonAdapter<Tag> {

    /***********************************************************
     * members
     ***********************************************************/
    private int mLookImgWidth;

    /***********************************************************
     * construct method
     ***********************************************************/
    public RecommendedTagsAdapter(Fragment fragment, List<Tag> datas) {
        super(fragment, datas);
    }

    /***********************************************************
     * override method
     ***********************************************************/
    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_recommended_tags_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Tag tag = items.get(position);

        TextView tagNameV =(TextView) holder.getView(R.id.find_recommended_tags_name);

        /********************** 标签名称****************************/
        tagNameV.setText("# " + tag.getName());

        /********************** 上淘（显示3个） ****************************/
        List<ImageView> lookImgs = holder.getViews(R.id.find_recommended_tags_look1,
                R.id.find_recommended_tags_look2,
                R.id.find_recommended_tags_look3);
        // Every slot is hidden first because holders are reused, so a tag with fewer than three
        // looks shows no stale images from an earlier row.
        for (int j = 0; j < lookImgs.size(); j++) {
            lookImgs.get(j).setVisibility(View.INVISIBLE);
        }

        List<ImageView> lookTypeImgs = holder.getViews(R.id.find_recommended_tags_look_type_img1,
                R.id.find_recommended_tags_look_type_img2,
                R.id.find_recommended_tags_look_type_img3);

        // 上淘的类型标识
        for (int j = 0; j < lookTypeImgs.size(); j++) {
            lookTypeImgs.get(j).setVisibility(View.INVISIBLE);
        }
        List<Look> looks = tag.getLooks();
        if (!ListUtil.isEmpty(looks)) {
            // The loop stops at the smaller of the look count and three; get(i) relies on each
            // view list holding at least three entries.
            for (int i = 0; i < looks.size() && i < 3; i++) {
                ImageView img = lookImgs.get(i);
                Look look = looks.get(i);
                img.setVisibility(View.VISIBLE);
                img.getLayoutParams().width = mLookImgWidth;
                // The view uses the same 3:4 frame as the image request below, so the view and the
                // loaded image agree in size.
                img.getLayoutParams().height = mLookImgWidth*4/3;
                loadImage(look.getImage_url(), img, mLookImgWidth, mLookImgWidth * 4 / 3, 1, ImageUtil.IMAGE_OPTIONS_LOOK);

                // 点击事件
                holder.bindClickListener(img, this);

                ImageView typeImg = lookTypeImgs.get(i);
                if (look.isEditor_choice()) {
                    typeImg.setVisibility(View.VISIBLE);
                    typeImg.setBackgroundResource(R.mipmap.editor_choice_icon);
                } else {
                    // Non-editor looks hide the badge with GONE, while unused slots stay INVISIBLE
                    // from the reset above.
                    typeImg.setVisibility(View.GONE);
                }
            }
        }

        // The arrow area is bound on every row, however many looks the tag has.
        holder.bindClickListener(holder.getView(R.id.find_recommended_tags_arrow_vg), this);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);

        // The width is (screen width − 2 dp) / 3; at 720 px and density 2 that is (720 − 4) / 3 =
        // 238 px.
        mLookImgWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dp2px(context, 2))/3;

        return holder;
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);

        int vid = view.getId();
        // The tag is fetched from the holder's position at the time of the click.
        final Tag tag = items.get(holder.getAdapterPosition());

        if (vid == R.id.find_recommended_tags_look1) {
            LookHelper.openDecorationDetail((Activity) context, tag.getLooks().get(0), null);
        } else if (vid == R.id.find_recommended_tags_look2) {
            LookHelper.openDecorationDetail((Activity) context, tag.getLooks().get(1), null);
        } else if (vid == R.id.find_recommended_tags_look3) {
            LookHelper.openDecorationDetail((Activity) context, tag.getLooks().get(2), null);
        } else if (vid == R.id.find_recommended_tags_arrow_vg) {
            Intent intent = new Intent(context, TagPageActivity.class);
            // The whole Tag is put under Tag.KEY_TAG, so Tag must be Serializable or Parcelable
            // for putExtra to accept it.
            intent.putExtra(Tag.KEY_TAG, tag);
            context.startActivity(intent);
        }
    }
}
