/*
 * Shows one look in detail: its image, author, want count, buying links (tips), comments and tag
 * breadcrumbs, with actions to comment, add or browse links, share and toggle want. onCreate binds
 * the views, configures the three lists and registers CommentReceiver, then loadData fetches the
 * full look from the server. initView fills the screen from that response, and CommentReceiver
 * later adds comments that are broadcast while the page is open. mLook is shared by all of these
 * and by the click handlers, and mTips and mComments are the very lists the two adapters display.
 */
package com.renretec.yeswant.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.PersonCenterHelper;
import com.renretec.yeswant.common.helper.TagHelper;
import com.renretec.yeswant.common.helper.TipHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.manager.AppCommonSettingManager;
import com.renretec.yeswant.models.Comment;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonPop;
import com.renretec.yeswant.views.adapters.home.FindTopAdapter;
import com.renretec.yeswant.views.adapters.lookdetail.LookDetailCommentAdapter;
import com.renretec.yeswant.views.adapters.tip.MoreTipsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拔草页 LookDetailActivity
 * 
 */
public class LookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra; when true, initView scrolls the page down to the tips section once the
     * look has loaded.
     */
    public static final String KEY_IS_TIP_REDIRECT = "KEY_IS_TIP_REDIRECT";
    @InjectView(R.id.recycler_view)
    RecyclerView tipsRecyclerView;

    /**
     * Vertical layout manager of tipsRecyclerView, the tip list; the tags list uses
     * tagsLayoutManager instead.
     */
    LinearLayoutManager mTagLayoutManager;
    @InjectView(R.id.item2_img)
    ImageView lookDetailImg;
    @InjectView(R.id.item2_user_icon)
    ImageView item2UserIcon;
    @InjectView(R.id.item2_desc)
    TextView item2Desc;
    @InjectView(R.id.item2_tag_name)
    TextView item2TagName;

    @InjectView(R.id.item2_comment_rl)
    View item2CommentRl;

    @InjectView(R.id.item2_detail_rl)
    View item2DetailRl;
    @InjectView(R.id.item2_link_rl)
    View item2LinkRl;
    @InjectView(R.id.itme2_link_img)
    ImageView lookDetailLink;
    @InjectView(R.id.item2_link_txt)
    TextView linkCountView;

    @InjectView(R.id.item2_comment_img)
    ImageView lookDetailComment;
    @InjectView(R.id.item2_comment_txt)
    TextView commentCountView;
    @InjectView(R.id.item2_want_cb)
    CheckBox wantCountCb;
    @InjectView(R.id.top_bar_right_icon)
    ImageView topBarRightIcon;
    @InjectView(R.id.back)
    ImageView backView;
    @InjectView(R.id.top_bar_logo)
    ImageView topBarLogo;

    @InjectView(R.id.common_top_bar)
    View commonTopBar;

    @InjectView(R.id.activity_lookdetail_scrollview)
    ScrollView scrollView;

    @InjectView(R.id.lookdetail_activity_tip_rl)
    View tipsRl;

    @InjectView(R.id.lookdetail_activity_has_tip)
    View lookdetailActivityHasTipView;
    @InjectView(R.id.lookdetail_activity_donot_has_tip)
    View lookdetailActivityDonotHasTipView;

    @InjectView(R.id.activity_lookdetail_tag_tv1)
    TextView activityLookdetailTagTv1;

    @InjectView(R.id.activity_lookdetail_tag_tv2)
    TextView activityLookdetailTagTv2;

    @InjectView(R.id.lookdetail_activity_more_link)
    ImageView lookdetailActivityMoreLink;

    @InjectView(R.id.lookdetail_activity_add_more_link)
    ImageView lookdetailActivityAddMoreLink;

    @InjectView(R.id.lookdetail_activity_comment_rl)
    View activityLookDetailCommentRl;

    @InjectView(R.id.lookdetail_activity_comments)
    RecyclerView activityLookDetailCommentsRecylerView;

    @InjectView(R.id.lookdetail_activity_comments_bottom_bar_rl)
    View activityLookDetailCommentsBottomView;

    @InjectView(R.id.lookdetail_activity_add_comment)
    TextView activityLookDetailaddCommentTv;

    @InjectView(R.id.lookdetail_activity_add_comment_rl)
    View activityLookDetailaddCommentRL;

    @InjectView(R.id.lookdetail_activity_comments_count)
    TextView commentCountTv;

    @InjectView(R.id.lookdetail_activity_comment_tv)
    TextView commentTv;

    @InjectView(R.id.lookdetail_activity_tag_recyclerview)
    RecyclerView tagsReyclerView;

    @InjectView(R.id.lookdetail_deleted_bg)
    View lookDetailDeletedBg;
    @InjectView(R.id.common_bg_tv)
    TextView lookDetailDeletedTv;

    @InjectView(R.id.common_indicator)
    View commonIndicator;
    @InjectView(R.id.common_indicator_img)
    ImageView commonIndicatorImg;
    @InjectView(R.id.common_indicator_bg)
    ImageView commonIndicatorBg;
    @InjectView(R.id.anim_want_img)
    ImageView animWantImg;

    FindTopAdapter tagsAdapter;
    LinearLayoutManager tagsLayoutManager;

    /**
     * Starts as the look passed in the "key_look" extra, of which loadData uses only the id. It is
     * replaced by the server's full look before initView runs.
     */
    Look mLook;

    LookDetailCommentAdapter lookDetailCommentAdapter;
    /**
     * lookDetailTipAdapter is built on this same list instance, so initView adds tips here rather
     * than handing the adapter a new list.
     */
    List<Tip> mTips = new ArrayList<>();
    /**
     * Shared the same way with lookDetailCommentAdapter; both initView and CommentReceiver add to
     * it.
     */
    List<Comment> mComments = new ArrayList<>();
    /**
     * These sizes are in dp and feed setRecyclerViewHeight. The 10 dp spacing is the bottom offset
     * that the tip item decoration adds, so a tip row counts 10 + 222 = 232 dp and a tip without a
     * site counts 10 + 124 = 134 dp.
     */
    private int tipItemSpace = 10;
    private int tipItemHeight = tipItemSpace + 222;
    private int tipItemFailedHeight = tipItemSpace + 124;
    /**
     * A comment row counts 56 dp; the 1 px separator added by the comment decoration is not
     * included.
     */
    private int commentItemHeight = 56;
    MoreTipsAdapter lookDetailTipAdapter;
    LinearLayoutManager mCommentLayoutManager;
    private CommentReceiver commentReceiver;
    private CommonPop commonPop;

    boolean isScrollToTipLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookdetail);
        ButterKnife.inject(this);
        MobclickAgent.onEvent(this, "4");

        mLook = (Look) getIntent().getSerializableExtra("key_look");

        if (getIntent().getBooleanExtra(KEY_IS_TIP_REDIRECT, false)) {
            isScrollToTipLocation = true;
        } else {
            isScrollToTipLocation = false;
        }
        // The share icon stays hidden until initView has seen a look that is not deleted.
        topBarRightIcon.setVisibility(View.GONE);
        topBarRightIcon.setImageResource(R.mipmap.share);
        topBarRightIcon.setOnClickListener(this);
        backView.setVisibility(View.VISIBLE);// 显示返回箭头

        // Reserves a 16:9 area for the image before it loads; with integer math a screen width of
        // 1080 gives 1080 * 9 / 16 = 607.
        lookDetailImg.setMinimumHeight(ApplicationManager.getInstance().getScreenWidth() * 9 / 16);
        activityLookdetailTagTv2.setOnClickListener(this);
        commentCountTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // Of the three action areas in the item header, only the detail area is shown on this
        // page; the link and comment areas stay hidden.
        item2LinkRl.setVisibility(View.GONE);
        item2CommentRl.setVisibility(View.GONE);
        item2DetailRl.setVisibility(View.VISIBLE);
        wantCountCb.setOnClickListener(this);
        commentCountTv.setOnClickListener(this);
        commentTv.setOnClickListener(this);

        lookdetailActivityAddMoreLink.setOnClickListener(this);
        lookdetailActivityMoreLink.setOnClickListener(this);
        activityLookDetailaddCommentTv.setOnClickListener(this);
        lookDetailLink.setOnClickListener(this);
        lookDetailComment.setOnClickListener(this);

        // The tip list's height is set explicitly by setRecyclerViewHeight rather than measured
        // from its contents, and setHasFixedSize lets the RecyclerView rely on that.
        tipsRecyclerView.setHasFixedSize(true);
        mTagLayoutManager = new LinearLayoutManager(this);
        mTagLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tipsRecyclerView.setLayoutManager(mTagLayoutManager);
        lookDetailTipAdapter = new MoreTipsAdapter(this, mTips);
        tipsRecyclerView.setAdapter(lookDetailTipAdapter);
        tipsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds tipItemSpace (10 dp, converted to pixels) below every tip; tipItemHeight
                // already includes these 10 dp.
                outRect.set(0, 0, 0, DensityUtils.dp2px(LookDetailActivity.this, tipItemSpace));
            }
        });

        activityLookDetailCommentsRecylerView.setHasFixedSize(true);
        mCommentLayoutManager = new LinearLayoutManager(this);
        mCommentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activityLookDetailCommentsRecylerView.setLayoutManager(mCommentLayoutManager);
        lookDetailCommentAdapter = new LookDetailCommentAdapter(this, mComments);
        activityLookDetailCommentsRecylerView.setAdapter(lookDetailCommentAdapter);
        activityLookDetailCommentsRecylerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1 pixel gap below each comment. outRect takes pixels, so unlike the tip
                // spacing this value is not converted from dp.
                outRect.set(0, 0, 0, 1);
            }
        });

        // The tags list scrolls horizontally; its adapter is only set in initView, once the look's
        // tags are known.
        tagsLayoutManager = new LinearLayoutManager(this);
        tagsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsReyclerView.setHasFixedSize(true);
        tagsReyclerView.setLayoutManager(tagsLayoutManager);
        commentReceiver = new CommentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommentReceiver.COMMENT_RECEIVER_ACTION);
        // Only senders holding the app's Manifest.permission.BROADCAST permission can deliver to
        // this receiver.
        registerReceiver(commentReceiver, intentFilter, Manifest.permission.BROADCAST, null);

        loadData(mLook);
    }

    /**
     * Shows a one-time guide overlay. Unless the stored flag says it was already seen, the overlay
     * appears with its two scaled images, and tapping it hides it and stores the flag so it does
     * not appear again.
     */
    private void showIndicator() {
        if (!AppCommonSettingManager.isShowedLookDetailIndicatorImg()) {
            commonIndicator.setVisibility(View.VISIBLE);
            Bitmap bitmap = ImageTools.geometricProportionBitmap(this, R.mipmap.common_indicator_img3);
            commonIndicatorImg.setImageBitmap(bitmap);

            bitmap = ImageTools.geometricProportionBitmap(this, R.mipmap.common_indicator_bg3);
            commonIndicatorBg.setImageBitmap(bitmap);
            commonIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonIndicator.setVisibility(View.GONE);
                    AppCommonSettingManager.setShowedLookDetailIndicatorImg(true);
                }
            });
        }
    }

    /**
     * Shows a cancelable loading dialog whose cancel closes the page, then requests the look by
     * id. On success the response replaces mLook and initView fills the screen. On failure only a
     * toast appears, so the page keeps its empty initial state.
     */
    private void loadData(Look look) {
        show2(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(); // 拔草数据加载框，点击取消时，关闭本页
            }
        });
        ServerApiManager.getInstance().lookInfomation(look.getId(), 4, new HttpManager.IResponseListener<Look>() {
            @Override
            public void onResult(Look response, YesError error) {
                // The dialog is dismissed on both success and error.
                dismiss();
                if (error == null) {
                    mLook = response;
                    initView();
                } else {
                    ToastUtil.shortShow(LookDetailActivity.this, error.getErrorText());
                }
            }
        });
    }

    /**
     * height is in dp; it is converted to pixels and written into the list's layout params, so the
     * list takes exactly that height whatever its adapter holds. For example, two comments give
     * 112 dp.
     */
    private void setRecyclerViewHeight(int height, RecyclerView recyclerView) {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = DensityUtils.dp2px(this, height);
        recyclerView.setLayoutParams(lp);
    }

    /**
     * Joins the all_comments text, the count formatted by NumberUtil and the item text.
     * CommentReceiver calls this again after it raises the count.
     */
    private void setCommentCount() {
        commentCountTv.setText(getString(R.string.all_comments)
                + NumberUtil.formatCommentCount(this, mLook.getComment_count())
                + getString(R.string.item));
    }

    /**
     * Does nothing for a missing look or id, and closes the page if the look has no account.
     * Otherwise a status of 0 shows the deleted-look background in place of the content, and any
     * other status fills the header, tips, comments and tags. Tips and comments are appended to
     * mTips and mComments without clearing them, so this runs once per loaded look.
     */
    public void initView() {
        if (mLook == null || TextUtils.isEmpty(mLook.getId())) {
            return;
        }

        // 内容无效时退出该页
        if (mLook.getAccount() == null) {
            finish();
            return;
        }

        // Status 0 is the deleted case: the content scroll view is replaced by the deleted
        // background, the top bar gets a white background with a bottom line, and sharing stays
        // hidden.
        if (mLook.getStatus() == 0) {
            lookDetailDeletedBg.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            lookDetailDeletedTv.setText(getString(R.string.look_detail_deleted_doc));
            commonTopBar.setBackgroundResource(R.drawable.while_bg_with_bottom_line);
            topBarRightIcon.setVisibility(View.GONE);
        } else {
            lookDetailDeletedBg.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            topBarRightIcon.setVisibility(View.VISIBLE);
            // The image is requested at the screen width, matching the 16:9 minimum height set in
            // onCreate.
            ImageUtil.getInstance().displayImage(mLook.getImage_url(), lookDetailImg, ImageUtil.IMAGE_OPTIONS_LOOK,
                    ApplicationManager.getInstance().getScreenWidth());
            // 发布内容区域
            setCommentCount();
            linkCountView.setText(NumberUtil.formatTipCount(this, mLook.getTip_count()));
            commentCountView.setText(NumberUtil.formatCommentCount(this, mLook.getComment_count()));
            wantCountCb.setText(NumberUtil.formatWantCount(this, mLook.getWant_count()));
            // The avatar is loaded at 36 dp converted to pixels.
            ImageUtil.getInstance().displayImage(mLook.getAccount().getPhoto(), item2UserIcon,
                    ImageUtil.IMAGE_OPTIONS_USER, DensityUtils.dp2px(this, 36));
            item2UserIcon.setOnClickListener(this);
            setUserNameAndWantCount();
            // A missing tag leaves the tag name empty, as in the no-tip branch further down.
            item2TagName.setText(mLook.getTag() == null ? "" : " #" + mLook.getTag().getName());
            item2TagName.setOnClickListener(this);

            // 购买链接部分
            int tmpHeight = 0;
            List<Tip> tips = mLook.getTips();
            // The list height is the sum of the tip rows: a tip with a site adds 232 dp and one
            // without adds 134 dp. For example, two tips with a site and one without give 232 +
            // 232 + 134 = 598 dp.
            if (tips != null && tips.size() > 0) { // 有发布链接的情况
                // The more-links button is hidden for a tip count of 4 or less and otherwise keeps
                // its layout visibility; this count is the look's total, not tips.size().
                if (mLook.getTip_count() <= 4)
                {
                    lookdetailActivityMoreLink.setVisibility(View.GONE);
                }
                toggleTipUI(true);
                for (int i = 0; i < tips.size(); i++) {
                    if (tips.get(i).getSite() == null) {
                        tmpHeight += tipItemFailedHeight;
                    } else {
                        tmpHeight += tipItemHeight;
                    }
                    mTips.add(tips.get(i));
                }
                setRecyclerViewHeight(tmpHeight, tipsRecyclerView);
            } else {
                // With no tips, the prompt joins help, the want count, find_this_one and "#" plus
                // the tag name. A want count of 0 or less shows "1", so a look with 0 wants and
                // tag Shoes reads help + "1" + find_this_one + "#Shoes".
                toggleTipUI(false);
                int wantCount = mLook.getWant_count();
                Tag tag = mLook.getTag();
                String tagName = "";
                if (tag != null) {
                    tagName = mLook.getTag().getName();
                }
                String wantCountStr;
                if (wantCount <= 0) {
                    wantCountStr = "1";
                } else {
                    wantCountStr = String.valueOf(wantCount);
                }
                activityLookdetailTagTv1.setText(getString(R.string.help) + wantCountStr
                        + getString(R.string.find_this_one) + "#" + tagName);
                activityLookdetailTagTv2.setText(getString(R.string.first_hero_pin_tip));
            }

            // 评论部分
            tmpHeight = 0;
            List<Comment> comments = mLook.getComments();

            if (comments != null && comments.size() > 0) { // 如果有购物评论
                // Drops comments without an account from the look's own list. After a removal, i
                // is stepped back so that the element shifted into slot i is checked too. For [A,
                // B without account, C], B is removed at i = 1, i becomes 0 and then 1 again,
                // which now holds C.
                for (int i = 0; i < comments.size(); i++)
                {
                    Comment cm = comments.get(i);
                    if (cm.getAccount() == null)
                    {
                        comments.remove(cm);
                        i--;
                    }
                }
                toggleCommentUI(true);
                // Copies the remaining comments in reverse order, last one first, at 56 dp each;
                // three comments give a list height of 168 dp.
                for (int i = comments.size() - 1; i >= 0; i--) {
                    tmpHeight += commentItemHeight;
                    mComments.add(comments.get(i));
                }

                setRecyclerViewHeight(tmpHeight, activityLookDetailCommentsRecylerView);
            } else {
                toggleCommentUI(false);
            }

            // 面包屑导航
            List<Tag> tags = mLook.getTags();
            // With no tags, the tags list keeps its layout visibility and gets no adapter.
            if (tags != null && tags.size() > 0) {
                tagsReyclerView.setVisibility(View.VISIBLE);
                tagsAdapter = new FindTopAdapter(this, tags);
                tagsAdapter.setOnTagClickListener(new FindTopAdapter.OnTagClickListener() {
                    @Override
                    public void onClick(Tag tag) {
                        MobclickAgent.onEvent(LookDetailActivity.this, "16");
                    }
                });

                tagsReyclerView.setAdapter(tagsAdapter);

                // With several tags, a 16 dp gap goes to the right of each one. A single tag gets
                // no decoration; instead the list is fixed at 290 dp wide.
                if (tags.size() > 1) {
                    tagsReyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                RecyclerView.State state) {
                            outRect.set(0, 0, DensityUtils.dp2px(LookDetailActivity.this, 16), 0);
                        }
                    });
                } else {
                    tagsReyclerView.getLayoutParams().width = DensityUtils.dp2px(this, 290);
                }
            }

            // The checked state comes from the server's isWant; the want count text was already
            // set above.
            wantCountCb.setChecked(mLook.isWant());

            // The scroll is posted 200 ms later so the newly filled lists have been laid out
            // before tipsRl.getY() is read.
            if (isScrollToTipLocation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, (int) tipsRl.getY());
                    }
                }, 200);
            }
        }
    }

    /**
     * Shows the author's nickname followed by a space, plus the and_s_man text with the want count
     * when that count is not 0; a count of 0 leaves only the nickname and the space. onClick calls
     * this again after toggling want.
     */
    private void setUserNameAndWantCount() {
        String dsecStr = mLook.getAccount().getNickname() + " ";
        if (mLook.getWant_count() != 0) {
            dsecStr += String.format(getString(R.string.and_s_man), mLook.getWant_count());
        }
        item2Desc.setText(dsecStr);
    }

    /**
     * With comments, the add-comment prompt is hidden and the list and its bottom bar are shown;
     * without comments, the reverse.
     */
    private void toggleCommentUI(boolean has) {
        if (has) {
            activityLookDetailaddCommentRL.setVisibility(View.GONE);
            activityLookDetailCommentsRecylerView.setVisibility(View.VISIBLE);
            activityLookDetailCommentsBottomView.setVisibility(View.VISIBLE);
        } else {
            activityLookDetailaddCommentRL.setVisibility(View.VISIBLE);
            activityLookDetailCommentsRecylerView.setVisibility(View.GONE);
            activityLookDetailCommentsBottomView.setVisibility(View.GONE);
        }
    }

    private void toggleTipUI(boolean has) {
        if (has) {
            lookdetailActivityHasTipView.setVisibility(View.VISIBLE);
            lookdetailActivityDonotHasTipView.setVisibility(View.GONE);
        } else {
            lookdetailActivityHasTipView.setVisibility(View.GONE);
            lookdetailActivityDonotHasTipView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        finish();
    }

    /**
     * Dispatches by view id. The comment icon, count, comment text and add-comment text all open
     * the chat room. The no-tip prompt, add-link button and link icon open tip creation, and the
     * more-links button opens the tips page. The share icon, want checkbox, tag name and avatar
     * each have their own branch, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.item2_comment_img || viewId == R.id.lookdetail_activity_comments_count
                || viewId == R.id.lookdetail_activity_comment_tv || viewId == R.id.lookdetail_activity_add_comment) {
            CommentHelper.openChatRoom(this, mLook);
        } else if (viewId == R.id.activity_lookdetail_tag_tv2 || viewId == R.id.lookdetail_activity_add_more_link
                || viewId == R.id.itme2_link_img) {// 添加购买链接
            TipHelper.openTipCreationPage(this, mLook);
        } else if (viewId == R.id.lookdetail_activity_more_link) {// 查看更多链接
            TipHelper.openTipsPage(this, mLook);
        } else if (viewId == R.id.top_bar_right_icon) {
            MobclickAgent.onEvent(this, "13");
            // The share popup is built on first use and then reused. Its listener reads mLook at
            // click time, so it shares the current look.
            if (commonPop == null) {
                final String url = HttpConstants.INSTANCE.getBaseUrl() + "site/sharelook/";
                commonPop = new CommonPop(this, new CommonPop.OnItemClickListener() {
                    @Override
                    public void onItemClicked(View v, int position) {
                        commonPop.dismiss();
                        Tag tag = mLook.getTag();
                        String shareTagName = tag != null ? tag.getName() : "";
                        // Positions 0, 1 and 2 match the Weibo, WeChat timeline and WeChat friends
                        // labels passed to showWithItems, and only position 1 sets isTimeline. Any
                        // other position only dismisses the popup. Every share uses the base url +
                        // "site/sharelook/" + the look id.
                        if (position == 0) {
                            ShareHelper.getInstance().shareWebSiteToWeibo(LookDetailActivity.this,
                                    getString(R.string.sina_doc_description) + String.format("#%s#", shareTagName),
                                    url + mLook.getId(), mLook.getImage_url());
                        } else if (position == 1 || position == 2) {
                            boolean isTimeline = position == 1;
                            String tagName = shareTagName;
                            ShareHelper.getInstance().shareWebSiteToWx(url + mLook.getId(), mLook.getImage_url(),
                                    getString(R.string.weixin_doc_title),
                                    String.format("#%s#", tagName) + getString(R.string.weixin_doc_description),
                                    isTimeline);
                        }
                    }
                });
            }
            commonPop.showWithItems(getString(R.string.cancel), getString(R.string.share_to_weibo),
                    getString(R.string.share_to_weixin_circle), getString(R.string.share_to_weixin_friends));
        } else if (viewId == R.id.item2_want_cb) {
            CheckBox cb = (CheckBox) v;
            // A CheckBox has already flipped its checked state by the time onClick runs, so when
            // offline the flip is undone before the toast: checked goes back to unchecked and vice
            // versa.
            if (!NetWorkStatus.isNetworkAvailable(this)) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                ToastUtil.shortShow(this, getString(R.string.network_connection_error));
            } else {
                LookHelper.toggleWant(LookDetailActivity.this, mLook);
                // The count is read back after LookHelper.toggleWant, which this code relies on to
                // update mLook's want count.
                cb.setText(NumberUtil.formatWantCount(this, mLook.getWant_count()));
                // The checked state after the click picks the wanted or unwanted image for the
                // fade animation.
                if (cb.isChecked()) {
                    animWantImg.setImageResource(R.mipmap.fragment_feed_want_center_icon_wanted);
                } else {
                    animWantImg.setImageResource(R.mipmap.fragment_feed_want_center_icon_unwanted);
                }

                startAnimation(animWantImg);
                setUserNameAndWantCount();
            }
        } else if (viewId == R.id.item2_tag_name) {
            TagHelper.openTagInfoPage(this, mLook.getTag());
        } else if (viewId == R.id.item2_user_icon) {
            PersonCenterHelper.openPersonCenter(this, mLook.getAccount());
        }
    }

    /**
     * Fades view in over 500 ms and then out over 500 ms, one second in all. The view is made
     * visible when the set starts and gone when it ends.
     */
    private void startAnimation(final View view) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        anim1.setDuration(500);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        anim2.setDuration(500);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.play(anim2).after(anim1);
        animSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentReceiver != null) {
            unregisterReceiver(commentReceiver);
        }
    }

    /**
     * Inner class, so it can update the activity's comment list, count and views directly. With
     * fewer than five comments shown, it appends and makes sure the comment section is visible. At
     * five or more, it drops the first entry and then appends, so the shown count stays the same.
     */
    class CommentReceiver extends BroadcastReceiver {
        /**
         * Senders must use this exact action string to reach the receiver registered in onCreate.
         */
        public static final String COMMENT_RECEIVER_ACTION = "com.renretec.yeswant.activities.LookDetailActivity.CommentReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "key_comment" Comment extra are ignored.
            Comment comment = (Comment) intent.getSerializableExtra("key_comment");
            if (comment != null) {
                if (mComments.size() < 5) {
                    mComments.add(comment);
                    toggleCommentUI(true);
                } else {
                    mComments.remove(mComments.get(0));
                    mComments.add(comment);
                }
                // Each received comment raises the total by one, and the list height is recomputed
                // at 56 dp per shown comment; for example, five comments give 280 dp.
                mLook.setComment_count(mLook.getComment_count() + 1);
                setCommentCount();
                setRecyclerViewHeight(commentItemHeight * mComments.size(), activityLookDetailCommentsRecylerView);
                lookDetailCommentAdapter.notifyDataSetChanged();
            }
        }
    }
}
