/*
 * Wraps android.util.Log so that every call is dropped unless BuildConfig.DEBUG is true. The
 * one-argument variants log under a fixed default tag. Every logging method is static, and the
 * lazily created instance holds no state.
 */
package com.drametro.framework.utils;

import android.util.Log;

import com.solsalio.BuildConfig;

/**
 * 自定义日志工具类，提供一个开关，控制是否需要打印日志。
 */

public final class LogUtils {

	// Debug 模式 是否打印日志
	public static final boolean isDebug = BuildConfig.DEBUG;

	private LogUtils() {
	}

	private static LogUtils instance;

	/**
	 * Lazily creates the single instance; since the class keeps no fields besides it, the instance
	 * carries no data.
	 */
	public static LogUtils getInstance() {
		if (instance == null) {
			instance = new LogUtils();
		}
		return instance;
	}

	/** verbose 级别日志 */
	public static void v(String tag, String text) {
		// isDebug is fixed for the build, so release builds never reach android.util.Log through
		// any method here.
		if (isDebug) {
			Log.v(tag, text);
		}
	}

	/** debug 级别日志 */
	public static void d(String tag, String text) {
		if (isDebug) {
			Log.d(tag, text);
		}
	}

	/** information 级别日志 */
	public static void i(String tag, String text) {
		if (isDebug) {
			Log.i(tag, text);
		}
	}

	/** warning 级别日志 */
	public static void w(String tag, String text) {
		if (isDebug) {
			Log.w(tag, text);
		}
	}

	/** error 级别日志 */
	public static void e(String tag, String text) {
		if (isDebug) {
			Log.e(tag, text);
		}
	}

	/** 默认标签 */
	private static final String TAG = "solsalio";

	/** debug 级别日志，默认标签 */
	public static void d(String text) {
		// Delegates to the two-argument form, so the same debug switch applies.
		d(TAG, text);
	}

	/** information 级别日志，默认标签 */
	public static void i(String text) {
		i(TAG, text);
	}

	/** error 级别日志，默认标签 */
	public static void e(String text) {
		e(TAG, text);
	}

}
