/*
 * Collects the settings for a new live broadcast (title, tags, goods ids, cover photo and one
 * share target), asks the server to create it, then opens PushLiveActivity and finishes. Tags and
 * goods ids arrive from other screens as EventBus events. The cover id arrives through
 * onActivityResult, and the goods list is also preloaded from the server in onCreate. Pressing
 * start either uses the chosen cover id, or first loads the account photo and uploads it to get an
 * id; only then does startLive build the request and createLive send it. A layout listener, active
 * between onResume and onPause, moves the content when the root view's bottom edge jumps sharply.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.CreatLiveCommodityListActivity;
import com.renretec.yeswant.activities.live.NewAddLiveTagActivity;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddLiveTagEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateLiveActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener{

    @InjectView(R.id.id_live_close_img)
    ImageView mCloseImg;

    @InjectView(R.id.id_live_title_et)
    EditText mLiveTile;

    @InjectView(R.id.id_empty_layout)
    RelativeLayout mEmptyLayout;


    @InjectView(R.id.id_add_tag_layout)
    LinearLayout mAddTagLayout;

    @InjectView(R.id.id_add_goods_layout)
    LinearLayout mAddGoodsLayout;

    @InjectView(R.id.id_create_live_root)
    RelativeLayout mRootView;

    @InjectView(R.id.id_add_cover_layout)
    LinearLayout mAddCoverLayout;

    @InjectView(R.id.id_wetchat_img)
    ImageView mWechatImg;

    @InjectView(R.id.id_weibo_img)
    ImageView mWeiboImg;

    @InjectView(R.id.id_friend_img)
    ImageView mFriendImg;

     @InjectView(R.id.id_start_live_tv)
     TextView mStartLiveTv;

    @InjectView(R.id.id_add_tag_num)
    TextView mAddTagNum;

    @InjectView(R.id.id_add_goods_num)
    TextView mAddGoodsNum;

    @InjectView(R.id.id_layout)
    LinearLayout layout;

    private int screenWidth;

    private int screenHeight;

    private int coverWidth;

    private int coverHeight;

    /**
     * Holds the throwaway ImageView that the account photo is loaded into when no cover was
     * chosen, keeping the load target referenced until the listener fires.
     */
    private ImageView coverImageView;

    /**
     * One shared params object, reused by onLayoutChange, in which only topMargin changes between
     * the two layouts.
     */
    RelativeLayout.LayoutParams contentLayoutParams;

    private String coverPhotoUrl = "";

    private int shareType = 2;  // 0 wechat 1 weibo 2friend -1 none


    /**
     * Replaced whole by AddLiveTagEvent, sent to NewAddLiveTagActivity as the current choice, and
     * reduced to tag names in startLive. onDestroy sets it to null.
     */
    private List<Tag> selectedTags = new ArrayList<>();

    /**
     * Filled by loadSelectedGoods or a COMMODITY_LIST LiveEvent, passed to the goods screen as
     * "selectIds", and sent as a JSON array in startLive. onDestroy sets it to null, which
     * loadSelectedGoods checks for.
     */
    private ArrayList<String> selectedGoodsIds = new ArrayList<>();

    /**
     * Minimum change in the root view's bottom, in pixels, that counts as a layout switch; set in
     * onCreate to a third of the screen height.
     */
    private int layoutThreshold = 0;

    /**
     * An empty value means no cover was chosen. It is set either from AddLiveCoverActivity's
     * result or from the upload response in uploadCoverAndCreate.
     */
    private String coverPhotoId = "";


    private Bitmap coverBitmap;

    /**
     * Receives the result of loading the account photo when start is pressed without a cover. Both
     * failure and success go on to uploadCoverAndCreate. On failure coverBitmap stays as it was,
     * so the live is created without a cover if no bitmap was ever loaded.
     */
    private ImageLoadingListener coverLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            uploadCoverAndCreate();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            coverBitmap = bitmap;
            uploadCoverAndCreate();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            // A cancelled load stops the whole start attempt with a toast, and no live is created.
            ToastUtil.show(CreateLiveActivity.this, "创建直播失败，请重试");
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);

        MobclickAgent.onEvent(this, "create_live");

        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        screenWidth = ApplicationManager.getInstance().getScreenWidth();
        screenHeight = ApplicationManager.getInstance().getScreenHeight();

        // For example, a 1920-pixel-high screen gives a threshold of 640, so only changes above
        // 640 pixels move the content.
        layoutThreshold = screenHeight / 3;

        // The cover is loaded square at half the screen width, e.g. 540 by 540 on a 1080-wide
        // screen.
        coverHeight = coverWidth = screenWidth / 2;

        mCloseImg.setOnClickListener(this);
        mAddTagLayout.setOnClickListener(this);
        mAddGoodsLayout.setOnClickListener(this);
        mAddCoverLayout.setOnClickListener(this);
        mWechatImg.setOnClickListener(this);
        mWeiboImg.setOnClickListener(this);
        mFriendImg.setOnClickListener(this);
        mStartLiveTv.setOnClickListener(this);

        // Matches the initial shareType of 2, so the friend icon starts out as the selected one.
        mFriendImg.setImageResource(R.mipmap.live_icon_friend_available);

        contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Only accounts whose type is "buyer" can pick goods. INVISIBLE, unlike GONE, keeps the
        // row's space in the layout.
        if (!"buyer".equals(AccountManager.getInstance().getAccount().getAtype())) mAddGoodsLayout.setVisibility(View.INVISIBLE);
        else mAddGoodsLayout.setVisibility(View.VISIBLE);

        loadSelectedGoods();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_live_close_img:
                onBackPressed();
                break;
            case R.id.id_weibo_img:
                // Each share icon toggles: tapping the selected one clears shareType to -1 and
                // greys it out, while tapping another selects it and greys the other two, so at
                // most one icon shows as selected.
                if (shareType == 1) {
                    shareType =-1;
                    mWeiboImg.setImageResource(R.mipmap.live_icon_weibo);
                } else {
                    shareType = 1;
                    mWeiboImg.setImageResource(R.mipmap.live_icon_weibo_available);
                    mWechatImg.setImageResource(R.mipmap.live_icon_wechat);
                    mFriendImg.setImageResource(R.mipmap.live_icon_friend);
                }
                break;
            case R.id.id_wetchat_img:
                if (shareType == 0) {
                    shareType =-1;
                    mWechatImg.setImageResource(R.mipmap.live_icon_wechat);
                } else {
                    shareType = 0;
                    mWechatImg.setImageResource(R.mipmap.live_icon_wechat_available);
                    mWeiboImg.setImageResource(R.mipmap.live_icon_weibo);
                    mFriendImg.setImageResource(R.mipmap.live_icon_friend);
                }
                break;
            case R.id.id_friend_img:
                if (shareType == 2) {
                    shareType =-1;
                    mFriendImg.setImageResource(R.mipmap.live_icon_friend);
                } else {
                    shareType = 2;
                    mFriendImg.setImageResource(R.mipmap.live_icon_friend_available);
                    mWechatImg.setImageResource(R.mipmap.live_icon_wechat);
                    mWeiboImg.setImageResource(R.mipmap.live_icon_weibo);
                }
                break;
            case R.id.id_add_tag_layout:
            {
                Intent intent = new Intent(this, NewAddLiveTagActivity.class);
                // Passes the current tags so the tag screen can start from them. The new choice
                // comes back as an AddLiveTagEvent, not as an activity result.
                intent.putExtra(Tag.KEY_TAG, (Serializable) selectedTags);
                startActivity(intent);
            }
                break;
            case R.id.id_add_goods_layout:
            {
                Intent intent = new Intent(this, CreatLiveCommodityListActivity.class);
                intent.putStringArrayListExtra("selectIds", selectedGoodsIds);
                startActivity(intent);
            }
                break;
            case R.id.id_add_cover_layout:
            {
                Intent intent = new Intent(this, AddLiveCoverActivity.class);
                intent.putExtra("cover_photo_url", coverPhotoUrl);
                // Request code 1; the chosen cover comes back in onActivityResult. The current url
                // is passed so that screen can show the cover already picked.
                startActivityForResult(intent, 1);
            }
                break;
            case R.id.id_start_live_tv:
                MobclickAgent.onEvent(this, "start_live_click");
                // show2 runs before either branch. Every later exit (success, error or cancel)
                // ends with dismiss or dismissProgress.
                show2(false,null);
                if (TextUtils.isEmpty(coverPhotoId)) {
                    // no cover chosen: use the account photo as the cover
                    coverImageView = new ImageView(this);
                    // Loads the photo with coverLoadingListener, which continues the start flow
                    // once the load ends.
                    ImageUtil.getInstance().loadImage(AccountManager.getInstance().getAccount().getPhoto(), coverImageView, coverWidth, coverHeight, 2, ImageUtil.DEFAULT_OPTIONS, coverLoadingListener);
                } else startLive();

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the activity is in the foreground; onPause removes it again.
        mRootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRootView.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom on either side means a first layout, not a change, so it is skipped. A
        // shrink above the threshold hides the empty area and pulls the content up to a 70dp top
        // margin. E.g. bottom going from 1920 to 1000 gives 920, which is above 640.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > layoutThreshold) {
            mEmptyLayout.setVisibility(View.GONE);
            contentLayoutParams.topMargin = DensityUtils.dip2px(this, 70);
            layout.setLayoutParams(contentLayoutParams);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > layoutThreshold) {
               mEmptyLayout.setVisibility(View.VISIBLE);
            contentLayoutParams.topMargin = DensityUtils.dip2px(this, 120);
            layout.setLayoutParams(contentLayoutParams);
        }
    }

    private void loadSelectedGoods() {
        ServerApiManager.getInstance().getLiveCommodityIds(new HttpManager.IResponseListener<List<String>>() {
            @Override
            public void onResult(List<String> data, YesError error) {
                // onDestroy sets selectedGoodsIds to null, so a response arriving after the
                // activity is destroyed is dropped here.
                if (selectedGoodsIds == null) return;
                dismiss();
                if (error == null) {
                    // An empty result leaves the list and the count view untouched.
                    if (data.size() > 0) {
                        mAddGoodsNum.setVisibility(View.VISIBLE);
                        selectedGoodsIds.clear();
                        selectedGoodsIds.addAll(data);
                        mAddGoodsNum.setText("" + selectedGoodsIds.size());
                    }
                } else {
                    ToastUtil.show(CreateLiveActivity.this, error.getErrorText());
                }
            }
        });
    }

    private void createLive(String photoId, String title, String tagJson, String cmdyJson) {
        ServerApiManager.getInstance().createLive(photoId, title, tagJson, cmdyJson, new HttpManager.IResponseListener<Live>() {
            @Override
            public void onResult(Live data, YesError error) {
                // Hides progress on both paths. Only on success does it go on to the push screen
                // with the live and the share choice, and finish this activity.
                dismissProgress();
                if (error == null) {
                    Intent intent = new Intent(CreateLiveActivity.this, PushLiveActivity.class);
                    intent.putExtra("KEY_LIVE", data);
                    intent.putExtra("sharedType", shareType);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(CreateLiveActivity.this, error.getErrorText());
                }
            }
        });
    }

    private void uploadCoverAndCreate() {
        // No bitmap, for example after the account photo failed to load, means the live is created
        // with the current coverPhotoId, which is empty here.
        if (coverBitmap == null) {
            startLive();
        } else {
            byte[] bytes = ImageTools.bitmapToBytes(ImageTools.compressBitmap(coverBitmap, 2097152));
            ServerApiManager.getInstance().uploadImage(bytes, new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String data, YesError error) {
                    if (error  == null) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The upload response is a JSON object whose "id" becomes the cover
                            // id. A malformed response only dismisses, without a message.
                            coverPhotoId = object.getString("id");
                            startLive();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else {
                        dismiss();
                        ToastUtil.show(CreateLiveActivity.this, error.getErrorText());
                    }
                }
            });
        }
    }

    private void startLive() {
        // Empty tags or goods are sent as empty strings rather than as empty JSON arrays.
        String tags = "";
        String  commdities = "";
        if (selectedTags.size() > 0) {
            List<String> tmpTags = new ArrayList<>();
            // Only tag names are sent, e.g. two tags named a and b give ["a","b"].
            for (Tag tag : selectedTags) {
                tmpTags.add(tag.getName());
            }
            tags = JSONArray.toJSONString(tmpTags);
        }
        if (selectedGoodsIds.size() > 0) commdities = JSONArray.toJSONString(selectedGoodsIds);

        String titleStr = mLiveTile.getText().toString();

        String nickName = AccountManager.getInstance().getAccount().getNickname();
        nickName = (nickName == null ? "" : nickName);
        // With no typed title, the title is the nickname followed by the suffix resource; a null
        // nickname leaves just the suffix.
        String defaultStr = nickName + getString(R.string.str_empty_live_title_suffix);

        if (!TextUtils.isEmpty(titleStr)) defaultStr = titleStr;

        createLive(coverPhotoId, defaultStr, tags, commdities);
    }

    @Override
    public void onEventMainThread(LiveEvent event) {
        // The goods screen's result replaces the list even when it is empty, and an empty list
        // hides the count.
        if (event.getAction() == LiveEvent.Action.COMMODITY_LIST) {
            List<String> data = event.getItems();
            selectedGoodsIds.clear();
            selectedGoodsIds.addAll(data);
            if (selectedGoodsIds.size() > 0) {
                mAddGoodsNum.setText("" + selectedGoodsIds.size());
                mAddGoodsNum.setVisibility(View.VISIBLE);
            } else {
                mAddGoodsNum.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(AddLiveTagEvent event) {
        if (event.getAction() == AddLiveTagEvent.Action.LIVETAG) {
             List<Tag> tags = event.getTags();
            // An empty tag list is ignored, so the earlier tags and count stay as they were.
            if (tags.size() > 0) {
                selectedTags.clear();
                selectedTags.addAll(tags);
                mAddTagNum.setText("" + tags.size());
                mAddTagNum.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 carries a cover. Any other result keeps the earlier cover id and url.
        if (resultCode == 1) {
            coverPhotoId = data.getStringExtra("cover_photo_id");
            coverPhotoUrl = data.getStringExtra("cover_photo_url");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed; peekDecorView returns the window's decor view if it
        // has been created.
        CommonUtils.hideSoftInput(this, getWindow().peekDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Emptying and nulling the lists after unregistering makes any late server callback hit
        // the null check in loadSelectedGoods.
        selectedTags.clear();
        selectedGoodsIds.clear();
        selectedTags = null;
        selectedGoodsIds = null;
    }

}
