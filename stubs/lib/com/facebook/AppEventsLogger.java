/*
 * Plain stand-in for the Facebook SDK's AppEventsLogger (ad measurement is not rebuilt): it lets the
 * app's calls run and reaches no network.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}
}
