/*
 * Lets the user pick one photo for a post, either from a device album or by taking a new picture,
 * then hands the decoded bitmap to ClippingImageFragment. onCreate loads the album buckets through
 * PhotoHelper. onCreateView binds an album list and a four-column photo grid and fills the grid
 * from the first album. Grid position 0 is the camera tile, so grid positions run one ahead of
 * indexes into photos. Tapping the title slides an album overlay in or out, with a 500 ms lock
 * against repeated taps, and picking an album refills the grid and hides the overlay. The camera
 * result arrives in onActivityResult, which waits one second behind a loading indicator before
 * cropping.
 */
package com.renretec.yeswant.fragments.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.BaseFragment;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageFragment extends BaseFragment {

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    // 菜单浮层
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

    /**
     * Loaded once in onCreate. When it is null or empty, the grid stays empty and tapping the
     * title only shows a toast.
     */
    List<PhotoBucket> albums;
    /**
     * This instance is handed to photosAdapter and only ever refilled in place, so the adapter
     * keeps seeing current data.
     */
    List<PhotoInfo> photos = new ArrayList<>();

    PhotoHelper photoHelper;
    Handler handler = new Handler();
    /**
     * Set for 500 ms by tryAcquireClick, so that album toggles arriving in that window are
     * ignored.
     */
    boolean clickLocked = false;

    LinearLayoutManager albumLayoutManager;
    LocalAlbumListAdapter albumsAdapter;

    LocalPhotosAdapter photosAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Path of the image about to be cropped, whether picked in the grid or resolved from the
     * camera result.
     */
    String selectedPath;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        photoHelper = new PhotoHelper(this);
        albums = photoHelper.getPhotoBuckets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_release_select_photo_list,
                container, false);
        ButterKnife.inject(this, view);
        albumLayoutManager = new LinearLayoutManager(getActivity());
        albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumListRv.setLayoutManager(albumLayoutManager);

        albumsAdapter = new LocalAlbumListAdapter(this, albums);
        albumsAdapter
                .setOnItemClickListener(new LocalAlbumListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(ViewHolder holder, View view,
                                              int position) {
                        // Photos are loaded first and then the overlay slides away, so the new
                        // album is already in place as it closes.
                        loadAlbumPhotos(position);
                        hideAlbumList();
                    }
                });
        albumListRv.setAdapter(albumsAdapter);

        photosAdapter = new LocalPhotosAdapter(this, photos);
        photosAdapter
                .setOnItemClickListener(new LocalPhotosAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(ViewHolder holder, View view,
                                              int position) {
                        // Later tiles map back to photos by subtracting one, so grid position 3 is
                        // photos index 2.
                        if (position == 0) // 点击了提示拍照
                            openCamera();
                        else
                            onPhotoSelected(position - 1);
                    }
                });

        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setAdapter(photosAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                int verticalSpacing = DensityUtils.dip2px(getActivity(), 2);
                // Adding one makes positions 1-based, so every fourth child sits in the last
                // column and gets no right spacing. Layout position 3 gives 4 and a right offset
                // of 0, while position 0 gives 1 and 2 dp. Every cell gets 2 dp below.
                int position = parent.getChildLayoutPosition(view) + 1;
                outRect.set(0, 0,
                        position % 4 == 0 ? 0 : DensityUtils.dip2px(getActivity(), 2),
                        verticalSpacing);
            }
        });

        // The grid starts with the first bucket returned by PhotoHelper.
        loadAlbumPhotos(0);

        Drawable drawable = null;

        drawable = getResources().getDrawable(
                R.mipmap.post_albums_choose_triangle_down);
        // setCompoundDrawables draws nothing useful unless bounds are set first, so the arrow is
        // sized to its intrinsic minimum.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));
        topBarTitle.setText("相机胶卷");

        return view;
    }

    /**
     * Makes sure the cache directory exists and a .nomedia file is present under the card path,
     * then launches the camera to write into the temp photo file. If the .nomedia file cannot be
     * created, the exception is only printed and the camera still opens.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File path = new File(PhotoHelper.cacheDirPath);
        if (!path.exists()) {
            path.mkdirs();// 创建整个目录
        }

        File file = new File(MemoryStatus.findSdCardPath() + "/leho/yes", ".nomedia");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File tempPhotoFile = new File(PhotoHelper.tempPhotoPath);
        if (tempPhotoFile.exists()) {// 打开相机之前删除缓存的照片文件
            tempPhotoFile.delete();
        }
        Uri photoUri = Uri.fromFile(tempPhotoFile);

        intent.putExtra("orientation", 0);
        // With EXTRA_OUTPUT set, the camera writes the full image to tempPhotoFile instead of
        // returning only a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // The result comes back to onActivityResult with request code 2, where
        // photoHelper.handleResult interprets it.
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean handleBackPress() {
        boolean result = false;
        if (albumListLayer.isShown()) {
            hideAlbumList();
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object pathObj = photoHelper.handleResult(requestCode, resultCode, data,
                false);
        // Only a Uri result moves on; null or any other object ends handling here.
        if (pathObj == null || !(pathObj instanceof Uri))
            return;

        Uri uri = (Uri) pathObj;
        selectedPath = UriUtils.getPath(getActivity(), uri);
        showLoading(false, null);

        // Cropping starts after 1000 ms with the loading indicator shown. The runnable reads
        // selectedPath when it runs, not the value at the time of posting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                startCropping(selectedPath);
            }
        }, 1000);
    }

    @OnClick(R.id.top_bar_title)
    public void responseAlbumCategoryClick(View view) {
        // A second tap within 500 ms of an accepted one is dropped.
        if (!tryAcquireClick())
            return;

        if (ListUtil.isEmpty(albums)) {
            ToastUtil.show(getActivity(), "相册为空");
            return;
        }

        if (albumListLayer.isShown())
            hideAlbumList();
        else
            showAlbumList();
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        // Finishes the whole hosting activity rather than popping a fragment.
        getActivity().finish();
    }

    /**
     * Loads the photos of the bucket at albumIndex by its name. An empty bucket leaves the
     * previous grid unchanged.
     */
    private void loadAlbumPhotos(int albumIndex) {
        if (ListUtil.isEmpty(albums))
            return;

        List<PhotoInfo> localImages = photoHelper
                .getPhotosInBucket(albums.get(albumIndex).getName());
        if (ListUtil.isEmpty(localImages))
            return;

        photos.clear();
        photos.addAll(localImages);
        photosAdapter.notifyDataSetChanged();
    }

    /**
     * position is already an index into photos. The adapter is told position + 1 because its grid
     * includes the camera tile.
     */
    private void onPhotoSelected(int position) {
        if (ListUtil.isEmpty(photos) || position >= photos.size())
            return;
        photosAdapter.setSelectedPosition(position + 1);
        selectedPath = photos.get(position).getLocalFilePath();
        startCropping(selectedPath);
    }

    /**
     * If ImageTools cannot load a bitmap from the path, nothing happens. Otherwise a Umeng event
     * is logged and the bitmap travels to ClippingImageFragment as a Parcelable argument.
     */
    private void startCropping(String uri) {
        Bitmap bmp = ImageTools.loadBitmap(uri);
        if (bmp != null) {

            // UMENG
            MobclickAgent.onEvent(getActivity(),
                    "PUBLISH_SELECT_PHOTO_FINISH");
            ClippingImageFragment clippingfragment = new ClippingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("post_photo_bitmap", bmp);
            clippingfragment.setArguments(bundle);
            showFragment(R.id.v2_post_content,
                    clippingfragment, true);
        }
    }

    /**
     * Puts back the down arrow and the back button, then slides the overlay down by the screen
     * height over 300 ms. It becomes GONE only when the animation ends, so isShown stays true
     * while it slides.
     */
    void hideAlbumList() {
        Drawable drawable = null;

        drawable = getResources().getDrawable(
                R.mipmap.post_albums_choose_triangle_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));
        leftBtn.setVisibility(View.VISIBLE);

        int height = ApplicationManager.getInstance().getScreenHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                albumListLayer.setVisibility(View.GONE);
            }
        });
        albumListLayer.startAnimation(animation);
    }

    /**
     * The overlay is made visible before the animation starts, so it can be seen sliding up from
     * one screen height below to its place.
     */
    void showAlbumList() {
        Drawable drawable = null;
        drawable = getResources().getDrawable(
                R.mipmap.post_albums_choose_triangle_upward);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));
        leftBtn.setVisibility(View.GONE);

        int height = ApplicationManager.getInstance().getScreenHeight();
        albumListLayer.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(300);
        albumListLayer.startAnimation(animation);
    }

    /**
     * Returns true and sets the lock, which a posted runnable clears after 500 ms; calls in
     * between return false. Taps at 0 ms and 200 ms let only the first through, and one at 600 ms
     * is accepted.
     */
    boolean tryAcquireClick() {
        boolean result = true;
        if (clickLocked) {
            result = false;
        } else {
            clickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
        }
        return result;
    }
}
