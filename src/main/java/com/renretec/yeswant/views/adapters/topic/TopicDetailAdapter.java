/*
 * Fills list rows for a topic's related looks: a zero-padded position number in a custom font, a
 * full-width 3:4 image, the author's avatar and nickname, an editor-choice badge, a partly tinted
 * intro and a cloud of brand tags. handleView binds each row from a TopicRelated and registers
 * this adapter as click listener for the image layout and the avatar. onClick then opens the look
 * detail or the author's home page, and brand tag taps open the brand detail screen. Both onClick
 * branches cast mContext to Activity, so the adapter must be built with an Activity context.
 */
package com.renretec.yeswant.views.adapters.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.TopicRelated;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.TagCloudView;
import com.renretec.yeswant.views.adapters.LCommonAdapter;
import com.renretec.yeswant.views.adapters.LViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class TopicDetailAdapter extends LCommonAdapter<TopicRelated> {


  /**
   * Loaded once in the constructor and reused for every row number.
   */
  Typeface tf;

  public TopicDetailAdapter(Context context, List<TopicRelated> datas) {
    super(context, datas);
    tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINCondensedC.otf");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.topic_collocation_item;
  }

  @SuppressWarnings("deprecation")
  @Override
  public void handleView(LViewHolder holder, TopicRelated topicRelated) {
    TextView collocationNum = holder.getView(R.id.topic_collocation_num);
    RelativeLayout collocationImgLayout = holder.getView(R.id.topic_collocation_img_layout);
    ImageView collocationImg = holder.getView(R.id.topic_collocation_img);
    ImageView collocationType = holder.getView(R.id.topic_collocation_type);
    ImageView userIcon = holder.getView(R.id.topic_collocation_user_icon);
    TextView userName = holder.getView(R.id.topic_collocation_user_name);
    TextView collocationRecommended = holder.getView(R.id.topic_collocation_recommended);
    ImageView topic_dashed = holder.getView(R.id.topic_dashed);

    TagCloudView tagCloudView = holder.getView(R.id.brand_tag_cloud_view);
    LinearLayout brandLayout = holder.getView(R.id.brand_layout);
    List<Brand> brands = topicRelated.getBrands();
    // Rows are recycled, so earlier tags are cleared before this row's brands are added; when
    // ListUtil reports the list empty, the brand area is hidden.
    tagCloudView.getItem().clear();
    tagCloudView.setGravity(Gravity.CENTER);
    if (!ListUtil.isEmpty(brands)) {
      brandLayout.setVisibility(View.VISIBLE);
      for (Brand brand : brands) {
        tagCloudView.addItem(brand.getId(), brand.getName(), brand);
      }
    } else {
      brandLayout.setVisibility(View.GONE);
    }

    // The object passed back is the Brand added above, so the cast holds; putting it in the intent
    // requires Brand to be Parcelable or Serializable.
    tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
      @Override
      public void onTagClick(Object o, String id, String text) {
        Brand brand = (Brand) o;
        Intent intent = new Intent(mContext, BrandDetailActivity.class);
        intent.putExtra("KEY_BRAND", brand);
        mContext.startActivity(intent);
      }
    });

    // Software layer so the dashed line drawable is rendered
    topic_dashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    collocationNum.setTypeface(tf);

    // Position is zero-based, so one is added and single digits get a leading zero, e.g. position
    // 0 shows "01 " and position 11 shows "12 ".
    int num = holder.getPosition() + 1;
    if (num < 10) {
      collocationNum.setText("0" + num + " ");
    } else {
      collocationNum.setText(num + " ");
    }

    holder.setOnClickListener(collocationImgLayout, this);
    holder.setOnClickListener(userIcon, this);

    // Full screen width with height four thirds of it, e.g. 1080px wide gives 1440px high; integer
    // division truncates.
    int tmpW = ApplicationManager.getInstance().getScreenWidth();
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collocationImg
        .getLayoutParams();
    params.width = tmpW;
    params.height = tmpW * 4 / 3;
    collocationImg.setLayoutParams(params);
    updateImage(topicRelated.getImage_url(), collocationImg, ImageUtil.IMAGE_OPTIONS_LOOK, tmpW,
                (tmpW * 4 / 3), 1);

    final Account account = topicRelated.getAccount();
    // Storing the Account on the avatar lets onClick read it back from the view tag without
    // indexing the data list.
    userIcon.setTag(account);
    ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon,
                                         ImageUtil.IMAGE_OPTIONS_USER);
    userName.setText(account.getNickname());

    if (topicRelated.isEditor_choice()) {
      collocationType.setVisibility(View.VISIBLE);
      collocationType.setBackgroundResource(R.mipmap.editor_choice_icon);
    } else {
      collocationType.setVisibility(View.GONE);
    }

    // The span covers characters 0 to 4 of the combined text, so only its start, normally the
    // prefix, is gray; the text must be at least four characters long or setSpan throws.
    String intro = mContext.getString(R.string.topic_intro_pre) + topicRelated.getIntro();
    SpannableString ss = new SpannableString(intro);
    ss.setSpan(
        new ForegroundColorSpan(mContext.getResources().getColor(R.color.yes_theme_gray)),
        0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    collocationRecommended.setText(ss);
  }

  @Override
  public void onClick(View view, YesViewHolder holder) {
    super.onClick(view, holder);
    final int viewId = view.getId();

    if (viewId == R.id.topic_collocation_img_layout) {
      // A non-empty look_id wins and is wrapped in a new Look carrying only the id; otherwise the
      // embedded Look is used, and nothing opens if it is null or has no id.
      TopicRelated topicRelated = mDatas.get(holder.getAdapterPosition());
      if (!TextUtils.isEmpty(topicRelated.getLook_id())) {
        Look look = new Look();
        look.setId(topicRelated.getLook_id());
        LookHelper.openDecorationDetail((Activity) mContext, look, null);
      } else {
        Look look = topicRelated.getLook();
        if (null != look && !TextUtils.isEmpty(look.getId()))
          LookHelper.openDecorationDetail((Activity) mContext, look, null);
      }
    } else if (viewId == R.id.topic_collocation_user_icon) {
      // The Account comes from the tag set in handleView.
      AccountHelper.openUserHomePage((Activity) mContext, (Account) view.getTag());
    }
  }
}
