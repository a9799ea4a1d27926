/*
 * Lets the user choose, crop and upload a square cover image for a live broadcast, then returns
 * its server id and URL to the caller. onCreate shows the cover passed as cover_photo_url, or the
 * account photo when none is given, and coverLoadListener keeps the decoded image in coverBitmap.
 * Tapping the cover opens SelectPhotoActivity; its SelectPhotoEvent starts a crop, and the crop
 * result replaces coverBitmap. Save uploads whatever coverBitmap holds and, on success, sets
 * result code 1 with cover_photo_id and cover_photo_url and finishes.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.SelectPhotoEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLiveCoverActivity extends BaseActivity {
	
	@InjectView(R.id.iv_cover)
	ImageView mCoverImageView;
	
	private Bitmap coverBitmap;
	
	private PhotoHelper photoHelper;
	
	private String selectedPhotoPath;
	
	/**
	 * Filled from the upload reply and handed back in the result intent.
	 */
	private String photoId = "";
	private String photoUrl = "";
	/**
	 * True when the caller passed a cover URL; such an image is kept as loaded rather than
	 * compressed.
	 */
	private boolean hasRemoteCover = false;
	
	/**
	 * Half the screen width, and also used as the height so the cover is square; a 1080-pixel-wide
	 * screen gives 540 by 540.
	 */
	private int coverWidth;
	private int coverHeight;
	
	private ImageLoadingListener coverLoadListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or cancelled load leaves coverBitmap null, and save then does nothing until
			// a crop supplies an image.
			if (loadedImage != null) {
				if (hasRemoteCover) {
					coverBitmap = loadedImage;
				}else {
					// 尝试将图片压缩到2M
					coverBitmap = ImageTools.compressBitmap(loadedImage, 2 * 1024 * 1024);
				}
				mCoverImageView.setImageBitmap(coverBitmap);
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
	
	private ImageLoadingListener photoLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			coverBitmap = bitmap;
			uploadCover();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			uploadCover();
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_livecover);
		// Registered before any photo can be picked, so the SelectPhotoEvent from
		// SelectPhotoActivity reaches onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
		ButterKnife.inject(this);

		String coverUrl = "";
		photoUrl = getIntent().getStringExtra("cover_photo_url");
		coverWidth = ApplicationManager.getInstance().getScreenWidth() / 2;
		
		if(!TextUtils.isEmpty(photoUrl)) {
			coverUrl = photoUrl;
			hasRemoteCover = true;
			coverHeight = coverWidth;
		}else {
			// Without a passed URL the account's own photo is the starting cover, and it goes
			// through compression once loaded.
			coverUrl = AccountManager.getInstance().getAccount().getPhoto();
		}
		coverHeight = coverWidth;
		// The listener, not this call, stores the decoded bitmap, so coverBitmap is set only after
		// loading completes.
		ImageUtil.getInstance().loadImage(coverUrl, mCoverImageView, coverWidth, coverHeight, 2, ImageUtil.DEFAULT_OPTIONS, coverLoadListener);
		photoHelper = new PhotoHelper(this);
	}
	
	@OnClick(R.id.tv_save_cover)
    public void onClickSaveCover() {
		uploadCover();
    }

    
    @OnClick(R.id.iv_cover)
    public void onClickSelectCover(){
    	Intent intent = new Intent();
		intent.setClass(this, SelectPhotoActivity.class);
		startActivity(intent);
    }
    
    /**
     * 上传直播封面
     */
	private void uploadCover() {
    	// Nothing happens, not even the progress dialog, while there is no bitmap to send.
    	if (coverBitmap != null) {
			// Not closeable by an outside tap and given no cancel listener, so it stays until
			// dismiss() in an error branch or until the activity finishes.
			show2(false, null);
			byte[] byteArray = ImageTools.bitmapToBytes(coverBitmap);
			ServerApiManager.getInstance().uploadImage(byteArray, new HttpManager.IResponseListener<String>() {
				@Override
				public void onResult(String t, YesError error) {
					if (error == null) {
						try {
							// The reply body must be a JSON object with string fields id and url;
							// a missing field throws JSONException and the screen stays open.
							JSONObject jsonObject = new JSONObject(t);
							photoId = jsonObject.getString("id");
							photoUrl = jsonObject.getString("url");
							
							Logger.debug(pageName, "photoId:" + photoId);
							Logger.debug(pageName, "photoUrl:" + photoUrl);
							
							Intent intent = new Intent();
							intent.putExtra("cover_photo_id", photoId);
							intent.putExtra("cover_photo_url", photoUrl);
							// Result code 1 is used rather than RESULT_OK (which is -1), so the
							// caller must match 1.
							AddLiveCoverActivity.this.setResult(1, intent);
							AddLiveCoverActivity.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
							dismiss();
						}
					} else {
						dismiss();
						ToastUtil.show(AddLiveCoverActivity.this, error.getErrorText());
					}
				}
			});
		}
    }
    
	public void onEventMainThread(SelectPhotoEvent event) {
		if (event.getAction() == SelectPhotoEvent.Action.SELECTPHOTO) {
			selectedPhotoPath = event.getPath();
			// Passes the selected path and the string "1_1" to PhotoHelper.cropImage;
			// onActivityResult later reads the cropped file from PhotoHelper.getCropImagePath().
			photoHelper.cropImage(selectedPhotoPath, "1_1");
		}
	}
	
	private void recycleCoverBitmap() {
		// Skips null or already recycled bitmaps; after recycling, the field and the image view
		// are cleared so nothing draws the freed pixels.
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
			coverBitmap = null;
			mCoverImageView.setImageBitmap(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Frees the cover's pixel memory when the screen goes away.
		recycleCoverBitmap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 is handled here, as the crop result; super has already passed every
		// result to the share helper.
		if (requestCode == 3) {
			try {
				// The crop is decoded first and the old bitmap is recycled only when it succeeded;
				// the crop file is then deleted.
				Bitmap croppedBitmap = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
				if (croppedBitmap == null) {
					return;
				}
				recycleCoverBitmap();
				coverBitmap = croppedBitmap;
				File file = new File(PhotoHelper.getCropImagePath());
				if (file.exists()) {
					file.delete();
				}
				// Scaled to the same coverWidth by coverHeight box used for the initial load, so
				// the uploaded cover matches what was shown.
				coverBitmap = ImageTools.scaleBitmap(coverBitmap, coverWidth, coverHeight);
				mCoverImageView.setImageBitmap(coverBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick(R.id.iv_close)
	public void onClickClose() {
		// Finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
		finish();
	}

}
