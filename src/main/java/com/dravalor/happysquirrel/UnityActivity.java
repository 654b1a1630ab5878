/*
 * Bridges a Unity game to Android services. Public methods called from Unity post numbered
 * messages to MyHandler, which opens payment screens and dialogs, builds and shows an ad banner,
 * checks device capability, and sends location data back to Unity. mainGoName names the Unity
 * object that receives the location, pause and resume messages, and nothing is sent while it is
 * null. isToOtherActivity suppresses one pause/resume pair when a payment screen opens.
 */
package com.dravalor.happysquirrel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravalor.happysquirrel.activity.WebPayActivity;
import com.dravalor.happysquirrel.payment.PaymentDialog;
import com.mobclick.android.MobclickAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity implements
	MobclixAdViewListener {

    /**
     * The handler is created while the activity is constructed, so it runs on the main thread, and
     * all dialog, activity and view work happens there rather than on the caller's thread.
     */
    public class MyHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == MESSAGE_LOCATION) {
		getLocationString();
	    } else if (msg.what == MESSAGE_PAYMENT_DIALOG) {
		startActivity(new Intent(UnityActivity.this,
			PaymentDialog.class));
	    } else if (msg.what == MESSAGE_SELECT_PLATFORM_DIALOG) {
		showSelectPaymentDialog();
	    } else if (msg.what == MESSAGE_SHOW_AD) {
		// The banner container is built only once. Later show requests reuse it and only ask for a
		// new ad, and a hidden banner becomes visible again only through onSuccessfulLoad.
		if (adLayoutView == null) {
		    RelativeLayout mLayout = new RelativeLayout(
			    UnityActivity.this);
		    LayoutInflater inflater = (LayoutInflater) UnityActivity.this
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    adLayoutView = inflater.inflate(R.layout.ad_content, null);
		    ad = adLayoutView.findViewById(R.id.advertising_banner_view);
		    ad.addMobclixAdViewListener(UnityActivity.this);
		    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
		    // Anchors the banner at the bottom centre of a full-width overlay that addContentView
		    // places over the Unity view.
		    mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		    mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		    mLayout.addView(adLayoutView, mParams);
		    ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
		    addContentView(mLayout, mLayoutParams);
		}

		if (adLayoutView != null) {
		    ad.getAd();
		}
	    } else if (msg.what == MESSAGE_HIDE_AD) {
		if (adLayoutView != null) {
		    adLayoutView.setVisibility(View.GONE);
		}
		log("MESSAGE_HIDE_AD");
	    } else if (msg.what == MESSAGE_CHECK_PHONE_INFO) {
		try {
		    // Both values arrive as strings, and a non-numeric result throws into the catch, so no
		    // alert appears. If either value is zero or below, the check is skipped. For example,
		    // 600000 and 512000 trigger the alert, while 1000000 and 512000 do not.
		    int maxCpu = Integer.parseInt(Utils.getMaxCpuFreq());
		    int memTotal = Integer.parseInt(Utils.getRamTotal());
		    if (maxCpu > 0 && memTotal > 0) {
			if (maxCpu < 800000 || memTotal < 300000) {
			    showPhoneAlertDialog();
			}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * onSuccessfulLoad reveals a loaded ad only while this is true, so an ad that finishes loading
     * after hideAdView stays hidden.
     */
    private boolean showAds = false;
    private String mainGoName = null;
    public MyHandler myHandler = new MyHandler();

    public static int MESSAGE_LOCATION = 1;
    public static int MESSAGE_PAYMENT_DIALOG = 2;
    public static int MESSAGE_SELECT_PLATFORM_DIALOG = 3;
    public static int MESSAGE_SHOW_AD = 4;
    public static int MESSAGE_HIDE_AD = 5;
    public static int MESSAGE_CHECK_PHONE_INFO = 6;
    public static int RESULT_LOGIN = 0;
    private static boolean alertClick = false;

    /**
     * Stores the name of the Unity object that receives callbacks and sends
     * it the location string.
     */
    public void setBackgroundServiceGOName(String params) {
	Log.e("params", params);
	mainGoName = params;
	myHandler.sendEmptyMessage(MESSAGE_LOCATION);
    }

    public void showShopDialog() {
	myHandler.sendEmptyMessage(MESSAGE_PAYMENT_DIALOG);
    }

    public void showDialog(String type) {
	if (type.equals("SELECT_PAYMENT_PLATFORM")) {
	    myHandler.sendEmptyMessage(MESSAGE_SELECT_PLATFORM_DIALOG);
	}
    }

    /**
     * Holds the checked option between the dialog's two listeners. It is reset to 0 after OK so
     * that it matches the preselected first item next time.
     */
    private int select = 0;
    /**
     * Stays true from choosing a payment option until the next onResume, so the switch to a
     * payment screen is not reported to Unity as a pause and resume.
     */
    private boolean isToOtherActivity = false;

    public void showSelectPaymentDialog() {
	new AlertDialog.Builder(this)
		.setTitle("Select Payment Platform")
		.setSingleChoiceItems(R.array.select_payment, 0,
			new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog,
				    int whichButton) {
				select = whichButton;
			    }
			})
		.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				// Position 0 opens WebPayActivity with the extra "select" set to 100, and position
				// 1 opens PaymentDialog.
				switch (select) {
				case PAYMENT_XINYONGKA:
				    Intent mIntent = new Intent(
					    UnityActivity.this,
					    WebPayActivity.class);
				    mIntent.putExtra("select", 100);
				    startActivity(mIntent);
				    break;
				case PAYMENT_SMS:
				    startActivity(new Intent(
					    UnityActivity.this,
					    PaymentDialog.class));
				    break;
				}
				// This is set in the same click callback that starts the activity, so it is
				// already true when this activity pauses.
				isToOtherActivity = true;
				select = 0;
			    }
			}).show();
    }

    public void showPhoneAlertDialog() {
	new AlertDialog.Builder(this)
		.setMessage(R.string.phone_info_alert)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			alertClick = true;
		    }
		}).show();
    }

    public void getLocationString() {
	String latlngStr = Utils.getLatLngString(this);
	log("getLocationString = " + mainGoName);
	WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	WifiInfo info = wifi.getConnectionInfo();
	// Sends latlng$mac$model to OnLocationLoaded. A missing Wi-Fi info, MAC address or model is
	// written as the text null, so the three $-separated fields stay in place.
	UnityPlayer.UnitySendMessage(mainGoName, "OnLocationLoaded",
		latlngStr
			+ "$"
			+ (info == null ? "null" : ((info.getMacAddress() == null) ? "null"
				: info.getMacAddress().trim()))
			+ "$"
			+ (Build.MODEL == null ? "null"
				: Build.MODEL));
    }

    public static final String EVENT_PURCHASE = "purchase_info";

    public void onUMengPurchaseEvent(String param) {
	Log.e("onUMengTopupEvent", param);
	// Only even-indexed fields are sent, each as its own purchase event. For "a,1,b,2", events
	// carry "a" and "b".
	String[] values = param.split(",");
	for (int i = 0; i < values.length; i++) {
	    if (i % 2 == 0) {
		MobclickAgent.onEvent(this, EVENT_PURCHASE, values[i]);
	    }
	}
    }

    public static final String EVENT_TOPUP = "topup_info";

    public void onUMengTopupEvent(String param) {
	Log.e("onUMengTopupEvent", param);
	// Only the text before the first comma is reported, so "gold,10" reports "gold".
	MobclickAgent.onEvent(this, EVENT_TOPUP, param.split(",")[0]);
    }

    public static final String EVENT_PLAY = "play_level";

    public void onUMengPlayEvent(String param) {
	Log.e("onUMengPlayEvent", param);
	MobclickAgent.onEvent(this, EVENT_PLAY, param);
    }

    public void onUMengEvent(String param) {
	Log.e("onUMengEvent", param);
	String[] values = param.split(",");
	// Both an event id and a label are needed. "x,y,z" sends id x with label y, and input without
	// a comma sends nothing.
	if (values.length >= 2) {
	    MobclickAgent.onEvent(this, values[0], values[1]);
	}
    }

    public void showAdView() {
	myHandler.sendEmptyMessage(MESSAGE_SHOW_AD);
	showAds = true;
    }

    public void hideAdView() {
	myHandler.sendEmptyMessage(MESSAGE_HIDE_AD);
	showAds = false;
    }

    public void checkPhoneInfo() {
	myHandler.sendEmptyMessage(MESSAGE_CHECK_PHONE_INFO);
    }

    private View adLayoutView;
    public static final String TAG = "ADDDDDDDDD";

    @Override
    public void onSuccessfulLoad(MobclixAdView view) {
	Log.v(TAG, "The ad request was successful!");
	// The banner is shown only if the container exists and ads are still wanted, and Unity's "Menu
	// Camera" object is then told through OnAdShow.
	if (adLayoutView != null && showAds) {
	    adLayoutView.setVisibility(View.VISIBLE);
	    view.setVisibility(View.VISIBLE);
	    UnityPlayer.UnitySendMessage("Menu Camera", "OnAdShow", "");
	}
    }

    @Override
    public void onFailedLoad(MobclixAdView view, int errorCode) {
	Log.v(TAG, "The ad request failed with error code: " + errorCode);
	view.setVisibility(View.GONE);
    }

    @Override
    public void onAdClick(MobclixAdView adView) {
	Log.v(TAG, "Ad clicked!");
    }

    @Override
    public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
	Log.v(TAG, "The custom ad responded with '" + string + "' when touched!");
    }

    @Override
    public boolean onOpenAllocationLoad(MobclixAdView adView,
	    int openAllocationCode) {
	Log.v(TAG, "The ad request returned open allocation code: "
		+ openAllocationCode);
	return false;
    }

    @Override
    public String keywords() {
	return "demo,mobclix";
    }

    @Override
    public String query() {
	return "query";
    }

    private MobclixMMABannerXLAdView ad;
    private String functionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	MobclickAgent.setDebugMode(false);
	MobclickAgent.setDefaultReportPolicy(this, 0);
    }

    @Override
    protected void onPause() {
	super.onPause();
	Log.e("TAG", "OnPause");
	MobclickAgent.onPause(this);
	// Unity hears about the pause only when the activity is not leaving for a payment screen and a
	// receiving object has been named.
	if (!isToOtherActivity && mainGoName != null) {
	    UnityPlayer.UnitySendMessage(mainGoName, "OnPause", "");
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	Log.e("TAG", "onResume");
	MobclickAgent.onResume(this);
	if (mainGoName != null) {
	    // The resume after a payment screen is swallowed once and the flag is cleared, so later
	    // pauses and resumes are forwarded again.
	    if (!isToOtherActivity) {
		UnityPlayer.UnitySendMessage(mainGoName, "OnResume", "");
	    } else {
		isToOtherActivity = false;
	    }
	}
    }

    public static final int PAYMENT_XINYONGKA = 0;
    public static final int PAYMENT_SMS = 1;

    public void log(String content) {
	Log.e("happysquirrel log", content);
    }

}
