/*
 * Plain stand-in for comScore's analytics SDK (analytics are not rebuilt): it lets the app's calls run
 * and sends nothing anywhere.
 */
package com.comscore.analytics;

import java.util.HashMap;

public class comScore {

	public static void start(HashMap<String, String> labels) {
	}

	public static void onEnterForeground() {
	}

	public static void onExitForeground() {
	}
}
