/*
 * Lists tags to choose from when publishing, and reports a tapped tag through an optional
 * Callback.
 */
package com.renretec.yeswant.views.adapters.publish;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * 发布秀搭选择Tag adapter
 */
public class PublishTagAdapter extends CommonAdapter<Tag> {
    /**
     * Stays null with the two-argument constructor; taps are then ignored.
     */
    private Callback callback;

    public PublishTagAdapter(Context context, List<Tag> datas) {
        super(context, datas);
    }

    public PublishTagAdapter(Context context, List<Tag> datas, Callback callback) {
        this(context, datas);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_tag_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
        // The click listener is attached once per holder, not on each bind. The tag is looked up
        // at tap time by adapter position, so a recycled holder reports the tag it currently
        // shows.
        holder.bindClickListener(holder.getRootView(), new YesViewHolder.OnClickListener() {
            @Override
            public void onItemClick(View view, YesViewHolder yesHolder) {
                ViewHolder viewHolder = (ViewHolder) yesHolder;
                Tag tag = items.get(viewHolder.getAdapterPosition());
                if(callback != null) {
                    callback.call(tag);
                }
            }
        });
        return holder;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        Tag tag = items.get(position);
        TextView publishTag = (TextView) holder.getView(R.id.activity_publish_tag_tv);
        StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For a tag named "summer" the label reads "#summer ?".
        ssb.append("#" + tag.getName() + " ?");

        publishTag.setText(ssb);
    }

    /**
     * Receives the Tag whose row was tapped.
     */
    public interface Callback {
        public void call(Tag tag);
    }
}
