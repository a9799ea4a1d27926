/*
 * Shows one event topic by fetching its full detail from the server and then filling a ListView.
 * The list rows are the topic's related items, the header holds the intro and a square cover
 * image, and the footer holds the editor's closing remark, one row per tag with its looks, and the
 * comments. onCreate reads a Topic from the intent and builds the empty header, footer and adapter
 * before requesting the detail; the response then replaces topic and fills those views. Comments
 * can be paged in with the more button or posted from the input bar. Both paths add views to the
 * footer's comment layout and update topic's comment list and count. A ToFindPage event with
 * action FINASH, delivered through EventBus, closes the screen.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renretec.yeswant.views.adapters.activity.ActivityDetailAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.listview)
    ListView listview;

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.share_btn)
    TextView shareBtn;

    @InjectView(R.id.title_text)
    TextView titleText;

    @InjectView(R.id.topic_post_comments_btn)
    ImageView topic_post_comments_btn;

    @InjectView(R.id.input_layout)
    RelativeLayout input_layout;

    @InjectView(R.id.comment_submit)
    TextView commentSubmit;

    @InjectView(R.id.post_comment_edit)
    EditText postCommentEdit;

    @InjectView(R.id.post_comment_user_icon)
    ImageView postCommentUserIcon;

    /**
     * Built over topicRelateds, the same list that requestTopicDetail later hands to handleReponse
     * along with the server's related items.
     */
    ActivityDetailAdapter adapter;
    LayoutInflater layoutInflater;
    TextView activityPre;
    ImageView topicHeaderImg;

    /**
     * Points at the tag row currently being built. setOneTagView reassigns it for each tag, and
     * setTagImage adds into whichever row it points to at that moment, so a tag's looks must be
     * added after its row is assigned.
     */
    LinearLayout topicDetailTagLayout;
    RelativeLayout topicCommentTitleLayout;
    LinearLayout topicTagsLayout;
    LinearLayout topicCommentLayout;
    TextView topicClosingTv;
    TextView commentCount;

    ImageView topicLastDashed;
    ImageView topicListBtn;

    Button topicCommentMoreBtn;

    /**
     * Starts as the Topic passed in the intent and is replaced by the server response once the
     * detail loads.
     */
    Topic topic;
    int width;
    List<TopicRelated> topicRelateds;
    /**
     * The next comment page to request: the first press of the more button asks for page 2, and
     * each non-empty page moves it on by one.
     */
    int mPage = 2;
    /**
     * Holds the cover image once the header image finishes loading. The share action decodes a
     * bundled default image into it when it is still null.
     */
    Bitmap shareBitmap;

    View heardView;
    View footView;

    public ActivityDetailActivity() {
        topicRelateds = new ArrayList<TopicRelated>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        // Must run before any of the injected fields is used below.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        MobclickAgent.onEvent(this, "FIND_BANNER_CLICK");
        shareBtn.setVisibility(View.VISIBLE);

        layoutInflater = LayoutInflater.from(this);

        // Expected to be non-null, because requestTopicDetail reads its id straight away.
        topic = (Topic) getIntent().getSerializableExtra("key_topic");
        titleText.setVisibility(View.VISIBLE);

        // The header, footer and adapter are set up before the request, so the response callback
        // finds every view it fills.
        initBodyView();
        requestTopicDetail();
    }

    private void initHeaderView() {
        heardView = layoutInflater.inflate(R.layout.activity_detail_header_view, null);
        activityPre = (TextView) heardView.findViewById(R.id.activity_pre);
        topicHeaderImg = (ImageView) heardView.findViewById(R.id.activity_header_img);
        // This runs from initBodyView before setAdapter, because older ListView versions accept
        // header and footer views only before an adapter is set.
        listview.addHeaderView(heardView);
    }

    private void initFootView() {

        footView = layoutInflater.inflate(R.layout.topic_detail_view, null);
        topicClosingTv = (TextView) footView.findViewById(R.id.topic_closing_tv);
        topicCommentTitleLayout = (RelativeLayout) footView.findViewById(R.id.topic_comment_title_layout);
        topicTagsLayout = (LinearLayout) footView.findViewById(R.id.topic_tags_layout);
        topicLastDashed = (ImageView) footView.findViewById(R.id.topic_last_dashed);
        // The dashed divider is drawn in a software layer; dashed shape strokes are commonly not
        // drawn under hardware acceleration.
        topicLastDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        topicListBtn = (ImageView) footView.findViewById(R.id.topic_list_btn);
        // Clicks are routed to this activity's onClick and told apart there by view id.
        topicListBtn.setOnClickListener(this);

        commentCount = (TextView) footView.findViewById(R.id.comment_count);
        topicCommentLayout = (LinearLayout) footView.findViewById(R.id.topic_comment_layout);
        topicCommentMoreBtn = (Button) footView.findViewById(R.id.topic_comment_more_btn);
        topicCommentMoreBtn.setOnClickListener(this);

        listview.addFooterView(footView);
    }

    private void initBodyView() {

        commentSubmit.setOnClickListener(this);
        topic_post_comments_btn.setOnClickListener(this);
        postCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions (count > 0) that leave the text non-empty switch the submit
                // button to its pressed background. Deleting text never switches it back.
                if (s.length() > 0 && count > 0) {
                    commentSubmit.setBackgroundResource(R.mipmap.common_submit_btn_pressed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The header and footer are created after the adapter but before listview.setAdapter.
        adapter = new ActivityDetailAdapter(this, topicRelateds);

        initHeaderView();
        initFootView();
        listview.setAdapter(adapter);

        // Shows the current account's photo next to the comment input, using the user-image
        // display options.
        ImageUtil.getInstance().displayImage(AccountManager.getAccount().getPhoto(), postCommentUserIcon,
                ImageUtil.IMAGE_OPTIONS_USER);
    }

    private void setHeaderView() {

        activityPre.setText(topic.getIntro());
        // The header image is a square as wide as the screen: a 1080 px screen gives 1080×1080. It
        // is requested from the loader at that same size.
        width = ApplicationManager.getInstance().getScreenWidth();
        topicHeaderImg.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        ImageUtil.getInstance().displayImage(topic.getImage_url(), topicHeaderImg, width, width, 1, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // This bitmap is the one the share button sends. If loading fails or is cancelled,
                // the field stays unset.
                shareBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private void setFootView() {
        // Puts a fixed Chinese editor's-remark label in front of the topic's closing text. The
        // footer is then filled with tags first and comments after.
        topicClosingTv.setText("小编点评：" + topic.getClosing());
        setTagsView();
        setComment();
    }

    private void setTagsView() {

        List<Tag> tags = topic.getTags();
        // A null or empty tag list adds no rows and leaves topicTagsLayout's visibility unchanged.
        if (tags != null && !ListUtil.isEmpty(tags)) {
            for (int i = 0; i < tags.size(); i++) {
                setOneTagView(tags.get(i));
            }
        }

    }

    private void setOneTagView(Tag tag) {

        List<Look> looks = tag.getLooks();

        View headerTagView = layoutInflater.inflate(R.layout.topic_tags, null);
        TextView topicDetailTagName = (TextView) headerTagView.findViewById(R.id.topic_detail_tag_name);
        TextView topicDetailTagCount = (TextView) headerTagView.findViewById(R.id.topic_detail_tag_count);
        // Reassigning the shared field here is what routes the setTagImage calls below into this
        // tag's row.
        topicDetailTagLayout = (LinearLayout) headerTagView.findViewById(R.id.topic_detail_tag_layout);

        topicDetailTagName.setText("#" + tag.getName());

        String intLookCount = "" + tag.getLook_count();
        String stringlookCount = "共" + intLookCount + "个搭配";
        SpannableString ss = new SpannableString(stringlookCount);
        // The digits start after the one-character prefix, so the span from 1 to length + 1
        // colours only the number. For example, a count of 25 gives the six-character text 共25个搭配,
        // and characters 1 and 2 ("25") are shown in theme black.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intLookCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        topicDetailTagCount.setText(ss);

        topicDetailTagName.setOnClickListener(topicDetailTagImageOnClickListener);
        // Because this view's tag is a Tag, the shared listener opens the tag detail screen.
        topicDetailTagName.setTag(tag);

        if (looks != null) {
            for (int i = 0; i < looks.size(); i++) {
                setTagImage(looks.get(i));
            }
        }

        // A trailing "more" tile the same 72×96 dp size as the look images, with 10 dp margins on
        // both sides. It carries the Tag, so clicking it also opens the tag detail.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 72), DensityUtils.dp2px(this, 96));
        params.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 10), 0);
        imageView.setLayoutParams(params);
        imageView.setTag(tag);
        imageView.setImageResource(R.mipmap.topic_detail_tag_more_normal);
        imageView.setOnClickListener(topicDetailTagImageOnClickListener);
        topicDetailTagLayout.addView(imageView);

        // The tags layout is made visible only once at least one tag row is added.
        topicTagsLayout.setVisibility(View.VISIBLE);
        topicTagsLayout.addView(headerTagView);
    }

    private void setComment() {
        List<TopicComment> topicComments = topic.getTopic_comment();

        // With no comments, both the title and the more button are hidden. topicCommentLayout
        // keeps whatever visibility the layout file gives it.
        if (ListUtil.isEmpty(topicComments)) {
            topicCommentMoreBtn.setVisibility(View.GONE);
            topicCommentTitleLayout.setVisibility(View.GONE);
        } else {
            topicCommentTitleLayout.setVisibility(View.VISIBLE);

            String intCommentCount = "" + topic.getComment_count();
            String stringlookCount = "共" + intCommentCount + "条评论";
            SpannableString ss = new SpannableString(stringlookCount);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intCommentCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            commentCount.setText(ss);

            // The more button appears only when the total count exceeds 10. A count of 10 or less
            // hides it, whatever length the loaded list has.
            if (topic.getComment_count() > 10) {
                topicCommentMoreBtn.setVisibility(View.VISIBLE);
            } else {
                topicCommentMoreBtn.setVisibility(View.GONE);
            }
            topicCommentMoreBtn.setOnClickListener(this);
            // Each comment goes in at its list index, so the views keep the list order.
            for (int i = 0; i < topicComments.size(); i++) {
                setOneComment(topicComments.get(i), i);
            }
        }
    }

    private void setOneComment(TopicComment topicComment, int index) {
        View commentItemView = layoutInflater.inflate(R.layout.topic_comment_item, null);
        ImageView userIcon = (ImageView) commentItemView.findViewById(R.id.topic_comment_user_icon);
        ImageView dashed = (ImageView) commentItemView.findViewById(R.id.topic_comment_dashed);
        dashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextView userName = (TextView) commentItemView.findViewById(R.id.topic_comment_user_name);
        TextView publishedAt = (TextView) commentItemView.findViewById(R.id.topic_comment_published_at);
        TextView content = (TextView) commentItemView.findViewById(R.id.topic_comment_content);

        Account account = topicComment.getAccount();
        ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon, ImageUtil.IMAGE_OPTIONS_USER);
        userName.setText(account.getNickname());
        publishedAt.setText(DateUtil.formatDate(this, topicComment.getCreated_at()));
        // The account is stored on the icon so the click handler reads it back from the clicked
        // view.
        userIcon.setTag(account);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Account account = (Account) view.getTag();
                AccountHelper.openUserHomePage(ActivityDetailActivity.this, account);
            }
        });

        content.setText(topicComment.getContent());

        topicCommentLayout.setVisibility(View.VISIBLE);
        // The index sets the position: 0 puts a freshly posted comment on top, while loaded
        // comments use their list position. ViewGroup.addView rejects an index larger than the
        // current child count.
        topicCommentLayout.addView(commentItemView, index);
    }

    private void setTagImage(Look look) {

        View tagItemView = layoutInflater.inflate(R.layout.topic_tags_item, null);
        ImageView imageView = (ImageView) tagItemView.findViewById(R.id.topic_detail_tag_photo);
        ImageView photoTypeView = (ImageView) tagItemView.findViewById(R.id.topic_detail_tag_photo_type);

        RelativeLayout relativeLayout = (RelativeLayout) tagItemView.findViewById(R.id.topic_detail_tag_photo_layout);
        // The cast works only if, in topic_tags_item, the photo layout's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        params.setMargins(DensityUtils.dp2px(this, 10), 0, 0, 0);
        params.width = DensityUtils.dp2px(this, 72);
        params.height = DensityUtils.dp2px(this, 96);
        relativeLayout.setLayoutParams(params);

        // The image is requested at the same 72×96 dp the container is sized to.
        ImageUtil.getInstance().displayImage(look.getImage_url(), imageView, DensityUtils.dp2px(this, 72), DensityUtils.dp2px(this, 96), 1);
        imageView.setTag(look);
        // The editor's-choice badge is shown only for looks marked as an editor choice; otherwise
        // it is removed from layout.
        if (look.isEditor_choice()) {
            photoTypeView.setVisibility(View.VISIBLE);
            photoTypeView.setBackgroundResource(R.mipmap.editor_choice_icon);
        } else {
            photoTypeView.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(topicDetailTagImageOnClickListener);

        topicDetailTagLayout.addView(tagItemView);

    }

    /**
     * Shared by tag names, "more" tiles and look images; it chooses where to go from the type of
     * the view's tag.
     */
    View.OnClickListener topicDetailTagImageOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Any tag that is not a Tag is cast to Look, so every view given this listener must
            // carry one or the other.
            if (v.getTag() instanceof Tag) {
                Intent intent = new Intent(ActivityDetailActivity.this, TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, (Tag) v.getTag());
                startActivity(intent);
            } else {
                LookHelper.openDecorationDetail(ActivityDetailActivity.this, (Look) v.getTag(), null);
            }
        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.topic_post_comments_btn:
                // Visitors are sent to login, and the input bar stays hidden for them.
                if (ApplicationManager.getInstance().isVisitor()) {
                    redirectToLogin();
                    return;
                }
                // The input bar and the compose button are swapped. After a successful post,
                // postComment swaps them back.
                input_layout.setVisibility(View.VISIBLE);
                topic_post_comments_btn.setVisibility(View.GONE);
                break;
            case R.id.comment_submit:
                postComment();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                V2_SharePop v2_SharePop = new V2_SharePop(this);
                // Falls back to a bundled default image when the cover has not finished loading,
                // so sharing always has a bitmap.
                if (shareBitmap == null) {
                    shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_img);
                }
                v2_SharePop.showShareTopicPop(topic, shareBitmap);

                break;
            case R.id.topic_comment_more_btn:
                // Requests the page held in mPage. loadDatas advances mPage only when that page
                // comes back non-empty.
                loadDatas(mPage);
                break;
            case R.id.topic_list_btn:
                Intent intent = new Intent(this, TopicListActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void postComment() {
        // 提交评论
        String postCommentContent = postCommentEdit.getText().toString();
        // Only empty text is rejected. Whitespace-only text is still sent.
        if (TextUtils.isEmpty(postCommentContent)) {
            ToastUtil.shortShow(this, "评论内容不能为空");
        } else {
            show2(true, null);
            addRequest(ServerApiManager.getInstance().getTopicCommentCreat(topic.getId(), postCommentContent, new HttpManager.IResponseListener<TopicComment>() {
                @Override
                public void onResult(TopicComment response, YesError error) {
                    // Runs before the error check, so it happens on success and on failure alike.
                    dismiss();
                    if (error == null) {
                        ToastUtil.longShow(ActivityDetailActivity.this, "评论成功！");
                        postCommentEdit.setText("");
                        input_layout.setVisibility(View.GONE);
                        topic_post_comments_btn.setVisibility(View.VISIBLE);

                        topicCommentTitleLayout.setVisibility(View.VISIBLE);
                        // The new comment view goes at the top of the comment layout. It is also
                        // placed first in topic's comment list when that list exists.
                        setOneComment(response, 0);
                        if (topic.getTopic_comment() != null) {
                            topic.getTopic_comment().add(0, response);
                        }
                        // The count is raised by one and the label rebuilt. For example, 25
                        // becomes 26, giving 共26条评论, in which "26" is coloured.
                        topic.setComment_count(topic.getComment_count() + 1);
                        String intCommentCount = "" + topic.getComment_count();
                        String stringlookCount = "共" + intCommentCount + "条评论";
                        SpannableString ss = new SpannableString(stringlookCount);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black)), 1, intCommentCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        commentCount.setText(ss);
                    } else {
                        ToastUtil.longShow(ActivityDetailActivity.this, error.getErrorText());
                    }
                }
            }), 3);
        }
    }

    private void requestTopicDetail() {
        show2(true, null);
        // Asks for the detail of the intent topic's id with the type string "event".
        addRequest(ServerApiManager.getInstance().getTopicDetail("event",
                topic.getId(),
                new HttpManager.IResponseListener<Topic>() {
                    @Override
                    public void onResult(Topic response, YesError error) {
                        dismiss();

                        // When isNotFromCache reports true for the error, only the load-fail toast
                        // is shown and no view is filled.
                        if (VolleyYesError.isNotFromCache(error)) {
                            ToastUtil.shortShow(ActivityDetailActivity.this, getString(R.string.load_fail));
                        } else if (response != null && response.getTopic_related().size() > 0) {

                            // topic is replaced before the header and footer are set, because
                            // those read the response's intro, image, closing, tags and comments.
                            topic = response;
                            // The server's related items are passed as page 1 together with the
                            // list the adapter was built on.
                            adapter.handleReponse(topicRelateds,
                                    response.getTopic_related(),
                                    1, error);
                            titleText.setText(topic.getTitle());
                            setHeaderView();
                            setFootView();
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.shortShow(ActivityDetailActivity.this, getString(R.string.load_fail));
                        }
                    }
                }), 3);
    }

    private void loadDatas(int page) {
        // Unlike the other two requests, no progress is shown here, so the more button can be
        // pressed again while a page is still loading.
        addRequest(ServerApiManager.getInstance().getTopicComment(topic.getId(), page, new HttpManager.IResponseListener<List<TopicComment>>() {
            @Override
            public void onResult(List<TopicComment> response, YesError error) {

                if (VolleyYesError.isNotFromCache(error)) {
                    // On an error, or on an empty page, the more button is hidden and mPage stays
                    // unchanged.
                    topicCommentMoreBtn.setVisibility(View.GONE);
                    ToastUtil.shortShow(ActivityDetailActivity.this, getString(R.string.load_fail));
                } else if (ListUtil.isEmpty(response)) {
                    topicCommentMoreBtn.setVisibility(View.GONE);
                } else {
                    mPage++;
                    // New views start at the old list size, so they go directly after the comments
                    // already shown.
                    int i = topic.getTopic_comment().size();
                    topic.getTopic_comment().addAll(response);
                    // The button hides once the list is longer than the total count. For example,
                    // with a total of 25, a list of 20 keeps it visible, and 25 still keeps it; an
                    // empty next page then hides it.
                    if (topic.getTopic_comment().size() > topic.getComment_count()) {
                        topicCommentMoreBtn.setVisibility(View.GONE);
                    }
                    for (; i < topic.getTopic_comment().size(); i++) {
                        setOneComment(topic.getTopic_comment().get(i), i);
                    }
                }
            }
        }), 3);
    }



    /**
     * EventBus delivers this method on the main thread, so finish() is called there.
     */
    public void onEventMainThread(ToFindPage event){
        ToFindPage.Action action = event.getAction();
        if(action==ToFindPage.Action.FINASH){
            finish();
        }
    }
}
