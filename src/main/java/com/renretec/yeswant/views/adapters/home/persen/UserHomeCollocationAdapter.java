/*
 * Shows a two-column grid of a user's published entries, where each list element is an org.json
 * JSONObject holding a "type" and a "content_data" JSON string. Only entries of type "look" get
 * content: content_data is parsed with fastjson into a Look, which supplies the image, a 3D or
 * heart badge, an editor's-choice mark and a like count. The like count is drawn in a font loaded
 * once in the constructor. Tapping the image parses the same entry again and opens the look's
 * detail screen, which needs the context to be an Activity. Other entries keep the cell size and
 * font but load nothing.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeCollocationAdapter extends CommonAdapter {
    /**
     * contentType and currentLook are overwritten on every bind and click, so they hold the most
     * recently handled entry, not a value per row.
     */
    String contentType;
    Look currentLook = null;
    Typeface typeface;

    int itemWidth;
    int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserHomeCollocationAdapter(Context con, List items) {
        super(con, items);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.otf");
        // Two columns across the screen with a 3:4 image aspect ratio
        itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 36))/2;
        // Worked example: on a 1080 px screen at density 3, 36 dp = 108 px, so the width is (1080
        // - 108) / 2 = 486 and the height is 486 * 4 / 3 = 648.
        itemHeight = itemWidth*4/3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_collocation_publish_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        JSONObject mJSONObject = (JSONObject) items.get(position);
        ImageView iv_content = (ImageView) holder.getView(R.id.content_iv);
        ImageView type_iv = (ImageView) holder.getView(R.id.type_icon);
        ImageView selected_iv = (ImageView) holder.getView(R.id.selected_icon);
        ImageView bottomIv = (ImageView) holder.getView(R.id.id_bottom_type_img);
        TextView tv_like_num = (TextView) holder.getView(R.id.id_like_num_tv);
        tv_like_num.setTypeface(typeface);
        // These lines change the existing params object in place, so the image view must already
        // have layout params from inflation.
        iv_content.getLayoutParams().width = itemWidth;
        iv_content.getLayoutParams().height = itemHeight;
        holder.bindClickListener(iv_content, this);

        boolean isType = mJSONObject.has("type");

        // getString throws JSONException when a key is missing or unconvertible. The catch below
        // then leaves the rest of the row unset for this bind.
        try {
            if (isType) {
                contentType = mJSONObject.getString("type");
                String contentData = mJSONObject.getString("content_data");


                if (contentType.equals("look")) {
                    currentLook = JSON.parseObject(contentData, Look.class);
                    loadImage(currentLook.getImage_url(), iv_content, itemWidth, itemHeight, 1, ImageUtil.PICTURE_OPTIONS);
                    // getPublish_type must be non-null. A 3D look shows the 3D badge and a rotate
                    // icon at the bottom. Any other look hides the badge and shows a heart, red
                    // when isWant is true.
                    if (currentLook.getPublish_type().equals("3D")) {
                        type_iv.setImageResource(R.mipmap.home_pic_3d2);
                        type_iv.setVisibility(View.VISIBLE);
                        bottomIv.setBackgroundResource(R.mipmap.user_home_page_icon_rotate);
                    } else {
                        type_iv.setVisibility(View.GONE);
                        bottomIv.setBackgroundResource(currentLook.isWant() ? R.mipmap.user_center_collocation_heart_red : R.mipmap.user_center_collocation_heart);
                    }

                    // The image is always assigned, but it is visible only when the look is an
                    // editor's choice.
                    selected_iv.setVisibility(currentLook.isEditor_choice() ? View.VISIBLE : View.GONE);
                    selected_iv.setImageResource(R.mipmap.home_pic_list2);

                    int likeNum = currentLook.getWant_count();
                    // Counts of 1000 and above are shown in thousands with one decimal: 1234
                    // becomes 1.234 and formats as "1.2K", and 1000 gives "1.0K". Anything below
                    // 1000, such as 999, is printed as is.
                    if (likeNum >= 1000) {
                        DecimalFormat decimalFormat = new DecimalFormat(".0");
                        String temp = decimalFormat.format((float) (likeNum / 1000.0)) + "K";
                        tv_like_num.setText(temp);
                    } else {
                        tv_like_num.setText(likeNum+"");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        // This guards against NO_POSITION (-1) for a row that is gone and against an empty list
        // before items.get is called.
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }

        JSONObject mJSONObject = (JSONObject) items.get(position);
        int viewID = view.getId();

        switch (viewID) {
            case R.id.content_iv:
                boolean isType = mJSONObject.has("type");
                try {
                    if (isType) {
                        String type_name = mJSONObject.getString("type");
                        String contentData = mJSONObject.getString("content_data");

                        if (type_name.equals("look")) {
                            currentLook = JSON.parseObject(contentData, Look.class);
                            // The cast requires the adapter's context to be an Activity.
                            LookHelper.openDecorationDetail((Activity) context, currentLook, null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // onCreateViewHolder above routes through this method, which hands creation to the base
        // adapter.
        return super.createItemViewHolder(parent, viewType);

    }

}
