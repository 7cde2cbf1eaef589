/*
 * Checks whether the running device's Android API level reaches a given minimum, with shortcuts
 * for levels 4 and 5.
 */
package net.norsano.android.digiwatch.sdk;

import android.os.Build;

public class SdkInfo {
	public static final int SDK_VERSION_DONUT = 4;
	public static final int SDK_VERSION_ECLAIR = 5;
	
	public static boolean isAtLeast(int sdk) {
		// The level comes as a string and is parsed; a non-numeric value throws
		// NumberFormatException.
		int cursdk = Integer.parseInt(Build.VERSION.SDK);
		
		return cursdk >= sdk;
	}
	
	public static boolean isAtLeastDonut() {
		return isAtLeast(SDK_VERSION_DONUT);
	}
	
	public static boolean isAtLeastEclair() {
		return isAtLeast(SDK_VERSION_ECLAIR);
	}
}
