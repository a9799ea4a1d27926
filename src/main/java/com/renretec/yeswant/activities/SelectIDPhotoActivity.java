/*
 * Lets the user pick an identity-card photo, either from a device album shown in a four-column
 * grid or by taking a new picture with the camera, and passes the chosen image on through
 * EventBus. onCreate loads the album list, fills the grid from the Camera album and preselects its
 * first photo. Tapping the title slides the album list in or out, and picking an album reloads the
 * grid. selectedPath holds the current choice. submitPhoto decodes it, wraps it in a
 * SelectPhotoEvent whose action comes from fromType and frontSide, posts it and closes the screen.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

/**
 * 选择身份证照片页面
 */
public class SelectIDPhotoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Local file path of the photo to submit. It is set by selectPhoto or from a camera result,
	 * and stays null until one of them succeeds.
	 */
	private String selectedPath;

	@InjectView(R.id.id_back_btn)
	ImageView mBackImg;
	@InjectView(R.id.id_title_tv)
	TextView mTitleTv;
	@InjectView(R.id.id_next_tv)
	TextView mNextTv;
	@InjectView(R.id.id_recycler_view)
	RecyclerView mRecycleView;
	private GridLayoutManager photoLayoutManager;
	private LocalPhotosAdapter photosAdapter;
	/**
	 * Passed to photosAdapter. It is only cleared and refilled in place, then followed by
	 * notifyDataSetChanged, and is never replaced.
	 */
	private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

	// 相册
	@InjectView(R.id.id_post_album_list)
	RecyclerView mPostAlbumRecycleView;
	@InjectView(R.id.id_post_album_list_layer)
	LinearLayout mPostLayout;

	// 相册列表
	private LinearLayoutManager albumLayoutManager;
	private LocalAlbumListAdapter albumAdapter;
	private List<PhotoBucket> photoBuckets;
	private PhotoHelper photoHelper;

	/**
	 * Set by isClickAllowed and cleared by handler4 500 ms later, which debounces taps on the
	 * title.
	 */
	private boolean clickLocked = false;
	private Handler handler4 = new Handler();

	// 是否是身份证正面
	private boolean frontSide = true;

	// 来源类型：1、2 为编辑信息，3、4 为注册
	private int fromType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_id_photo);
		ButterKnife.inject(this);

		EventBus.getDefault().register(this);

		MobclickAgent.onEvent(this, "select_id_image");

		Intent intent = getIntent();

		// fromType keeps 0 when the extra is absent, and frontSide defaults to the front of the
		// card.
		fromType = intent.getIntExtra("from_type", fromType);
		frontSide = intent.getBooleanExtra("photo_type_key", true);

		// 事件响应
		mBackImg.setOnClickListener(this);
		mTitleTv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);

		// 加载相册
		photoHelper = new PhotoHelper(this);
		photoBuckets = photoHelper.getPhotoBuckets();

		// 加载相册页面
		albumLayoutManager = new LinearLayoutManager(this);
		albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mPostAlbumRecycleView.setLayoutManager(albumLayoutManager);

		albumAdapter = new LocalAlbumListAdapter(this, photoBuckets);
		albumAdapter
				.setOnItemClickListener(new LocalAlbumListAdapter.OnItemClickListener() {
					@Override
					public void onItemClicked(ViewHolder holder, View v,
							int position) {

						// 加载选中相册的照片
						loadPhotos(position, false);
						// If the chosen album yields no photos, loadPhotos keeps the old list, and
						// this selects that list's first photo.
						selectPhoto(0);
						hideAlbumList();
					}
				});
		mPostAlbumRecycleView.setAdapter(albumAdapter);

		// 加载照片
		photosAdapter = new LocalPhotosAdapter(this, photoInfos);
		photosAdapter
				.setOnItemClickListener(new LocalPhotosAdapter.OnItemClickListener() {
					@Override
					public void onItemClicked(ViewHolder holder, View v,
							int position) {
						// Grid cell 0 is the camera cell, so photo cells are shifted by one:
						// tapping cell 3 selects photoInfos index 2.
						if (position == 0) {
							startCamera();
						} else {
							selectPhoto(position - 1);
						}
					}
				});
		photoLayoutManager = new GridLayoutManager(SelectIDPhotoActivity.this,
				4);
		photoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecycleView.setAdapter(photosAdapter);
		mRecycleView.setLayoutManager(photoLayoutManager);
		mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				int space = DensityUtils.dip2px(
						SelectIDPhotoActivity.this, 2.0f);
				int itemPosition = parent.getChildLayoutPosition(view);

				int right;

				// Cells in the fourth column get no right gap. For example, position 3 gives
				// (3+1)%4 == 0, so right is 0, while position 2 gets 2dp. Every cell gets a 2dp
				// bottom gap.
				if ((itemPosition + 1) % 4 == 0) {
					right = 0;
				} else {
					right = DensityUtils.dip2px(
							SelectIDPhotoActivity.this, 2.0f);
				}

				outRect.set(0, 0, right, space);
			}
		});

		// The down arrow marks the album list as collapsed at start. showAlbumList and
		// hideAlbumList swap it.
		Drawable downDrawable = getResources().getDrawable(
				R.mipmap.post_albums_choose_triangle_down);
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
				downDrawable.getMinimumHeight());
		mTitleTv.setCompoundDrawables(null, null, downDrawable, null);
		mTitleTv.setCompoundDrawablePadding(DensityUtils.dip2px(this,
				2));

		// Starts on the Camera album. If no bucket matches, the grid stays empty and
		// selectPhoto(0) returns without choosing anything.
		loadPhotos(0, true);
		selectPhoto(0);
	}

	/**
	 * 打开照相机
	 */
	public void startCamera() {

		// The camera app is asked to write its picture to PhotoHelper.tempPhotoPath, and any
		// earlier file there is deleted first. The .nomedia file under the SD card's leho/yes
		// folder tells the media scanner to skip that folder; a failure to create it is only
		// logged. Request code 2 reaches onActivityResult, which hands it to
		// photoHelper.handleResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(PhotoHelper.cacheDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File d = new File(MemoryStatus.findSdCardPath()
				+ "/leho/yes", ".nomedia");
		if (!d.exists()) {
			try {
				d.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		File file = new File(PhotoHelper.tempPhotoPath);

		if (file.exists()) {
			file.delete();
		}
		Uri uri = Uri.fromFile(file);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}

	/**
	 * 选中照片
	 * 
	 * @param position
	 *            照片列表中的位置
	 */
	private void selectPhoto(int position) {
		// Guards both an empty list and an index past the end. position indexes photoInfos, while
		// the adapter is given position + 1 because its cell 0 is the camera.
		if (ListUtil.isEmpty(photoInfos) || position >= photoInfos.size()) {
			return;
		}
		photosAdapter.setSelectedPosition(position + 1);
		selectedPath = photoInfos.get(position).getLocalFilePath();
	}

	/**
	 * 加载某一相册的相片
	 * 
	 * @param fromCamera
	 *            是否加载"Camera"相册
	 */
	private void loadPhotos(int albumIndex, boolean fromCamera) {

		if (ListUtil.isEmpty(photoBuckets))
			return;

		List<PhotoInfo> photoInfoList = null;

		// A bucket counts as the camera album only if it is named Camera and its cover image sits
		// in a folder ending in /DCIM/Camera/. For /sdcard/DCIM/Camera/a.jpg, lastIndex is the
		// last slash, and the substring takes the 13 characters ending there, giving
		// /DCIM/Camera/. albumIndex is ignored in this branch.
		if (fromCamera) {
			for (PhotoBucket photoBucket : photoBuckets) {
				if (photoBucket.getName().equals("Camera")) {
					String path = photoBucket.getBucketImg();
					int lastIndex = path.lastIndexOf("/");
					String target = path.substring(lastIndex - "/DCIM/Camera/".length() + 1, lastIndex + 1);

					if (target.contains("/DCIM/Camera/")) {
						photoInfoList = photoHelper.getPhotosInBucket(photoBucket.getName());
						break;
					}
				}
			}

		} else {
			photoInfoList = photoHelper.getPhotosInBucket(photoBuckets.get(
					albumIndex).getName());
		}

		// An empty result leaves the current grid and its selection as they were, rather than
		// clearing them.
		if (!ListUtil.isEmpty(photoInfoList)) {
			photoInfos.clear();
			photoInfos.addAll(photoInfoList);
			photosAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 调用相机返回图片 */
		Object object = photoHelper.handleResult(requestCode, resultCode,
				data, false);

		// 拍照成功
		if (object != null && (object instanceof Uri)) {
			Uri uri = (Uri) object;
			selectedPath = UriUtils.getPath(this, uri);
			submitPhoto();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_back_btn:
			finish();
			break;
		case R.id.id_title_tv:
			// The 500 ms debounce drops repeated title taps, so a quick second tap does not start
			// the opposite animation straight away.
			if (isClickAllowed()) {
				if (ListUtil.isEmpty(photoBuckets)) {
					ToastUtil.show(this, "相册为空");
					return;
				}
				// isShown() decides the direction; it stays true during the slide-down until the
				// layer is set GONE.
				if (mPostLayout.isShown()) {
					hideAlbumList();
				} else {
					showAlbumList();
				}
			}
			break;
		case R.id.id_next_tv:
			// Submits whatever selectedPath currently holds, which is the grid selection or the
			// preselected first photo.
			submitPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示相册列表
	 */
	private void showAlbumList() {

		Drawable upDrawable = getResources().getDrawable(
				R.mipmap.post_albums_choose_triangle_upward);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
				upDrawable.getMinimumHeight());
		mTitleTv.setCompoundDrawables(null, null, upDrawable, null);
		mTitleTv.setCompoundDrawablePadding(DensityUtils.dip2px(this,
				2));
		// Back and next are hidden while the list is open, leaving a title tap or an album tap as
		// the ways to close it.
		mBackImg.setVisibility(View.GONE);
		mNextTv.setVisibility(View.GONE);

		int screenHeight = ApplicationManager.getInstance().getScreenHeight();
		// The layer is made visible before the animation so it slides up from one screen height
		// below into place over 300 ms.
		mPostLayout.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				screenHeight, 0);
		translateAnimation.setDuration(300);
		mPostLayout.startAnimation(translateAnimation);
	}

	/**
	 * 隐藏相册列表
	 */
	void hideAlbumList() {

		Drawable downDrawable = getResources().getDrawable(
				R.mipmap.post_albums_choose_triangle_down);
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
				downDrawable.getMinimumHeight());
		mTitleTv.setCompoundDrawables(null, null, downDrawable, null);
		mTitleTv.setCompoundDrawablePadding(DensityUtils.dip2px(this,
				2));
		mBackImg.setVisibility(View.VISIBLE);
		mNextTv.setVisibility(View.VISIBLE);

		int screenHeight = ApplicationManager.getInstance().getScreenHeight();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				screenHeight);
		translateAnimation.setDuration(300);
		// The layer is set GONE only when the slide-down ends; hiding it earlier would cut the
		// animation short.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPostLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mPostLayout.startAnimation(translateAnimation);
	}

	/**
	 * 是否允许点击，500 毫秒内只允许一次
	 * 
	 * @return 允许点击时返回 true
	 */
	private boolean isClickAllowed() {
		// Returns true at most once per 500 ms window; taps inside the window return false without
		// extending it.
		if (clickLocked) {
			return false;
		} else {
			clickLocked = true;
			handler4.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 500);
			return true;
		}
	}

	/**
	 * 提交照片
	 */
	private void submitPhoto() {

		// Nothing happens if selectedPath cannot be decoded, and the screen stays open. fromType
		// and frontSide pick one of eight actions; for example, fromType 3 with the back side
		// gives REGISTER_SUPPLIER_BACK_ID.
		Bitmap bitmap = ImageTools.loadBitmap(selectedPath);
		if (bitmap != null) {

			SelectPhotoEvent event = null;

			if (fromType == 1) {
				// edit supplier info
				if (frontSide) {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.EDIT_SUPPLIER_FRONT_ID);
				} else {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.EDIT_SUPPLIER_BACK_ID);
				}
			} else if (fromType == 2) {
				// edit buyer info
				if (frontSide) {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.EDIT_BUYER_FRONT_ID);
				} else {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.EDIT_BUYER_BACK_ID);
				}
			} else if (fromType == 3) {
				// register supplier info
				if (frontSide) {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.REGISTER_SUPPLIER_FRONT_ID);
				} else {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.REGISTER_SUPPLIER_BACK_ID);
				}
			} else if (fromType == 4) {
				// register buyer info
				if (frontSide) {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.REGISTER_BUYER_FRONT_ID);
				} else {
					event = new SelectPhotoEvent(
							SelectPhotoEvent.Action.REGISTER_BUYER_BACK_ID);
				}
			}

			event.setBitmap(bitmap);
			event.setPath(selectedPath);

			// Posted before finish() so subscribers receive the bitmap and path while this screen
			// closes.
			EventBus.getDefault().post(event);
			finish();
		}
	}

	/**
	 * EventBus calls this on the main thread for every ActivityFinishEvent; only the FINISH action
	 * closes this screen.
	 */
	public void onEventMainThread(ActivityFinishEvent event) {
		if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no events reach this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
