/*
 * Lets the user pick or shoot a picture for a new post, using a vertical list of local photo
 * albums and a four-column photo grid whose first cell launches the camera. The chosen picture is
 * shown as a header in PostControlLayout. onCreate reads the album buckets through PhotoHelper,
 * and onCreateView wires both adapters, loads the first album and selects its first photo.
 * Selections from the grid, from an album change or from a camera result reach showHeaderImage,
 * the only place imageSelected becomes true. The right top-bar text then passes the header's
 * cropped bitmap to AddItemsFragment, while the title toggles the sliding album list.
 */
package com.renretec.yeswant.fragments.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.utils.UriUtils;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.post.LocalAlbumListAdapter;
import com.renretec.yeswant.views.adapters.post.LocalPhotosAdapter;
import com.renretec.yeswant.views.post.PostControlLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HandleImageFragment extends BaseFragment {
    @InjectView(R.id.post_control_layout)
    PostControlLayout mPostControlLayout;
    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.post_album_list_layer)
    View albumListLayer;
    @InjectView(R.id.post_album_list)
    RecyclerView albumListRv;
    @InjectView(R.id.top_bar)
    View topBar;
    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    @InjectView(R.id.right_tv)
    TextView rightTv;

    /**
     * Filled once in onCreate and indexed by album list position; loadAlbumPhotos and the title
     * click both allow it to be empty.
     */
    List<PhotoBucket> albumBuckets;
    List<PhotoInfo> photos = new ArrayList<PhotoInfo>();  // 记录当前相册对应的照片列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so albumBuckets is ready when the album adapter is built
        // there; camera results come back through onActivityResult.
        photoHelper = new PhotoHelper(this);
        albumBuckets = photoHelper.getPhotoBuckets();

        imageSelected = false;
    }

    LocalAlbumListAdapter albumListAdapter;
    LocalPhotosAdapter photosAdapter;
    PhotoHelper photoHelper;
    LinearLayoutManager albumLayoutManager;
    GridLayoutManager photosLayoutManager;
    boolean imageSelected; // 是否已选择图片

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_v2_handle_image, container, false);
        // Injection must come before any use of the view fields below, which are null until then.
        ButterKnife.inject(this, rootView);
        rightTv.setText("下一步");
        leftBtn.setImageResource(R.drawable.cross);
        leftBtn.setVisibility(View.VISIBLE);

        albumLayoutManager = new LinearLayoutManager(getActivity());
        albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        albumListRv.setLayoutManager(albumLayoutManager);

        albumListAdapter = new LocalAlbumListAdapter(this, albumBuckets);
        albumListAdapter.setOnItemClickListener(new LocalAlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ViewHolder holder, View view, int position) {
                // Switching albums reloads photos, selects the first one, slides the list away and
                // tells the control layout the header changed. If the chosen album has no photos,
                // photos keeps the previous album's list and its first picture is selected again.
                loadAlbumPhotos(position);
                selectPhotoAt(0);
                hideAlbumList();
                mPostControlLayout.onPhotoChanged();
            }
        });
        albumListRv.setAdapter(albumListAdapter);

        photosAdapter = new LocalPhotosAdapter(this, photos);
        photosAdapter.setOnItemClickListener(new LocalPhotosAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ViewHolder holder, View view, int position) {
                if (position == 0) {
                    // 第一格不是相册图片，结果在onActivityResult中处理
                    photoHelper.takePhoto();
                } else {
                    // 选择相册图片
                    --position;
                    // Grid positions are shifted by one for the camera cell: tapping grid position
                    // 3 becomes photos index 2, and selectPhotoAt marks position 3 again.
                    selectPhotoAt(position);
                }
                // Called after both branches, including the camera branch, where the new picture
                // only arrives later in onActivityResult.
                mPostControlLayout.onPhotoChanged();
            }
        });

        // Four columns; the item decoration below assumes the same count.
        photosLayoutManager = new GridLayoutManager(getActivity(), 4);
        photosLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPostControlLayout.setAdapter(photosAdapter);
        mPostControlLayout.setLayoutManager(photosLayoutManager);
        mPostControlLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int bottomOffset = DensityUtils.dip2px(getActivity(), 2);
                int rightOffset = 0;
                // Adds a 2dp right gap to every cell except those in the last column: positions 3,
                // 7 and 11 give (p+1)%4 == 0 and get no gap. Every cell gets a 2dp bottom gap.
                if ((parent.getChildLayoutPosition(view) + 1) % 4 != 0) {
                    rightOffset = DensityUtils.dip2px(getActivity(), 2);
                }
                outRect.set(0, 0, rightOffset, bottomOffset);
            }
        });

        // Shows the first album's photos and takes its first picture as the header; with no
        // albums, or an empty first album, nothing is selected and imageSelected stays false.
        loadAlbumPhotos(0);
        selectPhotoAt(0);

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set by
        // hand first; the down arrow marks the album list as closed.
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));
        topBarTitle.setText("相机胶卷");
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the back press only closed the album list, and false to leave it
        // unhandled here.
        if (albumListLayer.isShown()) {
            hideAlbumList();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Uri result is used; a null result or any other type leaves the current header
        // unchanged.
        Object result = photoHelper.handleResult(requestCode, resultCode, data, false);
        if (result != null && result instanceof Uri) {
            Uri uri = (Uri) result;
            String imageUriPath = UriUtils.getPath(getActivity(), uri);
            // Position 0 is the camera cell, so the grid marks the camera as the source of the
            // header rather than an album photo.
            photosAdapter.setSelectedPosition(0);
            showHeaderImage(imageUriPath);
        }
    }

    /**
     * Refills the shared photos list in place because photosAdapter was built on this same list
     * object; an empty album leaves the old list shown. idx must be a valid index into
     * albumBuckets.
     */
    private void loadAlbumPhotos(int idx) {
        if (!ListUtil.isEmpty(albumBuckets)) {
            PhotoBucket photoBucket = albumBuckets.get(idx);
            List<PhotoInfo> photoInfos = photoHelper.getPhotosInBucket(photoBucket.getName());
            if (!ListUtil.isEmpty(photoInfos)) {
                photos.clear();
                photos.addAll(photoInfos);
                photosAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将相册列表中指定的照片展示在头部，并选中
     *
     * @param idx 相册列表中的索引，有效范围[0, photos.size())
     */
    final void selectPhotoAt(int idx) {
        // Returns without change when photos is empty or idx is past its end.
        if (ListUtil.isEmpty(photos) || idx >= photos.size()) {
            return;
        }

        // Adapter positions run one ahead of photos because of the camera cell, so idx 0 is grid
        // position 1.
        photosAdapter.setSelectedPosition(idx + 1);
        PhotoInfo photoInfo = photos.get(idx);
        showHeaderImage(photoInfo.getLocalFilePath());
    }

    /**
     * 将照片设置给头部显示
     * @param localPath 照片的本地路径
     */
    private void showHeaderImage(String localPath) {
        // If decoding fails, the header, the temp photo and imageSelected all stay as they were.
        Bitmap bitmap = ImageTools.decodeBitmap(localPath);
        if (bitmap != null) {
            // PhotoHelper's temp photo is dropped only once a new bitmap is in hand, just before
            // the header takes it.
            photoHelper.deleteTempPhoto();
            mPostControlLayout.setHeaderImageBitmap(bitmap);
            imageSelected = true;
        }
    }

    /**
     * 相册列表选择逻辑
     */
    @OnClick(R.id.top_bar_title)
    public void responseAlbumCategoryClick(View view) {
        // Uses the 500ms lock from checkClickThrottle so rapid taps cannot start a second slide
        // while one is running.
        if (!checkClickThrottle()) {
            return;
        }
        if (ListUtil.isEmpty(albumBuckets)) {
            ToastUtil.show(getActivity(), "相册为空");
            return;
        }
        // isShown is false once the layer is GONE, so each accepted tap flips between the two
        // states.
        if (albumListLayer.isShown()) {
            hideAlbumList();
        } else {
            showAlbumList();
        }
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.right_tv)
    public void responseRightTvClick(View view) {
        // imageSelected is set only by showHeaderImage after a successful decode, so the next step
        // needs a decoded picture.
        if (!imageSelected) {
            ToastUtil.show(getActivity(), "必须设置一张图片");
        } else {
            MobclickAgent.onEvent(getActivity(), "PUBLISH_SELECT_PHOTO_FINISH");
            AddItemsFragment addItemsFragment = new AddItemsFragment();
            Bundle args = new Bundle();
            // Passes the header's cropped bitmap, not the source file, to the next fragment under
            // the key "bitmap".
            args.putParcelable("bitmap", mPostControlLayout.getHeaderView().getCropBitmap());
            addItemsFragment.setArguments(args);
            replaceFragment(R.id.v2_post_content, addItemsFragment, true);
        }
    }

    /**
     * Restores the down arrow and the two side controls, then slides the layer down by one screen
     * height over 300ms. The layer stays visible during the slide, so isShown remains true until
     * the animation ends.
     */
    void hideAlbumList() {
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));

        leftBtn.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);

        int screenHeight = ApplicationManager.getInstance().getScreenHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, screenHeight);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation does not move the view itself, so without this the layer
                // would snap back into place when the slide ends.
                albumListLayer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        albumListLayer.startAnimation(translateAnimation);
    }

    /**
     * Mirror of hideAlbumList; the side controls are hidden so only the title responds while the
     * list is open.
     */
    void showAlbumList() {
        Drawable drawable = getResources().getDrawable(R.mipmap.post_albums_choose_triangle_upward);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBarTitle.setCompoundDrawables(null, null, drawable, null);
        topBarTitle.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 2));

        leftBtn.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        int screenHeight = ApplicationManager.getInstance().getScreenHeight();
        // The layer is made visible before the animation starts so the slide from screenHeight up
        // to 0 is drawn.
        albumListLayer.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, screenHeight, 0);
        translateAnimation.setDuration(300);
        albumListLayer.startAnimation(translateAnimation);
    }

    boolean clickLocked = false; // 用作是否处理点击结果的标识
    Handler handler = new Handler();

    /**
     * 处理点击状态
     * @return 如果允许接下来处理点击, 返回true; 如果阻止点击操作, 返回false.
     */
    boolean checkClickThrottle() {
        // A locked call returns false without extending the lock, so the first accepted click
        // opens a 500ms window: taps at 0ms and 300ms give true then false, and a tap at 600ms
        // gives true.
        if (clickLocked) {
            return false;
        }

        clickLocked = true;
        // The unlock runs on this handler's looper after 500ms; it is the only place clickLocked
        // is reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
        return true;
    }
}
