/*
 * Lets the user pick one photo, either from a local album grid or by taking a new one with the
 * camera, and hands it back in an EventBus SelectPhotoEvent before finishing. onCreate reads album
 * buckets from PhotoHelper and fills a 4-column grid whose first cell opens the camera. It also
 * sets up an album list that slides in and out when the title is tapped. Choosing an album refills
 * the photoInfos list in place, so the grid adapter, which holds the same list, sees the change.
 * Both paths end in returnPhoto, which posts and finishes only when the file decodes to a bitmap.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.SelectPhotoEvent;
import com.renretec.yeswant.models.PhotoBucket;
import com.renretec.yeswant.models.PhotoInfo;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MemoryStatus;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.utils.UriUtils;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.post.LocalAlbumListAdapter;
import com.renretec.yeswant.views.adapters.post.LocalPhotosAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity {

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;

    @InjectView(R.id.post_album_list_layer)
    View albumListLayer;

    @InjectView(R.id.post_album_list)
    RecyclerView albumListRv;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.top_bar)
    View topBar;

    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    LocalPhotosAdapter photosAdapter;
    GridLayoutManager photoLayoutManager;

    LinearLayoutManager albumLayoutManager;
    LocalAlbumListAdapter albumListAdapter;

    /**
     * Path of the photo being returned. It is set by selectPhoto or by onActivityResult, and read
     * again when the delayed camera callback fires.
     */
    String currentPath;
    PhotoHelper photoHelper;

    /**
     * Loaded once in onCreate; positions in the album list index into it.
     */
    List<PhotoBucket> albumBuckets;
    /**
     * Shared with photosAdapter, so it is changed with clear/addAll and never replaced.
     */
    List<PhotoInfo> photoInfos = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so ActivityFinishEvent no longer reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_select_photo_list);
        // Must come after setContentView so the injected views exist; everything below uses them.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        photoHelper = new PhotoHelper(this);
        albumBuckets = photoHelper.getPhotoBuckets();


        albumLayoutManager = new LinearLayoutManager(this);
        albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumListRv.setLayoutManager(albumLayoutManager);
        albumListAdapter = new LocalAlbumListAdapter(this, albumBuckets);
        albumListAdapter.setOnItemClickListener(new LocalAlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ViewHolder holder, View itemView, int position) {
                // The grid is refilled synchronously first, then the list slides away over 300 ms.
                loadAlbumPhotos(position);
                hideAlbumList();
            }
        });
        albumListRv.setAdapter(albumListAdapter);

        photosAdapter = new LocalPhotosAdapter(this, photoInfos);
        photosAdapter.setOnItemClickListener(new LocalPhotosAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ViewHolder holder, View itemView, int position) {
                // the first cell opens the camera, the rest are photos
                if (position == 0) {
                    openCamera();
                } else {
                    // Shifts past the camera cell: grid position 3 maps to photoInfos index 2.
                    selectPhoto(position - 1);
                }

            }
        });
        photoLayoutManager = new GridLayoutManager(this, 4);
        photoLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setAdapter(photosAdapter);
        recyclerView.setLayoutManager(photoLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets a bottom gap, and a right gap unless it is last in its row of 4.
                // For example, pos 3 gives (3+1)%4 == 0, so right is 0; pos 5 gives 6%4 == 2, so
                // right is halfMargin. The 4 here must match the span count given to
                // photoLayoutManager.
                int halfMargin = DensityUtils.dip2px(SelectPhotoActivity.this, 2);
                int pos = parent.getChildLayoutPosition(view);
                int right = ((pos + 1) % 4 == 0) ? 0 : halfMargin;
                outRect.set(0, 0, right, halfMargin);
            }
        });

        // Shows the first bucket on entry; if there are no buckets, or that bucket has no photos,
        // photoInfos stays empty.
        loadAlbumPhotos(0);

        // The down-pointing arrow beside the title marks the album list as closed; hideAlbumList
        // and showAlbumList swap this icon.
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(SelectPhotoActivity.this, 2));
        topBarTitle.setText("相机胶卷");
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensures the cache directory exists before the camera is told to write into it.
        File imageFileDir = new File(PhotoHelper.cacheDirPath);
        if (!imageFileDir.exists()) { // 如果目录不存在
            imageFileDir.mkdirs();// 创建目录
        }
        File nomediaFile = new File(MemoryStatus.findSdCardPath() + "/leho/yes", ".nomedia");  // 生成.nomedia 文件，屏蔽android 系统自动扫描文件的方式
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any earlier temp photo is deleted, so the camera writes a new file at this path.
        File file = new File(PhotoHelper.tempPhotoPath);
        if (file.exists()) {
            file.delete();
        }
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT asks the camera app to save the full image at imageUri. Request code 2
        // comes back in onActivityResult, where photoHelper.handleResult interprets it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 2);// 采用ForResult打开
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open album list, and finishes the screen only when the list is
            // closed; any other key returns false.
            if (albumListLayer.isShown()) {
                hideAlbumList();
            } else {
                finish();
            }
            handled = true;
        }
        return handled;
    }

    private void loadAlbumPhotos(int position) {
        // position must be a valid index into albumBuckets. When the chosen bucket has no photos,
        // the grid keeps its previous contents.
        if (!ListUtil.isEmpty(albumBuckets)) {
            List<PhotoInfo> photoInfoList = photoHelper.getPhotosInBucket(albumBuckets.get(position).getName());

            if (!ListUtil.isEmpty(photoInfoList)) {
                photoInfos.clear();
                photoInfos.addAll(photoInfoList);
                photosAdapter.notifyDataSetChanged();
            }
        }
    }

    private void selectPhoto(int index) {
        // Drops taps on cells past the end of photoInfos; for example, index 5 with 5 photos
        // returns early.
        if (ListUtil.isEmpty(photoInfos) || index >= photoInfos.size()) {
            return;
        }

        // Adapter positions include the camera cell, hence index + 1.
        photosAdapter.setSelectedPosition(index + 1);
        currentPath = photoInfos.get(index).getLocalFilePath();
        returnPhoto(currentPath);
    }

    private void returnPhoto(String path) {
        // If the file cannot be decoded to a bitmap, nothing is posted and the screen stays open.
        Bitmap bitmap = ImageTools.decodeBitmapFromPath(path);
        if (null != bitmap) {
            MobclickAgent.onEvent(SelectPhotoActivity.this, "PUBLISH_SELECT_PHOTO_FINISH");

            SelectPhotoEvent event = new SelectPhotoEvent(SelectPhotoEvent.Action.SELECTPHOTO);
            event.setBitmap(bitmap);
            event.setPath(path);
            // The receiver gets both the decoded bitmap and the path, and the screen closes once
            // the event has been posted.
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @OnClick(R.id.top_bar_title)
    public void responseAlbumCategoryClick(View view) {
        // Drops taps while the 500 ms lock from tryAcquireClick is held.
        if (!tryAcquireClick()) {
            return;
        }
        // With no buckets there is nothing to list, so only a toast is shown.
        if (ListUtil.isEmpty(albumBuckets)) {
            ToastUtil.show(this, "相册为空");
        } else {
            if (albumListLayer.isShown()) {
                hideAlbumList();
            } else {
                showAlbumList();
            }
        }
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        finish();
    }

    void hideAlbumList() {
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(SelectPhotoActivity.this, 2));
        // The back button returns when the list closes; showAlbumList hides it.
        leftBtn.setVisibility(View.VISIBLE);

        int screenHeight = ApplicationManager.getInstance().getScreenHeight();
        // Slides the layer down from its place by one screen height over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, screenHeight);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the slide ends, so the layer stays visible while it moves
                // and isShown stays true until then.
                albumListLayer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        albumListLayer.startAnimation(animation);
    }

    void showAlbumList() {
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_upward);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(SelectPhotoActivity.this, 2));

        leftBtn.setVisibility(View.GONE);
        int screenHeight = ApplicationManager.getInstance().getScreenHeight();
        // The layer must be visible before the animation starts, or the slide-up would not be
        // drawn.
        albumListLayer.setVisibility(View.VISIBLE);
        // Starts one screen height below its laid-out place and slides up into it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, screenHeight, 0);
        animation.setDuration(300);
        albumListLayer.startAnimation(animation);
    }

    /**
     * Created on the thread that constructs the activity, so its delayed runnables run there. It
     * is shared by the click lock and the camera-result delay.
     */
    Handler handler5 = new Handler();
    boolean clickLocked = false;

    // ignores further clicks for 500 ms after an accepted one
    boolean tryAcquireClick() {
        if (clickLocked) {
            return false;
        }
        clickLocked = true;
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a Uri result is acted on; null or any other type returned by handleResult is
        // ignored.
        Object object = photoHelper.handleResult(requestCode, resultCode, data, false);

        if (object != null) {
            if (object instanceof Uri) {
                Uri inputUri = (Uri) object;
                // The path is stored in the field and read again when the runnable below runs 1000
                // ms later.
                currentPath = UriUtils.getPath(this, inputUri);
                show2(false, null);
                // shows the progress dialog, then returns the photo after a delay
                handler5.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                        returnPhoto(currentPath);
                    }
                }, 1000);
            }
        }
    }

    /**
     * EventBus calls this on the main thread while the activity is registered; only the FINISH
     * action closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
