/*
 * Reports storage state and sizes: whether primary external storage is mounted, how many bytes are
 * free on it, a writable SD card path chosen from /mnt, and the size of a folder or file. Free
 * space is the number of free blocks times the block size, read through StatFs.
 */
package com.renretec.yeswant.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Locale;

public class MemoryStatus {
	public static boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
	
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mExternalStorageAvailable = true;
		}
		return mExternalStorageAvailable;
	}
	
	/**
	 * 获取外部存储可用空间
	 * @return 可用空间（Byte）
	 */
	public static long getAvailableExternalSize() {
		// -1 means external storage is not mounted.
		long size = -1;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = getBlockSize(stat);
			size = blockSize * getAvailableBlocks(stat);
		}
		return size;
	}

	/**
	 * 寻找可用的SD卡路径
	 *
	 * @return 可用的存储卡路径，没有可用的则返回 null
     */
	public static String findSdCardPath() {
		String sdCardPath = null;
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Candidates are entries under /mnt whose lowercase name contains "sdcard" and
				// that can be written to.
				if (filename.toLowerCase(Locale.CHINA).contains("sdcard") && new File(dir, filename).canWrite()) {
					return true;
				}
				return false;
			}
		};
		File file = null;
		long maxSize = 0;
		// listFiles returns null if /mnt cannot be read; that case is treated as no candidates.
		File[] files = new File("/mnt/").listFiles(filter);
		if (files == null) {
			files = new File[0];
		}
		// The primary external storage is the starting choice, and its free space is the bar. When
		// it is not mounted the bar is 0, so any candidate qualifies.
		if (isExternalStorageMounted()) {
			file = Environment.getExternalStorageDirectory();
			maxSize = getAvailableExternalSize();
		}
		for (File value : files) {
			StatFs stat = new StatFs(value.getPath());
			long blockSize = getBlockSize(stat);
			long size = blockSize * getAvailableBlocks(stat);
			// maxSize is not raised inside the loop, so each candidate is compared with the
			// primary storage's free space and the last one that meets it wins. Example: primary 2
			// GB free, sdcard2 with 3 GB and sdcard3 with 2.5 GB gives sdcard3.
			if (size >= maxSize) {
				file = value;
			}
		}
		// Returns null when nothing was chosen or the chosen path no longer exists.
		if (file != null && file.exists()) {
			sdCardPath = file.getAbsolutePath();
		}
		return sdCardPath;
	}

	/**
	 * 获取文件夹大小
	 * @param file 文件夹
	 * @return 文件夹大小（Byte）
	 */
	public static long getFolderSize(File file){
		long size = 0;
		File[] fileList = file.listFiles();
		// listFiles returns null for non-directories or unreadable ones, which count as size 0.
		if (fileList != null && fileList.length > 0) {
			for (int i = 0; i < fileList.length; i++) {
				// Directories are summed recursively and files through getFileSize.
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + getFileSize(fileList[i]);
				}
				
			}
		}
		return size;
	}
	
	/**
     * 获取文件大小
     * @return 文件大小（Byte）
     */
	public static long getFileSize(File file) {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// available() on a freshly opened stream gives the bytes readable without
				// blocking, used here as the file length; a file that cannot be opened counts as
				// 0.
				size = fis.available();
				fis.close();
			} catch (Exception e) {} 
		}
		return size;
	}
	
	/**
	 * 获取可用块数，按API 18前后版本分别处理
	 * @param stat
	 * @return 可用数量
	 */
	@TargetApi(18)
	private static long getAvailableBlocks(StatFs stat) {
		long blocks = -1;
		if (null != stat) {
			// The Long variants exist only from API 18; older releases use the int variants. Both
			// helpers return -1 when stat is null.
			if (Build.VERSION.SDK_INT >= 18) {
				blocks = stat.getAvailableBlocksLong();
			} else {
				blocks = stat.getAvailableBlocks();
			}
		}
		return blocks;
	}
	
	/**
	 * 获取块大小，按API 18前后版本分别处理
	 * @param stat
	 * @return 块大小
	 */
	@TargetApi(18)
	private static long getBlockSize(StatFs stat) {
		long size = -1;
		if (null != stat) {
			if (Build.VERSION.SDK_INT >= 18) {
				size = stat.getBlockSizeLong();
			} else {
				size = stat.getBlockSize();
			}
		}
		return size;
	}
}
