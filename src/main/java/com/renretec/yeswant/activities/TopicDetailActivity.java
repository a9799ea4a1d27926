/*
 * Shows one topic as a list of related items with a built header and footer, and lets the user
 * read, page and post comments. onCreate takes the topic from the intent, builds the header,
 * footer and adapter, then asks the server for the full detail. When the response arrives, it
 * replaces the topic and fills the adapter's shared list, the header, the tag rows and the first
 * comments. The scroll listener toggles the title bar and comment button, and clicks page more
 * comments through mPage or post new ones. Posting and paging keep the topic's comment list in
 * step with the views.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.event.ToFindPage;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.models.TopicComment;
import com.renretec.yeswant.models.TopicRelated;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.topic.TopicDetailAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    ImageView shareBtn;
    @InjectView(R.id.topic_post_comments_btn)
    ImageView topic_post_comments_btn;
    @InjectView(R.id.top_btn_layout)
    View top_btn_layout;
    @InjectView(R.id.input_layout)
    RelativeLayout input_layout;
    @InjectView(R.id.comment_submit)
    TextView commentSubmit;
    @InjectView(R.id.post_comment_edit)
    EditText postCommentEdit;
    @InjectView(R.id.post_comment_user_icon)
    ImageView postCommentUserIcon;

    Topic topic;
    TopicDetailAdapter adapter;
    LayoutInflater layoutInflater;
    TextView topicHeardTv1;
    TextView topicHeardTv2;
    TextView topicDetailHeaderIntroTv;
    ImageView topicHeaderImg;

    LinearLayout topicHeaderImageLayout, topicImageLayout;
    int width;
    ImageView topicTypeIcon;
    ImageView topicListBtn;   //topic_list_btn

    View footView, heardView;

    TextView commentCount;
    TextView topicClosingTv;
    LinearLayout topicTagsLayout;
    LinearLayout topicDetailTagLayout;
    ImageView topicLastDashed;
    LinearLayout topicCommentLayout;
    RelativeLayout topicCommentTitleLayout;
    Button topicCommentMoreBtn;

    Bitmap shareBitmap;
    /**
     * Next comment page to request. Page 1 arrives inside the topic detail, so the "more" button
     * starts at 2, and the value rises only after a non-empty page.
     */
    int mPage = 2;
    /**
     * Shared with the adapter: the detail callback fills this list in place, so the adapter needs
     * no new list.
     */
    List<TopicRelated> topicRelateds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.inject(this);
        // Registered for ToFindPage events until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        MobclickAgent.onEvent(this, "TOPIC_DETAIL");

        layoutInflater = LayoutInflater.from(this);
        // Only the id of this intent topic is used before the detail response replaces it, so the
        // extra must hold a Topic with a valid id.
        topic = (Topic) getIntent().getSerializableExtra("key_topic");

        // The views must exist before the request, because its callback writes into the header and
        // footer built here.
        initBodyView();
        requestTopicDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化HeaderView
     */
    private void initHeaderView() {

        heardView = layoutInflater.inflate(R.layout.topic_detail_header_view, null);
        topicHeardTv1 = (TextView) heardView.findViewById(R.id.topic_heard_tv1);
        topicHeardTv2 = (TextView) heardView.findViewById(R.id.topic_heard_tv2);
        topicHeardTv1.setVisibility(View.INVISIBLE);
        topicHeardTv2.setVisibility(View.INVISIBLE);
        topicDetailHeaderIntroTv = (TextView) heardView.findViewById(R.id.topic_detail_header_intro_tv);
        topicHeaderImg = (ImageView) heardView.findViewById(R.id.topic_header_img);
        topicHeaderImageLayout = (LinearLayout) heardView.findViewById(R.id.topic_image_layout);
        topicImageLayout = (LinearLayout) heardView.findViewById(R.id.topic_image_layout);
        topicTypeIcon = (ImageView) heardView.findViewById(R.id.topic_type_icon);

        listview.addHeaderView(heardView);
    }

    /**
     * 初始化FootView
     */
    private void initFootView() {
        footView = layoutInflater.inflate(R.layout.topic_detail_view, null);
        topicClosingTv = (TextView) footView.findViewById(R.id.topic_closing_tv);
        topicCommentTitleLayout = (RelativeLayout) footView.findViewById(R.id.topic_comment_title_layout);
        topicTagsLayout = (LinearLayout) footView.findViewById(R.id.topic_tags_layout);
        topicLastDashed = (ImageView) footView.findViewById(R.id.topic_last_dashed);
        topicLastDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        topicListBtn = (ImageView) footView.findViewById(R.id.topic_list_btn);
        topicListBtn.setOnClickListener(this);
        commentCount = (TextView) footView.findViewById(R.id.comment_count);
        topicCommentLayout = (LinearLayout) footView.findViewById(R.id.topic_comment_layout);
        topicCommentMoreBtn = (Button) footView.findViewById(R.id.topic_comment_more_btn);
        topicCommentMoreBtn.setOnClickListener(this);

        listview.addFooterView(footView);
    }

    /**
     * 初始化主体View
     */
    private void initBodyView() {
        commentSubmit.setOnClickListener(this);
        topic_post_comments_btn.setOnClickListener(this);
        postCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count > 0 means characters were inserted, so the submit button lights up on
                // typing. Deleting text does not turn it back; the normal image returns only when
                // the scroll listener closes the panel.
                if (s.length() > 0 && count > 0) {
                    commentSubmit.setBackgroundResource(R.mipmap.common_submit_btn_pressed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        adapter = new TopicDetailAdapter(this, topicRelateds);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        initHeaderView();
        initFootView();
        listview.setAdapter(adapter);
        // Shows the signed-in account's photo next to the input box.
        ImageUtil.getInstance().displayImage(AccountManager.getAccount().getPhoto(), postCommentUserIcon, ImageUtil.IMAGE_OPTIONS_USER);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state while the input panel is open closes it, discards the
                // draft, resets the submit button and hides the soft keyboard.
                if (input_layout.getVisibility() == View.VISIBLE) {
                    input_layout.setVisibility(View.GONE);
                    topic_post_comments_btn.setVisibility(View.VISIBLE);
                    postCommentEdit.setText("");
                    commentSubmit.setBackgroundResource(R.mipmap.common_submit_btn_normal);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(postCommentEdit.getApplicationWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the estimated offset passes one screen height, the bar turns opaque and the
                // share and comment buttons appear. Bottom padding equal to the comment button's
                // height keeps the last rows from sitting under it. Above that point the bar is
                // transparent and the padding is removed.
                if (getScrollY() > ApplicationManager.getInstance().getScreenHeight()) {
                    topic_post_comments_btn.setVisibility(View.VISIBLE);
                    top_btn_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    shareBtn.setVisibility(View.VISIBLE);
                    backBtn.setImageResource(R.mipmap.topic_detail_back);
                    listview.setPadding(0,0,0,topic_post_comments_btn.getHeight());
                } else {
                    topic_post_comments_btn.setVisibility(View.GONE);
                    top_btn_layout.setBackgroundColor(Color.parseColor("#00000000"));
                    shareBtn.setVisibility(View.GONE);
                    backBtn.setImageResource(R.mipmap.common_titlebar_back_normal);
                    listview.setPadding(0,0,0,0);
                }
            }
        });

    }

    /**
     * Estimates how far the list has scrolled by assuming every row above has the first visible
     * row's height. For example, with position 3 first visible, a 200 px row and top at -50, the
     * result is 50 + 3 * 200 = 650. It returns 0 while the list has no children.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = listview.getChildAt(0); //this is the first visible row
        if (c != null) {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 设置头部数据显示
     */
    private void setHeaderView() {
        topicHeardTv1.setText(topic.getPre_title());
        topicHeardTv2.setText(topic.getTitle());
        topicDetailHeaderIntroTv.setText(topic.getIntro());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topicImageLayout.getLayoutParams();
        // Side margins are screen width / 6.5. On a 1080 px screen that is 166 px each, cast after
        // the division.
        layoutParams.setMargins((int) (ApplicationManager.getInstance().getScreenWidth() / 6.5), DensityUtils.dp2px(this, 28), (int) (ApplicationManager.getInstance().getScreenWidth() / 6.5), 0);
        topicImageLayout.setLayoutParams(layoutParams);

        // A type of "topic" gets the first icon; any other type gets the second.
        topicTypeIcon.setBackgroundResource(topic.getType().equals("topic") ? R.mipmap.topic_type1 : R.mipmap.topic_type2);

        // Uses the same truncated margin as above, so 1080 - 166 * 2 = 748 px. The image is then
        // sized as a 748 x 748 square.
        width = ApplicationManager.getInstance().getScreenWidth() - (int) (ApplicationManager.getInstance().getScreenWidth() / 6.5) * 2;

        topicHeaderImg.getLayoutParams().width = width;
        topicHeaderImg.getLayoutParams().height = width;
        ImageUtil.getInstance().displayImage(topic.getImage_url(),
                topicHeaderImg, width, width, 1,
                null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded cover is kept for the share popup. Before this completes,
                        // sharing falls back to a default image.
                        shareBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * Fills the footer: closing text first, then one row per tag, then the comment list.
     */
    private void setFootView() {
        topicClosingTv.setText(topic.getClosing());
        setTagsView();
        setComment();
    }

    /**
     * 设置标签显示 设置标签
     */
    private void setTagsView() {
        List<Tag> tags = topic.getTags();
        // With no tags, the tags layout keeps its layout-defined visibility and nothing is added.
        if (tags == null || ListUtil.isEmpty(tags))
            return;

        for (int i = 0; i < tags.size(); i++) {
            setOneTagView(tags.get(i));
        }
    }

    private void setOneTagView(Tag tag) {
        List<Look> looks = tag.getLooks();
        View headerTagView = layoutInflater.inflate(R.layout.topic_tags, null);
        TextView topicDetailTagName = (TextView) headerTagView.findViewById(R.id.topic_detail_tag_name);
        TextView topicDetailTagCount = (TextView) headerTagView.findViewById(R.id.topic_detail_tag_count);
        // The field is reassigned for each tag so that setTagImage, which appends to this field,
        // fills the current tag's row. It must be set before the loop below.
        topicDetailTagLayout = (LinearLayout) headerTagView.findViewById(R.id.topic_detail_tag_layout);

        topicDetailTagName.setText("#"+tag.getName());

        final String MY_STAR = "个搭配";
        String intLookCount = "" + tag.getLook_count();
        String stringlookCount = "共" + intLookCount + MY_STAR;
        SpannableString ss = new SpannableString(stringlookCount);
        // The span covers the digits only. For 12 looks the text is "共12个搭配", and the range 1 to 3
        // colours "12".
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intLookCount.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicDetailTagCount.setText(ss);

        topicDetailTagName.setOnClickListener(topicDetailTagImageOnClickListener);
        // The tag is stored on the view so the shared click listener can tell a tag click from a
        // look click.
        topicDetailTagName.setTag(tag);

        if (looks != null) {
            for (int i = 0; i < looks.size(); i++) {
                setTagImage(looks.get(i));
            }
        }

        // A trailing "more" tile of 72 x 96 dp ends the row. It carries the Tag, so a click opens
        // the tag detail screen.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 72), DensityUtils.dp2px(this, 96));
        params.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 10), 0);
        imageView.setLayoutParams(params);
        imageView.setTag(tag);
        imageView.setImageResource(R.mipmap.topic_detail_tag_more_normal);
        imageView.setOnClickListener(topicDetailTagImageOnClickListener);
        topicDetailTagLayout.addView(imageView);

        topicTagsLayout.setVisibility(View.VISIBLE);
        topicTagsLayout.addView(headerTagView);

    }

    /**
     * 设置评论
     */
    private void setComment() {
        List<TopicComment> topicComments = topic.getTopic_comment();
        // With no comments, both the title and the "more" button are hidden. The comment layout
        // keeps its layout-defined visibility.
        if (ListUtil.isEmpty(topicComments)) {
            topicCommentMoreBtn.setVisibility(View.GONE);
            topicCommentTitleLayout.setVisibility(View.GONE);
        } else {
            topicCommentTitleLayout.setVisibility(View.VISIBLE);
            final String MY_STAR = "条评论";
            String intCommentCount = "" + topic.getComment_count();
            String stringlookCount = "共" + intCommentCount + MY_STAR;
            SpannableString ss = new SpannableString(stringlookCount);
            // Colours only the count digits, the same way as the tag count.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intCommentCount.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentCount.setText(ss);
            // The "more" button shows only when the server reports over 10 comments in total.
            if(topic.getComment_count()>10){
                topicCommentMoreBtn.setVisibility(View.VISIBLE);
            }else{
                topicCommentMoreBtn.setVisibility(View.GONE);
            }

            topicCommentMoreBtn.setOnClickListener(this);
            for (int i = 0; i < topicComments.size(); i++) {
                // Inserting each comment at its own list index keeps the views in the list's
                // order.
                setOneComment(topicComments.get(i), i);
            }
        }

    }

    /**
     * Inserts one comment view at the given position in the comment layout. Callers pass the
     * comment's index in topic's comment list, so views and list stay aligned. A new post goes in
     * at 0, and a loaded page at its appended positions.
     */
    private void setOneComment(TopicComment topicComment, int index) {
        View commentItemView = layoutInflater.inflate(R.layout.topic_comment_item, null);
        ImageView userIcon = (ImageView) commentItemView.findViewById(R.id.topic_comment_user_icon);
        ImageView commentIcon = (ImageView) commentItemView.findViewById(R.id.topic_comment_dashed);
        commentIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextView userName = (TextView) commentItemView.findViewById(R.id.topic_comment_user_name);
        TextView publishedAt = (TextView) commentItemView.findViewById(R.id.topic_comment_published_at);
        TextView content = (TextView) commentItemView.findViewById(R.id.topic_comment_content);
        // The comment must carry an account, since its photo, nickname and click target all come
        // from it.
        Account account = topicComment.getAccount();
        ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon, ImageUtil.IMAGE_OPTIONS_USER);
        userName.setText(account.getNickname());
        publishedAt.setText(DateUtil.formatDate(this, topicComment.getCreated_at()));
        userIcon.setTag(account);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is read back from the clicked view's tag, not from the enclosing
                // variable.
                Account account = (Account) view.getTag();
                AccountHelper.openUserHomePage(TopicDetailActivity.this, account);
            }
        });
        content.setText(topicComment.getContent());
        topicCommentLayout.setVisibility(View.VISIBLE);
        topicCommentLayout.addView(commentItemView, index);
    }

    /**
     * 给标签设置图片
     */
    private void setTagImage(Look look) {

        View view = layoutInflater.inflate(R.layout.topic_tags_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.topic_detail_tag_photo);
        ImageView typeIcon = (ImageView) view.findViewById(R.id.topic_detail_tag_photo_type);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.topic_detail_tag_photo_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        params.setMargins(DensityUtils.dp2px(this, 10), 0, 0, 0);
        params.width = DensityUtils.dp2px(this, 72);
        params.height = DensityUtils.dp2px(this, 96);
        relativeLayout.setLayoutParams(params);

        ImageUtil.getInstance().displayImage(look.getImage_url(), imageView, DensityUtils.dp2px(this, 72), DensityUtils.dp2px(this, 96), 1);
        // The Look stored here makes the shared listener open this look's detail.
        imageView.setTag(look);
        // The editor-choice badge shows only for looks flagged as editor's choice and is hidden
        // otherwise.
        if (look.isEditor_choice()) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setBackgroundResource(R.mipmap.editor_choice_icon);
        } else {
            typeIcon.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(topicDetailTagImageOnClickListener);
        topicDetailTagLayout.addView(view);

    }

    /**
     * Shared by tag names, look tiles and "more" tiles, and dispatches on the view's tag. A Tag
     * opens the tag detail screen. Anything else is cast to Look, so every view given this
     * listener must carry a Tag or a Look.
     */
    View.OnClickListener topicDetailTagImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view.getTag() instanceof Tag){
                Intent intent = new Intent(TopicDetailActivity.this,TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG,(Tag)view.getTag());
                startActivity(intent);
            }else {
                LookHelper.openDecorationDetail(TopicDetailActivity.this, (Look) view.getTag(), null);
            }
        }
    };

    @Override
    public void onClick(View view) {

        final int viewId = view.getId();
        switch (viewId) {
            case R.id.topic_post_comments_btn:
                // Visitors are sent to login before the input panel can open.
                if (ApplicationManager.getInstance().isVisitor()) {
                    redirectToLogin();
                    return;
                }
                input_layout.setVisibility(View.VISIBLE);
                topic_post_comments_btn.setVisibility(View.GONE);
                break;

            case R.id.comment_submit:
                postComment();
                break;

            case R.id.back_btn:
                hideKeyboardAndFinish(postCommentEdit);
                break;

            case R.id.share_btn:
                V2_SharePop v2_sharePop = new V2_SharePop(this);
                    // The default image is decoded once and cached in shareBitmap, so later shares
                    // reuse it until a loaded cover replaces it.
                    if(shareBitmap==null){
                        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_img);
                    }
                    v2_sharePop.showShareTopicPop(topic, shareBitmap);

                break;

            case R.id.topic_list_btn:
                Intent intent = new Intent(this, TopicListActivity.class);
                startActivity(intent);
                break;

            case R.id.topic_comment_more_btn:
                // Requests the next unloaded page; loadDatas advances mPage only after a non-empty
                // result.
                loadDatas(mPage);
                break;
            default:
                break;

        }
    }

    private void postComment() {


        String postCommentContent = postCommentEdit.getText().toString();
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(postCommentContent)) {
            ToastUtil.shortShow(this, "评论内容不能为空");
            return;
        }

        // The progress dialog shown here is dismissed first in the callback, on success and on
        // error alike.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getTopicCommentCreat(topic.getId(), postCommentContent, new HttpManager.IResponseListener<TopicComment>() {
            @Override
            public void onResult(TopicComment response, YesError error) {
                dismiss();
                if (error == null) {
                    ToastUtil.longShow(TopicDetailActivity.this, "评论成功！");
                    postCommentEdit.setText("");
                    input_layout.setVisibility(View.GONE);
                    topic_post_comments_btn.setVisibility(View.VISIBLE);
                    topicCommentTitleLayout.setVisibility(View.VISIBLE);
                    // The new comment goes to the top of the view list and the front of the data
                    // list, so later paging indexes still line up.
                    setOneComment(response, 0);
                    if (topic.getTopic_comment() != null) {
                        topic.getTopic_comment().add(0, response);
                    }
                    // The total is raised by one and the count text rebuilt with the same digit
                    // colouring as setComment.
                    topic.setComment_count(topic.getComment_count() + 1);

                    String intCommentCount = "" + topic.getComment_count();
                    String stringlookCount = "共" + intCommentCount + "条评论";
                    SpannableString ss = new SpannableString(stringlookCount);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intCommentCount.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentCount.setText(ss);

                } else {
                    ToastUtil.longShow(TopicDetailActivity.this, error.getErrorText());
                }
            }
        }), 3);


    }

    private void requestTopicDetail() {
        show2(true, null);
        // Fetches the full topic by the id from the intent.
        addRequest(ServerApiManager.getInstance().getTopicDetail("topic", topic.getId(), new HttpManager.IResponseListener<Topic>() {
            @Override
            public void onResult(Topic response, YesError error) {
                dismiss();
                // An error for which isNotFromCache is true only shows a failure toast. Otherwise,
                // including no error, the response must be non-null and hold at least one related
                // item.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.shortShow(TopicDetailActivity.this, getString(R.string.load_fail));
                } else {
                    if (response == null || response.getTopic_related().size() <= 0) {
                        ToastUtil.shortShow(TopicDetailActivity.this, getString(R.string.load_fail));
                        return;
                    }

                    // From here on, every method works on the detail response rather than the
                    // intent topic.
                    topic = response;
                    // Fills the shared topicRelateds list as page 1 before the header and footer
                    // are built, then refreshes the list.
                    adapter.handleReponse(topicRelateds, response.getTopic_related(), 1, error);
                    setHeaderView();
                    setFootView();
                    adapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    /**
     * Appends one page of comments below those already shown. Any failure or an empty page hides
     * the "more" button, which ends paging. It relies on topic's comment list from the detail
     * response being present.
     */
    private void loadDatas(final int page) {
        addRequest(ServerApiManager.getInstance().getTopicComment(topic.getId(), page, new HttpManager.IResponseListener<List<TopicComment>>() {
            @Override
            public void onResult(List<TopicComment> response, YesError error) {

                if (VolleyYesError.isNotFromCache(error)) {
                    topicCommentMoreBtn.setVisibility(View.GONE);
                    ToastUtil.shortShow(TopicDetailActivity.this, getString(R.string.load_fail));
                } else {
                    if (ListUtil.isEmpty(response)) {
                        topicCommentMoreBtn.setVisibility(View.GONE);
                    } else {
                        mPage++;
                        // The old size marks where new views start. For example, 10 comments plus
                        // a page of 10 adds views at 10 to 19. With a total of 20 the button
                        // stays, since 20 > 20 is false, and the next empty page hides it.
                        int i = topic.getTopic_comment().size();
                        topic.getTopic_comment().addAll(response);

                        if(topic.getTopic_comment().size()>topic.getComment_count()){
                            topicCommentMoreBtn.setVisibility(View.GONE);
                        }

                        for (; i < topic.getTopic_comment().size(); i++) {
                            setOneComment(topic.getTopic_comment().get(i), i);
                        }
                    }

                }
            }
        }), 3);
    }

    /**
     * EventBus delivers this on the main thread. A FINASH action closes the screen, and other
     * actions are ignored.
     */
    public void onEventMainThread(ToFindPage event) {
        ToFindPage.Action action = event.getAction();

        if (action == ToFindPage.Action.FINASH) {
            finish();
        }
    }

}
