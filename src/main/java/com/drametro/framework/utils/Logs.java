package com.drametro.framework.utils;

import android.util.Log;

import com.solsalio.BuildConfig;

/**
 * 自定义日志工具类，提供一个开关，控制是否需要打印日志。
 */

public final class Logs {

	// Debug 模式 是否打印日志
	public static final boolean isDebug = BuildConfig.DEBUG;

	private Logs() {
	}

	private static Logs instance;

	public static Logs getInstance() {
		if (instance == null) {
			instance = new Logs();
		}
		return instance;
	}

	/** verbose 级别日志 */
	public static void v(String tag, String text) {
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

}
