/*
 * Gets images from the camera, the gallery and the system crop screen, and reads the device's
 * photo albums from MediaStore. takePhoto, pickPhoto and cropImage start activities with request
 * codes 2, 1 and 3. The host passes what comes back to handleResult, which turns it into a Uri, or
 * a Bitmap after cropping, and can chain a 1:1 crop. The camera writes to a fixed temp file in the
 * temp image folder, and the crop to a file placed by getFilesDirectory; both paths are static and
 * shared by all instances.
 */
package com.renretec.yeswant.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.YesApplication;
import com.renretec.yeswant.models.PhotoBucket;
import com.renretec.yeswant.models.PhotoInfo;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhotoHelper
 * @Description: 获取照片Helper
 * 
 */
public class PhotoHelper {

	/**
	 * Set by both constructors. With a Fragment it is that fragment's activity at construction
	 * time, so the fragment should already be attached.
	 */
	private Activity activity;
	/**
	 * Non-null only for the Fragment constructor. Then pickPhoto sends its result to the fragment,
	 * while takePhoto and cropImage send theirs to the activity.
	 */
	private Fragment fragment;
	/**
	 * Computed once when the class loads, from ApplicationManager's temp image folder.
	 */
	public static String cacheDirPath = ApplicationManager.getInstance().getTmpImageFolder().getAbsolutePath();
	public static String cropImagePath;
	/**
	 * Resolves the crop file path on first use and caches it, so later calls reuse the same file
	 * even if storage state changes.
	 */
	public static String getCropImagePath() {
		if (TextUtils.isEmpty(cropImagePath)) {
			cropImagePath = getCropTempFile().getAbsolutePath();
		}
		return cropImagePath;
	}

	/**
	 * The camera always writes to this one path, so only one capture can be pending at a time.
	 */
	public static final String tempPhotoPath = cacheDirPath + "/tmp.jpg";

	public PhotoHelper(Activity activity) {
		this.activity = activity;
	}

	public PhotoHelper(Fragment fragment) {
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	public void takePhoto() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The temp folder has to exist before the camera app can write the output file into it.
		File dir = new File(cacheDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A .nomedia file tells the media scanner not to index that folder.
		File file = new File(MemoryStatus.findSdCardPath()+"/leho/yes", ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		File photo = new File(tempPhotoPath);
		// An old capture is removed first, so the path holds only what this capture writes.
		if (photo.exists()) {
			photo.delete();
		}
		Uri imageUri = Uri.fromFile(photo);
		intent.putExtra("orientation", 0);
		// EXTRA_OUTPUT makes the camera save the full image to the temp file instead of returning
		// a thumbnail in the Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		if (fragment != null) {
			fragment.getActivity().startActivityForResult(intent, 2);
		} else {
			activity.startActivityForResult(intent, 2);
		}
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		if (fragment != null) {
			// Starting it through the fragment means the fragment's onActivityResult receives
			// request code 1.
			fragment.startActivityForResult(intent, 1);
		} else {
			activity.startActivityForResult(intent, 1);
		}

	}

	private Object resolveResult(int requestCode, int resultCode, Intent data) {
		Object result = null;
		// Code 1 does not check resultCode; it returns the picked content Uri whenever an Intent
		// comes back.
		if (requestCode == 1) {
			if (data != null)
				result = data.getData();

		} else {
			if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
				result = Uri.parse(tempPhotoPath);
			} else if (requestCode == 3) {
				try {
					// The crop file is decoded into memory before it and the camera temp file are
					// deleted; decodeFile gives null when the file is missing or cannot be
					// decoded.
					Bitmap bitmap = BitmapFactory.decodeFile(getCropImagePath());
					File file = new File(getCropImagePath());
					if (file.exists())
						file.delete();
					deleteTempPhoto();

					result = bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 *
	 * @Description: 上传或拍照
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return Object
	 */
	public Object handleResult(int requestCode, int resultCode, Intent data, boolean crop) {
		Object result = resolveResult(requestCode, resultCode, data);
		// A crop result (code 3) is never cropped again. Any other non-null result starts a 1:1
		// crop: the caller gets the uncropped result now and the Bitmap later under code 3.
		if (crop && requestCode != 3) {
			cropImage(result, "1_1");
		}
		return result;
	}

	public void cropImage(Object object, String cropType) {
		// A null result, such as a failed camera capture, starts no crop.
		if (object == null) {
			return;
		}
		int width = ApplicationManager.getInstance().getScreenWidth();
		int high = ApplicationManager.getInstance().getScreenWidth();
		Uri data = null;
		if (!object.toString().contains("content:")) {
			data = Uri.parse("file://" + object.toString());
		} else {
			data = (Uri) object;
		}

		final Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", true);

		// 4_3 passes pixel sizes as the aspect ratio: a 1080-pixel-wide screen gives 1080:1440 and
		// the same output size. Any cropType not listed sets no aspect extras and keeps a square
		// output as wide as the screen.
		if (cropType.equals("4_3")) {
			width = ApplicationManager.getInstance().getScreenWidth();
			high = ApplicationManager.getInstance().getScreenWidth() * 4 / 3;
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", high);
		} else if (cropType.equals("1_1")) {
            width = ApplicationManager.getInstance().getScreenWidth();
            high = ApplicationManager.getInstance().getScreenWidth();
			if (Build.MODEL.contains("HUAWEI")) {
				// 华为机型使用不同的比例值
				intent.putExtra("aspectX", 9998);
				intent.putExtra("aspectY", 9999);
			}else{
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
			}
		} else if (cropType.equals("8_11")) {
			// 1080 wide gives 1080 * 8 / 11 = 785 high, by integer division.
			width = ApplicationManager.getInstance().getScreenWidth();
			high = ApplicationManager.getInstance().getScreenWidth() * 8 / 11;
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", high);
		}

		// outputX, outputY 分别表示压缩后的图区的宽度高度，其中宽度和高度相乘即压缩后的图片大小。
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", high);
		// The crop app writes its result to the crop temp file, which resolveResult reads back
		// under code 3.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCropImagePath())));
        intent.putExtra("noFaceDetection", true);

		// Always started from the activity, so code 3 reaches the activity's onActivityResult even
		// when the helper was built from a fragment.
		activity.startActivityForResult(intent, 3);
	}

	public void deleteTempPhoto() {
		// Deletes only while the static path still lies inside the current temp image folder, so a
		// change of folder since class load cannot remove a file elsewhere.
		if (!TextUtils.isEmpty(tempPhotoPath) && tempPhotoPath.contains(ApplicationManager.getInstance().getTmpImageFolder().getAbsolutePath())) {
			new File(tempPhotoPath).delete();
		}
	}

	public List<PhotoBucket> getPhotoBuckets() {
		List<PhotoBucket> buckets = new ArrayList<PhotoBucket>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projImage = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
				"count(*) as count" };

		// The selection closes and reopens the parentheses the provider puts around it, so the SQL
		// reads WHERE (0==0) GROUP BY (bucket name). That gives one row per album, with count(*)
		// as its photo count and one of its image paths as the cover.
		Cursor cursor = activity.getContentResolver().query(mImageUri, projImage,
				"0==0) group by (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
		// A null cursor or an empty result gives an empty list.
		if (cursor != null && cursor.moveToFirst()) {
			int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int countIndex = cursor.getColumnIndex("count");
			int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				String name = cursor.getString(nameIndex);
				int count = cursor.getInt(countIndex);
				String imgPath = cursor.getString(pathIndex);
				PhotoBucket bucket = new PhotoBucket();
				bucket.setBucketImg(imgPath);
				bucket.setCount(count);
				bucket.setName(name);
				buckets.add(bucket);

			} while (cursor.moveToNext());
			cursor.close();
		}
		return buckets;
	}

	public List<PhotoInfo> getPhotosInBucket(String bucketName) {
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		// An empty bucket name returns an empty list without querying.
		if (!TextUtils.isEmpty(bucketName)) {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projImage = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.LATITUDE,
					MediaStore.Images.Media.DATE_TAKEN };
			// The bucket name is bound as a selection argument, so names containing quotes need no
			// escaping.
			Cursor cursor = activity.getContentResolver().query(mImageUri, projImage,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[] { bucketName },
					MediaStore.Images.Media.DATE_TAKEN + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int longitudeIndex = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
				int latitudeIndex = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
				do {
					String name = cursor.getString(nameIndex);
					long date = cursor.getLong(dateIndex);
					String imgPath = cursor.getString(pathIndex);
					int longitude = cursor.getInt(longitudeIndex);
					int latitude = cursor.getInt(latitudeIndex);
					PhotoInfo photo = new PhotoInfo();
					photo.setBucketDisplayName(name);
					photo.setCreated_at(date);
					photo.setLocalFilePath(imgPath);
					photo.setLatitude(latitude);
					photo.setLongitude(longitude);
					photos.add(photo);
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return photos;
	}

	/**
	 * Uses the external app files directory when it is preferred, storage is mounted and
	 * WRITE_EXTERNAL_STORAGE is granted. Otherwise it falls back to the internal files directory,
	 * and then to a fixed /data/data/<package>/files path with a warning.
	 */
	public static File getFilesDirectory(Context context, boolean preferExternal) {
		String state = "";
		try {
			state = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
			/** In some cases getExternalStorageState() throws NullPointerException */
		}
		File appFilesDir = null;
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(state) && hasStoragePermission(context)) {
			appFilesDir = getExternalFilesDir(context);
		}
		if (appFilesDir == null) {
			appFilesDir = context.getFilesDir();
		}
		if (appFilesDir == null) {
			String filesDir = "/data/data/" + context.getPackageName() + "/files/";
			L.w("Can't define system files directory! '%s' will be used.", filesDir);
			appFilesDir = new File(filesDir);
		}
		return appFilesDir;
	}

	/**
	 * @return 保存裁剪图片的文件（如果有SD卡则是SD卡的路径，否则是内部存储路径）
	 */
	public static File getCropTempFile(){
		// Uses the application context, so the path does not depend on any activity.
		final Context appContext = YesApplication.getInstance();
		File filesDir = getFilesDirectory(appContext, true);
		return new File(filesDir, "crop_image_tmp.jpg");
	}

	private static boolean hasStoragePermission(Context context) {
		// checkCallingOrSelfPermission also counts this app's own grant, not only the grant of a
		// calling process.
		int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	private static File getExternalFilesDir(Context context) {
		// Get the external app files directory
		File extFilesDir = null;
		// Builds <external storage>/Android/data/<package>/files by hand; the .nomedia file is
		// added only when this call creates the directory.
		File extDataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appDataDir = new File(extDataDir, context.getPackageName());

		extFilesDir = new File(appDataDir, "files");
		if (!extFilesDir.exists()) {
			if (!extFilesDir.mkdirs()) {
				L.w("Unable to create external files directory");
				// Returning null makes getFilesDirectory fall back to internal storage.
				return null;
			}
			try {
				File noMediaFile = new File(extFilesDir, ".nomedia");
				noMediaFile.createNewFile();
			} catch (IOException e) {
				L.i("Can't create .nomedia file in application external cache directory");
			}
		}
		return extFilesDir;
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String imagePath) {
		File dirFile = ApplicationManager.getInstance().getMediaFolder();
		if(!dirFile.exists()){
			// mkdir creates only the last level, so the media folder's parent has to exist
			// already.
			dirFile.mkdir();
		}
		// The name comes from the source path's hashCode, so the same path always maps to the same
		// file and overwrites it; a negative hash gives a name like -123.jpg.
		String fileName = String.valueOf(imagePath.hashCode())+".jpg";
		File myCaptureFile = new File(dirFile, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myCaptureFile);
			// JPEG at quality 100, the highest setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The scan broadcast asks the media scanner to add the file so galleries can show it.
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ myCaptureFile.getAbsolutePath())));
	}

}
