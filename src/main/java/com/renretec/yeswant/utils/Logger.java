/*
 * Wraps android.util.Log so that every level writes only when the develop-version flag is on.
 */
package com.renretec.yeswant.utils;

import android.util.Log;

import com.renretec.yeswant.ApplicationManager;

/**
 * 打印日志
 *
 */
public class Logger {
	/**
	 * Read once when the class loads, so a later change in ApplicationManager does not switch
	 * logging on or off.
	 */
	public static final boolean debug = ApplicationManager.getInstance().getDevelopVersion();
	
	public static void debug(String tag, String msg) {
		if (debug) {
			// msg + "" turns a null message into the text "null".
			Log.d(tag, msg + "");
		}
	}
	
	public static void error(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg + "");
		}
	}

	public static void verbose(String tag, String msg) {
		if (debug) {
			Log.v(tag, msg + "");
		}
	}
	
	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg + "");
		}
	}

	public static void errorWithThrowable(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.e(tag, msg + "", tr);
		}
	}
}
