/*
 * Reads values from the application's manifest meta-data through PackageManager.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renretec.yeswant.ApplicationManager;

public class ManifestMetaData {
	private static Object readMetaData(String key) {
		Object value = null;
		try {
			Context context = ApplicationManager.getInstance().getYesApplication();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return value;
	}

	public static String getMetaData(String key) {
		// String.valueOf turns a missing key, or a failed lookup, into the text "null" rather than
		// null; any other value gives its toString.
		return String.valueOf(readMetaData(key));
	}
}
