/*
 * Static wrappers over android.util.Log that write every message under one tag and log a null
 * message as the text "null".
 */
package cn.velsafen.leihaowu.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Only d() checks this switch; v(), w(), e() and i() log no matter how it is set.
	 */
	public static boolean DEBUG = true;
	public static final String TAG = "leihaowu";

	/**
	 * 输出debug信息到LogCat
	 */
	public static void d(String message) {
		if (DEBUG) {
			Log.d(TAG, getString(message));
		}
	}

	/**
	 * 输出verbose信息到LogCat
	 */
	public static void v(String message) {
		Log.v(TAG, getString(message));
	}

	/**
	 * 输出warning信息到LogCat
	 */
	public static void w(String message) {
		Log.w(TAG, getString(message));
	}

	/**
	 * 输出error信息到LogCat
	 */
	public static void e(String message) {
		Log.e(TAG, getString(message));
	}

	/**
	 * 输出信息信息到LogCat
	 */
	public static void i(String message) {
		Log.i(TAG, getString(message));
	}

	/**
	 * Turns a null message into the literal "null", so callers may pass null safely.
	 */
	private static String getString(String message) {
		return message == null ? "null" : message;
	}

}
