/*
 * Stateless Android helpers for network state, dp-to-pixel conversion, the app's own version code
 * and decimal rounding.
 */
package cn.velsafen.leihaowu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, hence the check before isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The manifest's versionCode, or 0 when the package cannot be read.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Keeps n decimals, rounding half up: keepNDouble(1.234, 2) gives 1.23.
	 */
	public static double keepNDouble(double value, int n) {
		// valueOf goes through the double's shortest decimal text, so 2.675 rounds to 2.68;
		// building from the raw binary value would give 2.67.
		return BigDecimal.valueOf(value).setScale(n, RoundingMode.HALF_UP).doubleValue();
	}
}
