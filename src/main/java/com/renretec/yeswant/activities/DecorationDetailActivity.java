/*
 * Shows the detail page of one look: a 3:4 cover image with item markers, then goods, tags, the
 * author, topic albums and related looks. An optional 3D view follows the device's tilt. onCreate
 * takes the look from the intent and requests its full detail, and the reply drives initFromLook,
 * bindDecorationView and loadRelatedLooks. Once the cover image loads and the look has 3D info,
 * downloadThread unpacks a zip of numbered JPEG frames, unless FileUtil.trimDirectories reports
 * they are already on disk. GetJPGtoMemory then reads the frames into frameCache. After that,
 * playThread decodes whichever frame path orientationListener last chose and hands the bitmap to
 * frameHandler on the main thread. onPause stops playback and empties the cache, and onResume
 * re-registers the sensors and offers a replay icon.
 */
package com.renretec.yeswant.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TopicAlbum;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.FileUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.DecorationDetailAdapter;
import com.renretec.yeswant.views.post.ItemsControlLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements View.OnClickListener so the bind methods can register this activity on views they
 * inflate at runtime. onClick then tells those clicks apart by view id.
 */
public class DecorationDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.decoration_area)
    View decorationArea;
    @InjectView(R.id.decoration_img)
    ImageView decorationImg;
    @InjectView(R.id.items_control_layout)
    ItemsControlLayout itemsControlLayout;
    @InjectView(R.id.deleted_bg)
    ImageView deletedBGView;


    @InjectView(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;


    @InjectView(R.id.header_layout)
    RelativeLayout headerLayout;

    /**
     * Built once in initHeaderAnimators, all on headerLayout. The slide and the fade-in run
     * together in headerShowAnimatorSet, and the fade-out runs alone in headerHideAnimatorSet.
     */
    ObjectAnimator headerFadeInAnimator;
    ObjectAnimator headerSlideInAnimator;
    ObjectAnimator headerFadeOutAnimator;

    @InjectView(R.id.user_icon)
    ImageView  userIcon;
    @InjectView(R.id.user_name)
    TextView titleUserName;
    @InjectView(R.id.creat_time)
    TextView creatTime;
    @InjectView(R.id.follow_btn)
    ImageView followBtn;


    @InjectView(R.id.browse_number)
    TextView browseNumber;
    @InjectView(R.id.like_count)
    TextView likeCount;
    @InjectView(R.id.foot_share_btn)
    ImageView footShareBtn;
    @InjectView(R.id.comment_btn)
    ImageView commentBtn;
    @InjectView(R.id.like_btn)
    ImageView likeBtn;
    @InjectView(R.id.more_tv)
    ImageView moreTv;


    @InjectView(R.id.title_mask)
    ImageView titleMask;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_bottom_border)
    View titleBottomBorder;

    @InjectView(R.id.play_3d_count)
    TextView play3dCount;
    @InjectView(R.id.play_3d_icon)
    ImageView play3dIcon;

    @InjectView(R.id.foot_layout)
    RelativeLayout footLayout;


    @InjectView(R.id.scrollView)
    ObservableScrollView scrollView;

    /**
     * Last path segment of the zip link, keeping its leading slash and dropping the extension. For
     * example ".../a/b/frames.zip" gives "/frames". downloadRunnable appends it to extractDir to
     * form this look's frame folder.
     */
    String zipName;

    @InjectView(R.id.view1)
    HorizontalScrollView view1;
    @InjectView(R.id.goods_layout)
    LinearLayout goodsLayout;

    @InjectView(R.id.view3)
    LinearLayout view3;
    @InjectView(R.id.tag_layout)
    LinearLayout tagLayout;

    @InjectView(R.id.view4)
    LinearLayout view4;
    @InjectView(R.id.view5)
    LinearLayout view5;
    @InjectView(R.id.topic_album_layout)
    LinearLayout topicAlbumLayout;
    @InjectView(R.id.user_name_more)
    TextView userNameMore;
    @InjectView(R.id.look_list)
    NoScrollGridView lookList;

    AnimatorSet headerShowAnimatorSet;
    AnimatorSet headerHideAnimatorSet;

    /**
     * The cover bitmap, stored when the image loader delivers it. It is handed to the share popups
     * and stays null until the cover has loaded.
     */
    Bitmap decorationBitmap;



    /**
     * Works out the physical screen diagonal in inches from the real pixel size and each axis's
     * dpi. For example, 1080×1920 px at 420 dpi on both axes gives about 2.57 and 4.57 inches, so
     * a diagonal near 5.24. That rounds to 5, so orientationListener keeps its smaller frame
     * threshold of 10.
     */
    private void measureScreenSize() {
        Point screenSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();

        // include navigation bar
        display.getRealSize(screenSize);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(screenSize.x / dm.xdpi, 2);
        double y = Math.pow(screenSize.y / dm.ydpi, 2);
        screenDiagonalInches = Math.sqrt(x + y);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag is set before super.onCreate and before any content view exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);

        measureScreenSize();

        // This call creates systemBarTintManager, and the margin and mask code below reads its
        // status bar height, so it must come first.
        setStatusBarColor(R.color.transparent);
        setContentView(R.layout.activity_decoration_detail);

        // The image loader's memory cache is emptied on entry; onDestroy empties it again along
        // with the disk cache.
        ImageLoader.getInstance().clearMemoryCache();

        // Sensors are only looked up here; onResume registers the listener and onPause removes it.
        // getDefaultSensor returns null when a device has no such sensor, and onResume then skips
        // registration if the accelerometer is missing.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        fadeInAnimation = new AlphaAnimation(0.98f, 1f);

        // Binds all @InjectView fields. Every line below that touches a view depends on this call.
        ButterKnife.inject(this);

        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // The status bar is translucent from API 19, so content draws beneath it. The title bar is
        // moved down by the status bar height to sit below it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        lp.setMargins(0, systemBarTintManager.getConfig().getStatusBarHeight(), 0, 0);
        titleBarLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) titleMask.getLayoutParams();
        // The mask covers the 48dp title bar, converted to pixels, plus the status bar, so it can
        // darken both as the page scrolls.
        mlp.height = DensityUtils.dp2px(this, 48) + systemBarTintManager.getConfig().getStatusBarHeight();
        titleMask.setLayoutParams(mlp);

        // The intent's look supplies the id for the detail request. loadLookDetail replaces it
        // with the server's copy when that request succeeds.
        look = (Look) getIntent().getSerializableExtra("key_look");

        // Screen width sets the cover area, which bindDecorationView sizes to width by width ×
        // 4/3.
        imageWidth = ApplicationManager.getInstance().getScreenWidth();

        // The animator sets must exist before the scroll listener below can start them.
        initHeaderAnimators();

        loadLookDetail();

        // The header starts hidden and appears only once the title mask is almost opaque.
        headerLayout.setVisibility(View.GONE);
        ObservableScrollView.ScrollViewListener sl = new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

                // Alpha is the scroll offset divided by 100dp in pixels, so it reaches 1 at 100dp
                // and keeps rising past it. For example, at a density of 3, t = 270 px gives 0.9,
                // which is still not above the show threshold.
                scrollAlpha = ((float) t / DensityUtils.dp2px(DecorationDetailActivity.this, 100)) * 1.0f;
                titleMask.setAlpha(scrollAlpha);
                // Above 0.9 the show animation starts once. headerShowing blocks a restart while
                // it runs, and isShown blocks it when the header is already visible. At or below
                // 0.9 the hide animation starts once in the same way, guarded by headerHiding and
                // by the header being shown.
                if (scrollAlpha > 0.9f) {
                    if (headerShowing || headerLayout.isShown()) {

                    } else {
                        headerShowing = true;
                        headerLayout.setVisibility(View.VISIBLE);
                        headerShowAnimatorSet.start();
                    }
                } else {
                    if (headerHiding || !headerLayout.isShown()) {

                    } else {
                        headerHiding = true;
                        headerHideAnimatorSet.start();
                    }
                }
                // The 0.7 threshold for the dark icons and the border is separate from the 0.9
                // header threshold. Between the two, the icons turn dark while the header is still
                // hidden.
                if (scrollAlpha >= 0.7f) {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
                    moreTv.setImageDrawable(getResources().getDrawable(R.mipmap.black_more_icon));
                    titleBottomBorder.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
                    moreTv.setImageDrawable(getResources().getDrawable(R.mipmap.white_more_icon));
                    titleBottomBorder.setVisibility(View.GONE);
                }
            }
        };
        scrollView.setScrollViewListener(sl);
    }

    /**
     * Stops all 3D work. Setting paused makes the frame-loading loop stop early and onFramesLoaded
     * throw away its result. Clearing isPlaying3d ends the play loop; interrupt only breaks its
     * one-millisecond sleep. Emptying frameCache means frames must be read again before 3D can
     * play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(sensorManager !=null){
            sensorManager.unregisterListener(orientationListener);
        }
        isPlaying3d = false;
        paused = true;
        if (playThread != null) {
            playThread.interrupt();
        }
        frameCache.clear();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // extractDir is reset to the base 3D folder on every resume, because downloadRunnable
        // appends this look's zip name to it each time it runs.
        extractDir = ApplicationManager.getInstance().getImage3dFolder().getAbsolutePath();

        if (sensorManager!=null && orientationListener != null && accelerometerSensor!= null) {
            // The rate is given in microseconds, so 10000 asks for about 100 readings per second
            // from each sensor.
            sensorManager.registerListener(orientationListener, accelerometerSensor,
                    10000);
            sensorManager.registerListener(orientationListener, magneticSensor,
                    10000);
        }
        // The replay icon appears only if a 3D download was started earlier and is no longer
        // running, meaning 3D was interrupted by an earlier pause.
        if (look != null && look.getInfo3D() != null && downloadThread != null && !downloadThread.isAlive()) {
            play3dIcon.setVisibility(View.VISIBLE);
        } else {
            play3dIcon.setVisibility(View.GONE);
        }
    }



    /**
     * Runs only after the detail request succeeds. It relies on look, account, the tag lists and
     * topicAlbums already set by initFromLook. It assigns inflater before calling
     * addEditChoiceView and the bind helpers that inflate views.
     */
    private void bindDecorationView() {
        decorationArea.getLayoutParams().width = imageWidth;
        // The cover area is 3:4; for example, a 1080 px wide screen gives a 1440 px tall area. The
        // play thread crops its frames to the same ratio.
        decorationArea.getLayoutParams().height = imageWidth * 4 / 3;
        decorationArea.setLayoutParams(decorationArea.getLayoutParams());

        // The 3D download starts only from onLoadingComplete. A failed or cancelled cover load
        // therefore leaves 3D off until the replay icon is tapped.
        ImageUtil.getInstance().displayImage(look.getImage_url(), decorationImg, imageWidth, imageWidth * 4 / 3, 1, ImageUtil.OPTIONS_DEFAULT, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                decorationBitmap = loadedImage;

                startDownload3d();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        play3dCount.setVisibility(View.VISIBLE);
        // The count is shown only when the publish type is "3D". It starts at the look's rotate
        // number, and frameHandler later adds this session's rotateCount to it.
        play3dCount.setVisibility("3D".equals(look.getPublish_type()) ? View.VISIBLE : View.GONE);
        play3dCount.setText(look.getRotateNumber() +"");

        creatTime.setText(DateUtil.formatRelativeTime(this, look.getCreated_at()));
        browseNumber.setText("" + look.getView_count());
        likeCount.setText("" + look.getWant_count());

        inflater = LayoutInflater.from(this);


        footShareBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        play3dIcon.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        moreTv.setOnClickListener(this);

        // The editor's-choice label goes into tagLayout before bindTags adds the tag views, so it
        // always comes first.
        if (look.isEditor_choice()) {
            addEditChoiceView();
        }

        itemsControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemsControlLayout.toggleItems();
            }
        });

        // The like icon reflects the want state from the server; onClick sets it again after each
        // toggle.
        likeBtn.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);

        bindItems();
        bindGoods();
        bindTags();
        bindAuthor();
        bindTopicAlbums();

    }

    /**
     * The single way into 3D, called from the cover load, the replay icon and the retry button of
     * the error dialog. With no 3D info it only hides the progress bar. Otherwise it may show the
     * disclaimer, resets the bar and starts a new downloadThread 10 ms later.
     */
    private void startDownload3d() {

        if (look.getInfo3D() == null) {
            progressbar.setVisibility(View.GONE);
            return;
        }

        // DataManager keeps the flag across looks; the dialog's button turns it off.
        if (DataManager.isShowDetailDialog()) {
            showDisclaimerDialog();
        }

        progressbar.setProgress(0);
        progressbar.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadThread = new Thread(downloadRunnable);
                downloadThread.start();
            }
        }, 10);
    }


    /**
     * Adds one row per album to topicAlbumLayout and hides the whole section view5 when there are
     * none. The album is stored as the image's tag so onClick can open its web page.
     */
    private void bindTopicAlbums() {
        if (!ListUtil.isEmpty(topicAlbums)) {
            view5.setVisibility(View.VISIBLE);
            for (TopicAlbum album : topicAlbums) {
                View v = inflater.inflate(R.layout.topicalbum_list_item, null);
                v.setPadding(0, 0, 0, DensityUtils.dp2px(this, 10));
                ImageView topicImg = (ImageView) v.findViewById(R.id.topicalbum_img);
                TextView topicTitle = (TextView) v.findViewById(R.id.topic_album_name);
                TextView topicServeral = (TextView) v.findViewById(R.id.topic_album_intro);

                // Each album image spans the screen width minus 20dp and is 90dp tall.
                ImageUtil.getInstance().displayImage(album.getImage_url(), topicImg, ApplicationManager.getInstance().getScreenWidth() -  DensityUtils.dp2px(this,20), DensityUtils.dp2px(this, 90), 1, ImageUtil.OPTIONS_DEFAULT);
                topicTitle.setText(album.getTitle());
                topicServeral.setText(album.getPre_title());
                topicImg.setTag(album);
                topicImg.setOnClickListener(this);
                topicAlbumLayout.addView(v);
            }
        } else {
            view5.setVisibility(View.GONE);
        }
    }

    /**
     * The label is clickable; onClick opens the selected list with a page type chosen from the
     * look's publish type.
     */
    private void addEditChoiceView() {
        View v = inflater.inflate(R.layout.activity_decoration_detail_editchoice, null);
        TextView tvEditchoice = (TextView) v.findViewById(R.id.tv_edit_choice);
        tvEditchoice.setOnClickListener(this);
        tagLayout.addView(v);
    }

    /**
     * Builds one 82×109dp card per goods item in goodsLayout and hides the section view1 when the
     * list is empty. goodsList is kept so onDestroy can clear it.
     */
    private void bindGoods() {

        int imgWidth = DensityUtils.dp2px(this, 82);
        int imgHeight = DensityUtils.dp2px(this, 109);

        goodsList = look.getGoods();
        if (!ListUtil.isEmpty(goodsList)) {
            view1.setVisibility(View.VISIBLE);
            for (Goods goods : goodsList) {
                View v = inflater.inflate(R.layout.activity_decoration_detail_goods, null);
                ImageView goodsImg = (ImageView) v.findViewById(R.id.id_goods_img);
                TextView tvName = (TextView) v.findViewById(R.id.id_goods_name);
                TextView tvPrice = (TextView) v.findViewById(R.id.id_goods_price);

                RelativeLayout maskLayout = (RelativeLayout) v.findViewById(R.id.mask_layout);
                ImageView contentBG = (ImageView) v.findViewById(R.id.no_icon);
                TextView statusTV = (TextView) v.findViewById(R.id.goods_status_tv);

                ImageUtil.getInstance().displayImage(goods.getImage_url(), goodsImg, imgWidth, imgHeight, 1, ImageUtil.OPTIONS_DEFAULT);
                // An is_active value of 0 shows the mask without the no-stock icon and greys both
                // labels. A value of 1 with stock at or below 0 shows the mask with the icon and
                // greys both labels. A value of 1 with stock hides the mask and uses black and red
                // labels. Any other is_active value leaves the layout's defaults.
                if (goods.getIs_active() == 0) {
                    maskLayout.setVisibility(View.VISIBLE);
                    contentBG.setVisibility(View.GONE);
                    statusTV.setText("失效");
                    tvName.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                    tvPrice.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                } else if (goods.getIs_active() == 1) {
                    if (goods.getTotal_stock() <= 0) {
                        maskLayout.setVisibility(View.VISIBLE);
                        contentBG.setVisibility(View.VISIBLE);
                        statusTV.setText("暂时缺货");
                        tvName.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                        tvPrice.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                    } else {
                        statusTV.setText("");
                        maskLayout.setVisibility(View.GONE);
                        tvName.setTextColor(getResources().getColor(R.color.yes_theme_black));
                        tvPrice.setTextColor(getResources().getColor(R.color.yes_theme_red));
                    }
                }

                tvName.setText(goods.getName());
                tvPrice.setText("¥" + MoneyUtils.formatCents(goods.getPrice()));
                goodsImg.setTag(goods);
                // Only active goods get a click listener. The goods object stored as the tag is
                // turned into a type-2 Item in onClick.
                goodsImg.setOnClickListener(goods.getIs_active() == 1 ? this : null);
                goodsLayout.addView(v);
            }
        } else {
            view1.setVisibility(View.GONE);
        }
    }

    /**
     * uniqueTags holds the tags deduplicated by name in initFromLook. It is empty exactly when
     * tags is, so in practice tag views come from the first branch. With no tags at all, the
     * section stays visible for editor's-choice looks, because it also holds that label.
     */
    private void bindTags() {
        if (!ListUtil.isEmpty(uniqueTags)) {
            view3.setVisibility(View.VISIBLE);
            for (Tag tag : uniqueTags) {
                View v = inflater.inflate(R.layout.activity_decoration_detail_tag, null);
                TextView t = (TextView) v.findViewById(R.id.tag_name);
                t.setText("# " + tag.getName());
                t.setTag(tag);
                t.setOnClickListener(this);
                tagLayout.addView(v);
            }
        } else if (!ListUtil.isEmpty(tags)) {
            view3.setVisibility(View.VISIBLE);
            for (Tag tag : tags) {
                View v = inflater.inflate(R.layout.activity_decoration_detail_tag, null);
                TextView t = (TextView) v.findViewById(R.id.tag_name);
                t.setText("# " + tag.getName());
                t.setTag(tag);
                t.setOnClickListener(this);
                tagLayout.addView(v);
            }
        } else {
            if (!look.isEditor_choice()) {
                view3.setVisibility(View.GONE);
            } else {
                view3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the look has no author. Otherwise the avatar and the name both carry the
     * account as their tag, which onClick passes to openUserHome.
     */
    private void bindAuthor() {
        if (account != null) {
            titleUserName.setText(account.getNickname());
            ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon, DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30), 1, ImageUtil.OPTIONS_AVATAR);
            userIcon.setTag(account);
            updateFollowVisibility();
            updateFollowButton(account);
            followBtn.setOnClickListener(this);
            titleUserName.setTag(account);
            userIcon.setOnClickListener(this);
            titleUserName.setOnClickListener(this);
        }
    }

    /**
     * Hides the follow button on the viewer's own looks by comparing account ids. If there is no
     * author, or either id is empty, visibility is left as it was. The LoginEvent handler calls
     * this again, so logging in while on the page updates the button.
     */
    private void updateFollowVisibility() {
        Account currentUser = AccountManager.getInstance().getAccount();
        if (account == null || TextUtils.isEmpty(currentUser.getAid())
                || TextUtils.isEmpty(account.getAid())) {
            return;
        }
        if (currentUser.getAid().equals(account.getAid())) {
            followBtn.setVisibility(View.GONE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follow values 0 and 3 share the first image, while 1 and 2 each have their own. Any other
     * value leaves the background unchanged.
     */
    private void updateFollowButton(Account account) {
        if ((account.getFollow() == 0) || (account.getFollow() == 3)) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (account.getFollow() == 1) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (account.getFollow() == 2) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }

    /**
     * Either the author's other looks or the fallback list from loadRelatedLooks. When it has been
     * trimmed, it ends with a placeholder whose id is "0".
     */
    List<Look> relatedLooks;

    /**
     * Hides the section when there is no author or nothing to show. A tap on the placeholder with
     * id "0" opens the author's home page. Any other tap opens that look in a new instance of this
     * activity.
     */
    private void bindRelatedLooks() {

        if (account == null || ListUtil.isEmpty(relatedLooks)) {
            view4.setVisibility(View.GONE);
            return;
        } else {
            view4.setVisibility(View.VISIBLE);
            DecorationDetailAdapter adapter = new DecorationDetailAdapter(this, relatedLooks);
            lookList.setAdapter(adapter);
            lookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Look tmp = relatedLooks.get(position);
                    if (tmp.getId().equals("0")) {
                        MobclickAgent.onEvent(DecorationDetailActivity.this, "COLINF_LOOK_MORELOOK");
                        openUserHome(account);
                    } else {
                        MobclickAgent.onEvent(DecorationDetailActivity.this, "COLINF_PUSH_COLINF");
                        openLook(tmp);
                    }
                }
            });
        }
    }


    private void bindItems() {
        itemsControlLayout.setItems(look.getItems());
        // Both the item's content area and its edge button open the same item through openItem.
        itemsControlLayout.setOnItemContentAreaViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
            @Override
            public void onItemClick(ItemsControlLayout.ItemView item, View view) {
                openItem(item.getItem());
            }
        });
        itemsControlLayout.setOnItemEdgeButtonViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
            @Override
            public void onItemClick(ItemsControlLayout.ItemView item, View view) {
                openItem(item.getItem());
            }
        });
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes and writes them back. The
     * flag exists only from API 19, which setStatusBarColor checks before calling.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    SystemBarTintManager systemBarTintManager;

    /**
     * Makes the status bar translucent on API 19 and above, then tints it with a new
     * SystemBarTintManager. onCreate reads the status bar height from that manager, so this call
     * must come before the layout margins are set.
     */
    public void setStatusBarColor(int resource) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(resource);
    }

    /**
     * Sends the rotation count first, while look is still set. It then interrupts the download
     * thread, empties the kept lists, clears both image loader caches and leaves the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendLookPageEvent();
        decorationImg.setImageBitmap(null);
        Log.d("tag", "downloadthread is interrupt");
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        if (relatedLooks != null) {
            relatedLooks.clear();
        }
        if (goodsList != null) {
            goodsList.clear();
        }
        if (uniqueTags != null) {
            uniqueTags.clear();
        }
        if (tags != null) {
            tags.clear();
        }
        if (topicAlbums != null) {
            topicAlbums.clear();
        }

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a loading indicator and requests the detail by the intent look's id. On success, look
     * is replaced and initFromLook, bindDecorationView and loadRelatedLooks run in that order,
     * since each reads what the one before it set. Error code 1 shows the deleted background; any
     * other error shows a toast.
     */
    private void loadLookDetail() {
        MobclickAgent.onEvent(this, "COLLOCATION_DETAIL");
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getLookDetail(look.getId(), new HttpManager.IResponseListener<Look>() {
            @Override
            public void onResult(Look result, YesError error) {
                dismiss();
                if (error == null) {
                    look = result;
                    initFromLook();
                    bindDecorationView();
                    loadRelatedLooks();
                } else if (error.getErrorCode() == 1) {
                    deletedBGView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(DecorationDetailActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Nothing is posted when no rotation was counted. Otherwise the count travels as the event's
     * index.
     */
    private void sendLookPageEvent() {
        if (rotateCount != 0) {
            LookEvent lookEvent = new LookEvent(look, LookEvent.Action.SENDPAGELOOK);
            lookEvent.setIndex(rotateCount);
            EventBus.getDefault().post(lookEvent);
        }
    }

    /**
     * A non-empty result is labelled with the author's nickname and bound. An empty result falls
     * back to getLookList(1, 9, "0", "SELECTED"), which gets a different label and is bound as it
     * comes. Error code 1 shows the deleted background, as in loadLookDetail.
     */
    private void loadRelatedLooks() {
        addRequest(ServerApiManager.getInstance().getRelatedLooks(look.getId(), new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> result, YesError error) {
                if (error == null) {
                    if (!ListUtil.isEmpty(result)) {
                        relatedLooks = result;
                        userNameMore.setText((account != null ? account.getNickname() : "") + "还发布过");
                        // The grid is capped at 9 cells. With more than 8 results every look after
                        // the eighth is dropped and a "more" placeholder with id "0" goes in at
                        // index 8. For example 12 results become 8 looks plus "more", and 10 also
                        // become 8 looks plus "more".
                        if (relatedLooks.size() > 8) {
                            // Clearing the subList view removes the tail from relatedLooks itself.
                            relatedLooks.subList(8, relatedLooks.size()).clear();
                            // This local look hides the field. The placeholder needs only the id
                            // "0", which the grid's click handler checks.
                            Look look = new Look();
                            look.setId("0");
                            relatedLooks.add(8, look);
                        }
                        bindRelatedLooks();
                    } else {
                        ServerApiManager.getInstance().getLookList(1, 9, "0", "SELECTED", new HttpManager.IResponseListener<List<Look>>() {
                            @Override
                            public void onResult(List<Look> result, YesError error) {
                                if (error == null) {
                                    userNameMore.setText("大家都爱");
                                    relatedLooks = result;
                                    bindRelatedLooks();
                                } else {
                                    ToastUtil.show(DecorationDetailActivity.this, error.getErrorText());
                                }
                            }
                        });


                    }

                } else if (error.getErrorCode() == 1) {
                    deletedBGView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(DecorationDetailActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Dispatches by view id. The goods, tag, author and album clicks read back the object that the
     * bind methods stored as the view's tag.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.play_3d_icon) {
            // Replay sets isPlaying3d, hides the icon and runs the whole download path again
            // through startDownload3d.
            isPlaying3d = true;
            play3dIcon.setVisibility(View.GONE);
            startDownload3d();
        } else if (viewId == R.id.id_goods_img) {
            Goods goods = (Goods) view.getTag();
            // Goods become a type-2 Item, which openItem sends to the goods page.
            Item item = new Item();
            item.setId(goods.getId());
            item.setType(2);
            openItem(item);
        } else if (viewId == R.id.tag_name) {
            Tag tag = (Tag) view.getTag();
            openTag(tag);
        } else if (viewId == R.id.user_icon || viewId == R.id.user_name) {
            Account account = (Account) view.getTag();
            openUserHome(account);
        } else if (viewId == R.id.foot_share_btn) {
            new V2_SharePop(this).showLookSharePop(false, false, look, decorationBitmap);
        } else if(viewId == R.id.more_tv){
            // The more button opens the same share popup as the share button, with both flags true
            // instead of false.
            new V2_SharePop(this).showLookSharePop(true, true, look, decorationBitmap);
        } else if (viewId == R.id.comment_btn) {
            CommentHelper.openChatRoom(this, look);
        } else if (viewId == R.id.like_btn) {
            // Without a network the like is refused. Otherwise LookHelper.toggleWant runs, and the
            // count and icon are read back from look afterwards.
            if (!NetWorkStatus.isNetworkAvailable(this)) {
                ToastUtil.show(this, R.string.network_not_available);
                return;
            }
            LookHelper.toggleWant(this, look);
            likeCount.setText(NumberUtil.formatCount(look.getWant_count()));
            likeBtn.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);
        } else if (viewId == R.id.follow_btn) {
            AccountHelper.updateFollowStatus(true, this, account);
        } else if (viewId == R.id.topicalbum_img) {
            MobclickAgent.onEvent(this, "PUSHSPECIALFROMECOLINF");
            TopicAlbum mTopicAlbum = (TopicAlbum) view.getTag();

            Intent intent = new Intent(this, CommonH5WebViewActivity.class);
            intent.putExtra("url", mTopicAlbum.getWeb_url());
            startActivity(intent);
        } else if (viewId == R.id.tv_edit_choice) {
            if (look != null) {
                Intent intent;
                intent = new Intent(DecorationDetailActivity.this, SelectedListActivity.class);
                // Page type 2 is passed for 3D looks and 1 for all others.
                if ("3D".equals(look.getPublish_type())) {
                    intent.putExtra("page_type", 2);
                } else {
                    intent.putExtra("page_type", 1);
                }
                startActivity(intent);
            } else {
                return;
            }
        }
    }

    /**
     * Finishes on any DELETE look event, whichever look it names.
     */
    public void onEventMainThread(LookEvent event) {
        if (event.getAction() == LookEvent.Action.DELETE) {
            finish();
        }
    }

    /**
     * Acts only on follow updates for the account with the author's id. It copies the follow value
     * into the held account and redraws the button.
     */
    public void onEventMainThread(PersonCenterAccountEvent event) {
        if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW && account != null
                && TextUtils.equals(account.getAid(), event.getAccount().getAid())) {
            account.setFollow(event.getAccount().getFollow());
            updateFollowButton(event.getAccount());
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS) {
            updateFollowVisibility();
        }
    }

    /**
     * Copies the author, albums and tags out of the freshly loaded look. Tags are then
     * deduplicated by name through a HashMap: a later tag replaces an earlier one with the same
     * name, and the result follows map order, not list order. For example [a, b, a'] gives two
     * tags, a' and b, in hash order.
     */
    private void initFromLook() {
        account = look.getAccount();
        updateFollowVisibility();
        topicAlbums = look.getTopics();


        tags = look.getTags();
        uniqueTags = new ArrayList<Tag>();

        if (!ListUtil.isEmpty(tags)) {
            Map<String, Tag> pMap = new HashMap<String, Tag>();
            for (int i = 0; i < tags.size(); i++) {
                Tag p = tags.get(i);
                pMap.put(p.getName(), p);
            }
            Set<String> keySet = pMap.keySet();
            for (String key : keySet) {
                uniqueTags.add(pMap.get(key));
            }
        }
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }


    @OnClick(R.id.back_btn)
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * After the normal back handling, a look the user does not want is announced with DELETE_LOOK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!look.isWant()) {
            EventBus.getDefault().post(new LookEvent(look, LookEvent.Action.DELETE_LOOK));
        }
    }

    /**
     * Type 1 opens the brand page with a Brand that holds only the id. Every other type opens the
     * goods page by id.
     */
    private void openItem(Item item) {
        Intent intent = new Intent();
        if (item.getType() == 1) {
            intent.setClass(this, BrandDetailActivity.class);
            Brand brand = new Brand();
            brand.setId(item.getId());
            intent.putExtra("KEY_BRAND", brand);
        } else {
            intent.setClass(this, GoodsDetailActivity.class);
            intent.putExtra("intent_commodity_id", item.getId());
        }
        startActivity(intent);
    }

    private void openTag(Tag tag) {
        Intent intent = new Intent(DecorationDetailActivity.this, TagDetailActivity.class);
        intent.putExtra(Tag.KEY_TAG, tag);
        startActivity(intent);
    }

    private void openUserHome(Account account) {
        Intent intent = new Intent(DecorationDetailActivity.this, UserHomePageActivity.class);
        intent.putExtra("KEY_ACCOUNTS", account);
        startActivity(intent);
    }

    private void openLook(Look look) {
        Intent intent = new Intent(DecorationDetailActivity.this, DecorationDetailActivity.class);
        intent.putExtra("key_look", look);
        startActivity(intent);
    }


    /**
     * The latest value from the scroll listener. It is set to 0 when the hide animation ends.
     */
    float scrollAlpha = 0.0f;

    /**
     * These flags stop the scroll listener from restarting an animation that is already running.
     * The matching animation's end listener clears each one.
     */
    boolean headerHiding = false;
    boolean headerShowing = false;


    /**
     * Show slides the header from 48dp above into place while fading it in over 300 ms, and
     * headerShowing clears when the slide ends. Hide fades it out over 300 ms, then restores alpha
     * to 1, sets it GONE and clears headerHiding.
     */
    private void initHeaderAnimators() {
        // show
        headerShowAnimatorSet = new AnimatorSet();
        headerSlideInAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", -DensityUtils.dp2px(DecorationDetailActivity.this, 48), 0f);
        headerFadeInAnimator = ObjectAnimator.ofFloat(headerLayout, "alpha", 0f, 1f);
        headerSlideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                headerShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        headerShowAnimatorSet.setDuration(300);
        headerShowAnimatorSet.play(headerSlideInAnimator).with(headerFadeInAnimator);

        // hide
        headerHideAnimatorSet = new AnimatorSet();
        headerFadeOutAnimator = ObjectAnimator.ofFloat(headerLayout, "alpha", 1f, 0f);
        headerFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scrollAlpha = 0.0f;
                headerLayout.setAlpha(1);
                headerLayout.setVisibility(View.GONE);
                headerHiding = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        headerHideAnimatorSet.setDuration(300);
        headerHideAnimatorSet.play(headerFadeOutAnimator);
    }





    /**
     * Sensor readings and their derived rotation values. accelerometerValues and magneticValues
     * are pointed at each event's own array, not copied into the preset arrays.
     */
    SensorManager sensorManager = null;
    Sensor       accelerometerSensor = null;
    Sensor       magneticSensor = null;
    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];
    float[] orientationAngles = new float[3];
    float[] rotationMatrix = new float[9];

    /**
     * Written by orientationListener on the main thread and read by the play thread. It stays
     * empty until a first frame has been chosen.
     */
    String currentFramePath = "";
    Look look;
    int frameCount = 0;
    /**
     * -1 means no frame has been chosen yet. The first update then jumps straight to its target
     * instead of stepping.
     */
    int currentFrameIndex = -1;
    int imageWidth;
    boolean isPlaying3d = false;
    /**
     * Volatile because the frame-loading loop reads it on a background thread.
     */
    volatile boolean paused = false;
    /**
     * Keys are full frame paths, the same strings that orientationListener builds for
     * currentFramePath.
     */
    Map<String, byte[]> frameCache = new HashMap<String, byte[]>();
    int frameStep;
    double screenDiagonalInches;

    LayoutInflater inflater;
    List<Tag> tags;
    List<Tag> uniqueTags;
    List<Goods> goodsList;
    List<TopicAlbum> topicAlbums;
    Account account;
    URLConnection connection;
    InputStream responseStream;
    int contentLength;
    int downloadedBytes;
    Thread playThread, downloadThread;
    String extractDir = "";
    AlphaAnimation fadeInAnimation;
    ZipInputStream zipStream = null;
    ZipEntry zipEntry = null;

    @InjectView(R.id.progressbar)
    ProgressBar progressbar;
    int bytesRead = 0;
    boolean inFirstThird;
    int rotateCount = 0;
    int pendingCount = 0;

    /**
     * Runs on downloadThread. It derives the frame folder from the zip link and asks
     * FileUtil.trimDirectories, with the expected frame total, whether to download. True creates
     * the folder and unpacks the zip into it; false loads the frames already there.
     */
    Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            String url = look.getInfo3D().getZip_link();
            zipName = url.substring(url.lastIndexOf("/"), url.lastIndexOf("."));
            boolean flag = FileUtil.trimDirectories(extractDir, zipName, look.getInfo3D().getTotal());
            // From here on, extractDir is this look's frame folder, which loadFrames and
            // orientationListener build paths from.
            extractDir += zipName;
            if (flag) {
                File file = new File(extractDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                downloadZip(url, extractDir, progressHandler);
            } else {
                loadFrameCache();
            }
        }
    };

    /**
     * Reads the frame files into frameCache off the main thread and reports each loaded index to
     * the progress bar. Back on the main thread, it starts playback unless the activity paused in
     * the meantime.
     */
    public class GetJPGtoMemory extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFrames((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFramesLoaded((Integer) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onFrameProgress((Integer[])values);

        }

        /**
         * Reads 0.jpg up to frameCount-1 from extractDir. Missing or empty files are skipped, and
         * a pause ends the loop early. It always returns 0.
         */
        protected Integer loadFrames(String... paths) {
            for (int i = 0; i < frameCount && !paused; i++) {
                File file = new
                        File(extractDir + File.separator + i + ".jpg");
                if (file.exists() && file.length() > 0) {

                    try {
                        FileInputStream fis = new FileInputStream(file);
                        byte[] bloom = new byte[(int)file.length()];
                        fis.read(bloom);
                        frameCache.put(extractDir + File.separator + i + ".jpg",bloom);
                        fis.close();
                        publishProgress(new Integer[]{i});
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            return 0;
        }

        /**
         * If the activity paused during loading, it empties the cache and does not play. Otherwise
         * it sets isPlaying3d before starting playThread, because the play loop exits at once
         * while that flag is false.
         */
        protected void onFramesLoaded(Integer integer) {
            super.onPostExecute(integer);
            if (paused) {
                frameCache.clear();
                progressbar.setVisibility(View.GONE);
                return;
            }
            isPlaying3d = true;
            playThread = new Thread(framePlayerRunnable);
            playThread.start();
            progressbar.setVisibility(View.GONE);

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * The bar's progress becomes the index of the frame just read.
         */
        protected void onFrameProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            progressbar.setProgress(progress[0]);
        }
    }

    /**
     * frameCount is the number of entries in the frame folder, so the folder is expected to hold
     * only frames named from 0.jpg upward. frameStep is 1 below 90 frames and frameCount / 90
     * otherwise; for example, 360 frames gives a step of 4 and 200 gives 2.
     */
    private void loadFrameCache() {
        frameCount = new File(extractDir).listFiles().length;
        frameStep = frameCount < 90 ? 1 : frameCount / 90;
        new GetJPGtoMemory().execute(new String[0]);
    }
    /**
     * Loops while isPlaying3d is set. When currentFramePath differs from the last path shown and
     * the cache is not empty, it decodes that frame, crops it to 3:4 from the top and sends it to
     * frameHandler. lastpath moves only after a send, so a failed frame is tried again on the next
     * pass.
     */
    Runnable framePlayerRunnable = new Runnable() {
        String path = "";
        String lastpath = "";

        @Override
        public void run() {

            while (isPlaying3d) {
                if (currentFramePath == null || "".equals(currentFramePath) || currentFramePath.length() <= 0) {
                    continue;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                path = currentFramePath;
                if (!path.equals(lastpath) && frameCache != null && frameCache
                        .size() != 0) {
                    Bitmap bitmap = null;
                    try {
                        // A path missing from the cache makes get return null, and reading its
                        // length throws. The catch clears the image loader's memory cache and
                        // bitmap stays null, so nothing is sent.
                        Bitmap decoded = BitmapFactory.decodeByteArray(
                                frameCache.get(path), 0,
                                frameCache.get(path).length);
                        // The crop height is width × 4/3, matching the cover area; for example, a
                        // 1080-wide frame is cut to 1080×1440. A frame shorter than that makes
                        // createBitmap throw, and it is skipped through the catch.
                        bitmap = Bitmap.createBitmap(decoded, 0, 0,
                                decoded.getWidth(), decoded.getWidth() * 4 / 3);
                        // createBitmap may hand back the source itself when nothing is cropped
                        if (decoded != bitmap) {
                            decoded.recycle();
                        }
                    }catch (Exception ex){
                        ImageLoader.getInstance().clearMemoryCache();
                    }
                    if (bitmap != null && bitmap.getAllocationByteCount() > 0) {
                        Message m = new Message();
                        Bundle bundle = new Bundle();
                        // The bitmap travels in the message's Bundle to reach the main thread.
                        bundle.putParcelable("Bitmap", bitmap);
                        m.setData(bundle);
                        frameHandler.sendMessage(m);
                        lastpath = path;
                    }
                }
            }
        }
    };



    /**
     * Created on the main thread, so it runs there. It hides the item markers once frames play,
     * shows the frame and updates the count to the stored rotate number plus this session's
     * rotateCount.
     */
    Handler frameHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = msg.getData().getParcelable("Bitmap");
            //更新rotatecount
            play3dCount.setText((look.getRotateNumber() + rotateCount) + "");
            itemsControlLayout.setVisibility(View.GONE);
            decorationImg.setImageBitmap(bitmap);
            decorationImg.invalidate();
            decorationImg.refreshDrawableState();
        }
    };

    /**
     * Keeps the latest accelerometer and magnetic readings and turns them into orientation angles.
     * It maps the third angle to a frame index and moves currentFrameIndex toward it, counting
     * rotations as it goes. Each accepted index becomes currentFramePath for the play thread.
     */
    SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {


            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }
            if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values;
            }

            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            // The move threshold r is 10 frames, or 20 when the diagonal rounds to more than 5
            // inches.
            int r = 10;
            if (Math.rint(screenDiagonalInches) > 5) {
                r = 20;
            }
            // The index is -frameCount × angle + frameCount / 3, truncated. For example, with 90
            // frames an angle of -0.5 gives 45 + 30 = 75.
            int newFrameIndex = (int)((-1 * frameCount)*
                    orientationAngles[2] - ((-1 * frameCount)/3));
            // Targets within r frames are ignored. Past that, the first update jumps to the
            // target, and later ones step frameStep toward it, clamped to the range 1 to
            // frameCount-1.
            if (Math.abs(currentFrameIndex - newFrameIndex) > r) {
                if (currentFrameIndex == -1 || newFrameIndex == currentFrameIndex) {
                    currentFrameIndex = newFrameIndex;
                } else {
                    if (newFrameIndex > currentFrameIndex) {
                        currentFrameIndex += frameStep;
                        currentFrameIndex = currentFrameIndex >= frameCount ? frameCount - 1 : currentFrameIndex;
                    } else {
                        currentFrameIndex -= frameStep;
                        currentFrameIndex = currentFrameIndex < 1 ? 1 : currentFrameIndex;
                    }
                }
                if (currentFrameIndex >= 1 && currentFrameIndex < frameCount) {
                    // A rotation counts when the index enters the first third after being out of
                    // it, and again when it then passes two thirds. For example, with 90 frames,
                    // dropping below 30 counts one, passing 60 counts a second, and dropping below
                    // 30 again counts a third.
                    if (currentFrameIndex < frameCount / 3 && !inFirstThird) {
                        inFirstThird = true;
                        rotateCount++;
                    }
                    if (currentFrameIndex > (frameCount * 2 / 3) && inFirstThird) {
                        rotateCount++;
                        inFirstThird = false;
                    }
                    currentFramePath = extractDir + File.separator + currentFrameIndex + ".jpg";
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    } ;

    /**
     * Handles messages from downloadZip. 0 sets the bar's maximum to the content length, 1 shows
     * the bytes written so far, and 2 hides the bar and starts loading frames. The values are read
     * from the shared fields when the message is handled, not carried in it.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    progressbar.setMax(contentLength);
                    break;
                case 1:
                    progressbar.setProgress(downloadedBytes);
                    break;
                case 2:
                    progressbar.setVisibility(View.GONE);
                    loadFrameCache();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted from the download thread but handled on the main thread, where the dialog is built.
     * Nothing is shown once the activity is finishing. The retry button interrupts any old
     * download thread and starts again through startDownload3d.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DecorationDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("加载失败");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("重新加载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadThread != null) {
                            downloadThread.interrupt();
                        }
                        startDownload3d();
                    }
                });
                builder.show();
            }
        }
    };

    /**
     * Reads the zip straight from the connection and unpacks it entry by entry, without storing
     * the archive. A failure while opening or reading posts to errorHandler and stops. Otherwise
     * it posts progress message 0, then message 1 for each chunk written, then message 2 when
     * finished.
     */
    public void downloadZip(final String zipPath, final String targetDir, final Handler progressHandler) {

        try {
            URL url = new URL(zipPath);
            connection = url.openConnection();
            int timeOut = connection.getReadTimeout();
            if (timeOut == 30) {
                ToastUtil.show(this, "当前网络有问题");
                errorHandler.sendEmptyMessage(0);
                Log.d("tag", "30 timeout error");
                return;
            }
            responseStream = connection.getInputStream();
            zipStream = new ZipInputStream(responseStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errorHandler.sendEmptyMessage(0);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            errorHandler.sendEmptyMessage(0);
            return;
        }

        Message msg = new Message();
        try {
            // The content length is the zip's size as the server reports it, while downloadedBytes
            // counts the unpacked bytes written.
            contentLength = connection.getContentLength();
            msg.what = 0;
            progressHandler.sendMessage(msg);
            File baseDir = new File(targetDir);
            while ((zipEntry = zipStream.getNextEntry()) != null) {


                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a slash, which is cut off before the folder
                    // is created.
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = new File(targetDir + File.separator + entryName);
                    if (isInsideDir(baseDir, folder) && !folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    final String filePath = targetDir + File.separator + entryName;
                    File file = new File(filePath);
                    // An entry whose canonical path falls outside targetDir is skipped unread. For
                    // example, "../x.jpg" resolves above the base folder and is closed without
                    // being written.
                    if (!isInsideDir(baseDir, file)) {
                        zipStream.closeEntry();
                        continue;
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    FileOutputStream entryStream = new FileOutputStream(file);
                    byte b[] = new byte[4096];
                    // read returns -1 at the end of the entry, which ends the loop. Each chunk of
                    // up to 4096 bytes adds to downloadedBytes and posts message 1.
                    while ((bytesRead = zipStream.read(b)) > 0) {
                        entryStream.write(b, 0, bytesRead);
                        downloadedBytes += bytesRead;


                        Message msg2 = new Message();
                        msg2.what = 1;
                        progressHandler.sendMessage(msg2);


                    }
                    entryStream.close();
                }
                zipStream.closeEntry();
            }
            zipStream.close();
            Message msg3 = new Message();
            msg3.what = 2;
            progressHandler.sendMessage(msg3);
        } catch (FileNotFoundException e) {
            errorHandler.sendEmptyMessage(0);
            e.printStackTrace();
        } catch (IOException e) {
            errorHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. Adding the
     * separator keeps a sibling such as /base2 from matching /base. For example, /d/f/../g
     * resolves to /d/g, which is not inside /d/f.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * A full-screen dialog that cannot be cancelled, so only its button closes it. That button
     * also turns off DataManager's flag, so later 3D looks skip the dialog. The custom content is
     * set on the window after show().
     */
    private void showDisclaimerDialog() {
        final Dialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.detail_dialog_view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.recommend_dialog_bg);

        ImageView btn = (ImageView) dialog.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataManager.setShowDetailDialog(false);
                dialog.dismiss();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        dialog.getWindow().setAttributes(params);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


}
