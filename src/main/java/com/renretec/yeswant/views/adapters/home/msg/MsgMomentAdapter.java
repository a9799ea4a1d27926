/*
 * Renders message-feed moments: the actor's avatar and nickname, a relative time, and either
 * images of liked looks ("look") or avatars of followed accounts ("follow"). A single item gets
 * one larger view, while two or more fill a strip of up to ten slots. bindItem first hides every
 * optional view and then shows only what the current item needs, because rows are recycled. The
 * description line counts liked looks, or names the first followed account in the shared colorSpan
 * color. Clicks from the avatar, name and every image slot reach onItemClick, which maps each view
 * id to an index into looks or follows and opens that user or look page.
 */
package com.renretec.yeswant.views.adapters.home.msg;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Moment;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class MsgMomentAdapter extends CommonAdapter<Moment> {

    /**
     * Field initializers run after the super constructor, so context is already set when this
     * span is built. All rows share this one span instance.
     */
    CharacterStyle colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.yes_theme_black));
    public MsgMomentAdapter(Fragment context, List<Moment> items) {
        super(context, items);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_moments_adapter_item;
    }


    
    @Override
    public void bindItem(ViewHolder holder, int position) {
        Moment item = items.get(position);

        ImageView avator = holder.getView(R.id.user_avator);
        final Account account = item.getAccount();
        // The 48dp size is converted to pixels for the current screen density and used as both
        // width and height of the actor's avatar.
        int avatorWH = DensityUtils.dp2px(context,48);
        holder.bindClickListener(avator, this);
        loadImage(account.getPhoto(), avator, avatorWH, avatorWH, 1, ImageUtil.IMAGE_OPTIONS_USER);

        TextView tvName = holder.getView(R.id.user_name);
        tvName.setText(account.getNickname());
        holder.bindClickListener(tvName, this);
        ImageView contentAvator = holder.getView(R.id.content_avator_img);
        ImageView contentLookImg = holder.getView(R.id.content_look_img);

        View accountImgs = holder.getView(R.id.account_imgs);
        View lookImgs = holder.getView(R.id.look_imgs);


        // All four optional containers are hidden first, so a recycled row that last showed
        // another type or count starts blank. Only the branch below for this moment's type shows
        // views again.
        accountImgs.setVisibility(View.GONE);
        lookImgs.setVisibility(View.GONE);
        contentAvator.setVisibility(View.GONE);
        contentLookImg.setVisibility(View.GONE);
        String typeString = item.getType();
        if ("look".equals(typeString)){
            List<Look> looks = item.getLooks();
            // An empty look list leaves every look view hidden, and the description below is set
            // to an empty string.
            if (ListUtil.isEmpty(looks)){
            }
            else if (looks.size() > 1) {
                lookImgs.setVisibility(View.VISIBLE);
                final List<ImageView> lookImgViews = holder.getViews(R.id.look_img_01,
                        R.id.look_img_02,
                        R.id.look_img_03,
                        R.id.look_img_04,
                        R.id.look_img_05,
                        R.id.look_img_06,
                        R.id.look_img_07,
                        R.id.look_img_08,
                        R.id.look_img_09,
                        R.id.look_img_10);

                // Every slot is hidden and wired for clicks, then only the first min(size, 10) are
                // shown again. For example, 3 looks show slots 01–03 and hide 04–10; 15 looks show
                // all ten and drop the rest.
                for (View imageView : lookImgViews) {
                    imageView.setVisibility(View.GONE);
                    holder.bindClickListener(imageView, this);
                }
                for (int i = 0 ; i < looks.size() && i < lookImgViews.size() ; i++){
                    ImageView imageView = lookImgViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    Look look = looks.get(i);
                    // The look image is requested with 35dp and 48dp, converted to pixels, as its
                    // two size arguments.
                    int xsWH = DensityUtils.dp2px(context,35);
                    int bigWH = DensityUtils.dp2px(context,48);
                    loadImage(look.getImage_url(), imageView, xsWH, bigWH, 1, null);
                }
            }
            else {
                contentLookImg.setVisibility(View.VISIBLE);
                holder.bindClickListener(contentLookImg, this);
                // Reached only when the list holds exactly one look, so index 0 is the only item.
                Look look = looks.get(0);
                int xsWH = DensityUtils.dp2px(context,35);
                int bigWH = DensityUtils.dp2px(context,48);
                loadImage(look.getImage_url(), contentLookImg, xsWH, bigWH, 1, null);


            }
        }
        else if ("follow".equals(typeString)){
            // Same layout rules as for looks: nothing for an empty list, the ten-slot avatar strip
            // for two or more, and the single contentAvator for one.
            List<Account> accounts = item.getFollows();
            if (ListUtil.isEmpty(accounts)){
            }
            else if (accounts.size() > 1) {
                accountImgs.setVisibility(View.VISIBLE);
                final List<ImageView> accountImgViews = holder.getViews(R.id.account_img_01,
                        R.id.account_img_02,
                        R.id.account_img_03,
                        R.id.account_img_04,
                        R.id.account_img_05,
                        R.id.account_img_06,
                        R.id.account_img_07,
                        R.id.account_img_08,
                        R.id.account_img_09,
                        R.id.account_img_10);

                for (View imageView : accountImgViews) {
                    imageView.setVisibility(View.GONE);
                    holder.bindClickListener(imageView, this);
                }
                // Capped at ten slots like the look strip, with each avatar loaded as a square
                // 36dp image.
                for (int i = 0 ; i < accounts.size() && i < accountImgViews.size() ; i++){
                    ImageView imageView = accountImgViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    Account contentAccount = accounts.get(i);
                    int wh = DensityUtils.dp2px(context,36);
                    loadImage(contentAccount.getPhoto(), imageView, wh, wh, 1, ImageUtil.IMAGE_OPTIONS_USER);
                }
            }
            else {
                contentAvator.setVisibility(View.VISIBLE);
                // Reached only with exactly one follow. onItemClick on content_avator_img also
                // uses index 0.
                Account contentAccount = accounts.get(0);

                holder.bindClickListener(contentAvator, this);
                int wh = DensityUtils.dp2px(context,36);
                loadImage(contentAccount.getPhoto(), contentAvator, wh, wh, 1, ImageUtil.IMAGE_OPTIONS_USER);
            }
        }

        TextView tvTime = holder.getView(R.id.time);
        long timeTs = item.getUpdated_at();
        // The updated_at value of the moment is formatted through DateUtil using the adapter's
        // context.
        String time = DateUtil.formatDate(context, timeTs);
        tvTime.setText(time);


        TextView tvDesc = holder.getView(R.id.good_count);
        // The moment type is checked again to build the description, and each branch sets the text
        // so recycled rows never keep stale text.
        if ("look".equals(typeString)){
            if (ListUtil.isEmpty(item.getLooks())){
                String desc = "";
                tvDesc.setText(desc);
            }
            else {
                // For example, 4 looks give "赞了4个搭配".
                String desc = String.format("赞了%d个搭配",item.getLooks().size());
                tvDesc.setText(desc);
            }

        }
        else if ("follow".equals(typeString)){
            if (ListUtil.isEmpty(item.getFollows())){
                String desc = "";
                tvDesc.setText(desc);
            }
            else if (item.getFollows().size()>1){
                // The fixed prefix plus its space is four characters, so the span from index 3 to
                // length-2 covers the nickname with the spaces on both sides. For example,
                // nickname "Ann" gives "关注了 Ann 等人" of length 10, and the span covers [3,8), which
                // is " Ann ".
                String desc = String.format("关注了 %s 等人",item.getFollows().get(0).getNickname());
                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                // highlight the nickname between the prefix and the suffix
                style.setSpan(colorSpan,3,desc.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.setText(style);
            }
            else {
                String desc = String.format("关注了 %s",item.getFollows().get(0).getNickname());
                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                // With no suffix, the span runs to the end. For example, "关注了 Ann" has length 7,
                // so [3,7) colors " Ann".
                style.setSpan(colorSpan,3,desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.setText(style);

            }
        }
        else {
            // Any type other than "look" or "follow" gets a blank description and no images.
            tvDesc.setText("");
        }
    }

    @Override
    public void onItemClick(View v, YesViewHolder viewHolder) {
        super.onItemClick(v,viewHolder);
        int id = v.getId();
        // The position comes straight from the holder and indexes items directly.
        Moment moment = items.get(viewHolder.getAdapterPosition());
        switch (id) {
            case R.id.user_name:
            case R.id.user_avator:
                // Tapping the name or the avatar both open the actor's own home page.
                AccountHelper.openUserHomePage((Activity)context, moment.getAccount());
                break;
            case R.id.content_look_img:
                // content_look_img is shown only for single-look moments, so index 0 is the look
                // it displays.
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(0),null);
                break;
            case R.id.content_avator_img:
                // content_avator_img is shown only when there is exactly one follow, so index 0 is
                // that account.
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(0));
                break;
            case R.id.account_img_01:
                // Slot account_img_NN opens follows index NN-1, matching the order in which
                // bindItem filled the slots. A slot is visible only when that many follows exist.
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(0));
                break;
            case R.id.account_img_02:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(1));
                break;
            case R.id.account_img_03:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(2));
                break;
            case R.id.account_img_04:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(3));
                break;
            case R.id.account_img_05:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(4));
                break;
            case R.id.account_img_06:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(5));
                break;
            case R.id.account_img_07:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(6));
                break;
            case R.id.account_img_08:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(7));
                break;
            case R.id.account_img_09:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(8));
                break;
            case R.id.account_img_10:
                AccountHelper.openUserHomePage((Activity)context, moment.getFollows().get(9));
                break;

            case R.id.look_img_01:
                // Slot look_img_NN opens looks index NN-1 in the same way, using the same detail
                // page as the single-look image.
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(0),null);
                break;
            case R.id.look_img_02:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(1),null);
                break;
            case R.id.look_img_03:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(2),null);
                break;
            case R.id.look_img_04:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(3),null);
                break;
            case R.id.look_img_05:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(4),null);
                break;
            case R.id.look_img_06:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(5),null);
                break;
            case R.id.look_img_07:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(6),null);
                break;
            case R.id.look_img_08:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(7),null);
                break;
            case R.id.look_img_09:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(8),null);
                break;
            case R.id.look_img_10:
                LookHelper.openDecorationDetail((Activity) context, moment.getLooks().get(9),null);
                break;
        }
    }
}
