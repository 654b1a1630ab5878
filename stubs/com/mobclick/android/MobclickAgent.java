// Stand-in for the UMeng analytics SDK, which can't be had here: each report is only logged.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
	Log.i(TAG, "setDebugMode " + debug);
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
	Log.i(TAG, "setDefaultReportPolicy " + policy);
    }

    public static void onPause(Context context) {
	Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
	Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event, String label) {
	Log.i(TAG, "onEvent " + event + " " + label);
    }
}
