/*
 * Tests drive UnityActivity through Robolectric and check what reaches the game, the analytics
 * agent, dialogs, toasts and started screens. Messages to the game and to MobclickAgent are read
 * back from ShadowLog by the tags those classes log under. Work queued on the main looper only
 * runs when idle() drains it, so most steps call it before checking. The helpers name the game
 * object or pick a payment platform, then clear the log or drain the looper so that later asserts
 * see only new results.
 */
package com.dravalor.happysquirrel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dravalor.happysquirrel.activity.WebPayActivity;
import com.dravalor.happysquirrel.payment.PaymentDialog;
import com.mobclick.android.MobclickAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

    /**
     * Gives each test fresh temporary files, deleted afterwards, for the cpu and memory files that
     * the phone check reads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void setUp() {
	// setup() runs create, start and resume, so every test begins with a resumed activity, which
	// is why the first test already sees "onResume UnityActivity".
	controller = Robolectric.buildActivity(UnityActivity.class).setup();
	activity = controller.get();
    }

    /**
     * Collects the message text of each log entry for the tag, in logged order, and returns an
     * empty list when there is none.
     */
    private static List<String> logged(String tag) {
	List<String> messages = new ArrayList<String>();
	for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
	    messages.add(item.msg);
	}
	return messages;
    }

    /** What the game received, one "object.method(message)" a message. */
    private static List<String> unity() {
	return logged(UnityPlayer.TAG);
    }

    /**
     * Without this, anything posted to the main looper has not run yet and the asserts after it
     * would miss it.
     */
    private static void idle() {
	shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
	return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Naming the object also sends it OnLocationLoaded, as the next test shows, so the log is
     * cleared and only later messages are counted.
     */
    private void nameGameObject() {
	activity.setBackgroundServiceGOName("BackgroundService");
	idle();
	ShadowLog.clear();
    }

    /**
     * Item 0 leads to the web payment page and item 1 to PaymentDialog, as
     * platformDialogOpensTheChosenPaymentScreen checks.
     */
    private void choosePlatform(int item) {
	activity.showDialog("SELECT_PAYMENT_PLATFORM");
	idle();
	AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
	assertArrayEquals(activity.getResources().getStringArray(R.array.select_payment),
		shadowOf(dialog).getItems());
	shadowOf(dialog).clickOnItem(item);
	dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	idle();
    }

    @Test
    public void pauseAndResumeReachTheGameOnlyOnceAnObjectIsNamed() {
	// These are the three MobclickAgent calls that setup makes, in their order.
	assertEquals(asList("setDebugMode false", "setDefaultReportPolicy 0", "onResume UnityActivity"),
		logged(MobclickAgent.TAG));
	ShadowLog.clear();
	controller.pause().resume();
	// Before an object is named, pause and resume send the game nothing but still report to
	// MobclickAgent.
	assertEquals(asList(), unity());
	assertEquals(asList("onPause UnityActivity", "onResume UnityActivity"), logged(MobclickAgent.TAG));
	nameGameObject();
	controller.pause().resume();
	assertEquals(asList("BackgroundService.OnPause()", "BackgroundService.OnResume()"), unity());
    }

    @Test
    public void namingTheObjectSendsItTheLocation() {
	WifiInfo wifi = ShadowWifiInfo.newInstance();
	shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
	shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	activity.setBackgroundServiceGOName("BackgroundService");
	idle();
	// With no last known location the first field is "null", because Utils.getLatLngString returns
	// null; the three fields are joined by '$'.
	assertEquals(asList("BackgroundService.OnLocationLoaded(null$02:11:22:33:44:55$" + Build.MODEL + ")"), unity());

	Location location = new Location(LocationManager.GPS_PROVIDER);
	location.setLatitude(31.5);
	location.setLongitude(121.25);
	// simulateLocation makes this the last known GPS location, so the first field becomes
	// "31.5,121.25", the two doubles joined by a comma.
	shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	ShadowLog.clear();
	activity.setBackgroundServiceGOName("BackgroundService");
	idle();
	assertEquals(asList("BackgroundService.OnLocationLoaded(31.5,121.25$02:11:22:33:44:55$" + Build.MODEL + ")"), unity());
    }

    @Test
    public void checkPhoneInfoWarnsOnlyForAKnownWeakPhone() throws Exception {
	File cpu = folder.newFile(), memory = folder.newFile();
	// MemTotal is on the second line, so readLine has to skip MemFree, and getRamTotal gives
	// "2048000".
	Files.writeString(memory.toPath(), "MemFree:  1000 kB\nMemTotal:  2048000 kB\n");
	Utils.MEMINFO_FILE = memory.getPath();
	Utils.CPU_MAX_FREQ_FILE = cpu.getPath();
	// With 2048000 kB of memory, 1200000 kHz shows no dialog and 600000 shows the alert; with an
	// unreadable file getMaxCpuFreq returns "0", and the shown count stays at 1.
	Files.writeString(cpu.toPath(), "1200000\n");
	activity.checkPhoneInfo();
	idle();
	assertEquals(0, ShadowDialog.getShownDialogs().size());
	Files.writeString(cpu.toPath(), "600000\n");
	activity.checkPhoneInfo();
	idle();
	assertEquals(activity.getString(R.string.phone_info_alert),
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	Utils.CPU_MAX_FREQ_FILE = new File(folder.getRoot(), "missing").getPath();
	activity.checkPhoneInfo();
	idle();
	assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void phonePaymentSendsTheCommitOrWarns() {
	activity.showShopDialog();
	idle();
	PaymentDialog payment = Robolectric.buildActivity(PaymentDialog.class, nextStarted()).setup().get();
	Spinner spinner = payment.findViewById(R.id.spinner);
	EditText phone = payment.findViewById(R.id.number_input);
	View commit = payment.findViewById(R.id.commit);
	// Each entry is "spinner index:phone". Index 0, a ten-digit number and a number containing a
	// letter each get the payment_alert toast, and nothing reaches the game.
	for (String entry : asList("0:13800138000", "3:1380013800", "3:1380013800a")) {
	    spinner.setSelection(Integer.parseInt(entry.substring(0, 1)));
	    phone.setText(entry.substring(2));
	    commit.performClick();
	    assertEquals(payment.getString(R.string.payment_alert), ShadowToast.getTextOfLatestToast());
	}
	assertEquals(asList(), unity());
	assertFalse(payment.isFinishing());
	// The spinner is still at index 3 from the loop; spaces around eleven digits are accepted, the
	// commit is sent as JSON with the phone as a number, and the screen finishes.
	phone.setText(" 13800138000 ");
	commit.performClick();
	assertEquals(asList("BackgroundService.OnPaymentCommit({\"phone\":13800138000,\"gameid\":1,\"value\":15})"), unity());
	assertTrue(payment.isFinishing());

	// Built without an intent, the dialog still finishes on cancel.
	payment = Robolectric.buildActivity(PaymentDialog.class).setup().get();
	payment.findViewById(R.id.cancel).performClick();
	assertTrue(payment.isFinishing());
    }

    @Test
    public void platformDialogOpensTheChosenPaymentScreen() {
	// An unknown dialog name shows nothing and starts nothing.
	activity.showDialog("OTHER");
	idle();
	assertNull(ShadowAlertDialog.getLatestAlertDialog());
	assertNull(nextStarted());

	choosePlatform(0);
	Intent intent = nextStarted();
	WebPayActivity web = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
	// WebPayActivity sets the WebView itself as its content view, so it is the first child of
	// android.R.id.content.
	WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
	assertEquals(web.getString(R.string.pay_url) + "?select=100", shadowOf(page).getLastLoadedUrl());

	choosePlatform(1);
	assertEquals(PaymentDialog.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTripToPaymentSendsTheGameNoPauseOrResume() {
	nameGameObject();
	// The pause and resume caused by the trip to the payment screen are not passed to the game;
	// only the following pair is.
	choosePlatform(1);
	controller.pause().resume();
	assertEquals(asList(), unity());
	controller.pause().resume();
	assertEquals(asList("BackgroundService.OnPause()", "BackgroundService.OnResume()"), unity());
    }

    @Test
    public void analyticsEventsReachMobclickAgent() {
	ShadowLog.clear();
	// The purchase list is name,count pairs and yields one purchase_info event per name; topup
	// keeps the first field, play keeps the whole string, and a one-field onUMengEvent sends
	// nothing.
	activity.onUMengPurchaseEvent("coins,1,shield,2");
	activity.onUMengTopupEvent("10,phone");
	activity.onUMengPlayEvent("level 3,won");
	activity.onUMengEvent("share,level 3,extra");
	activity.onUMengEvent("lonely");
	assertEquals(asList("onEvent purchase_info coins", "onEvent purchase_info shield", "onEvent topup_info 10",
		"onEvent play_level level 3,won", "onEvent share level 3"), logged(MobclickAgent.TAG));
    }

    @Test
    public void adBannerShowsOnLoadOnlyWhileAdsAreWanted() {
	ViewGroup content = activity.findViewById(android.R.id.content);
	int views = content.getChildCount();
	// Showing twice adds the banner once but tells "Menu Camera" OnAdShow each time.
	activity.showAdView();
	idle();
	activity.showAdView();
	idle();
	assertEquals(views + 1, content.getChildCount());
	assertEquals(asList("Menu Camera.OnAdShow()", "Menu Camera.OnAdShow()"), unity());
	MobclixAdView banner = activity.findViewById(R.id.advertising_banner_view);
	View overlay = (View) banner.getParent();

	// After hideAdView, a late load leaves the overlay gone and sends no third message to the
	// game.
	activity.hideAdView();
	idle();
	activity.onSuccessfulLoad(banner);
	assertEquals(View.GONE, overlay.getVisibility());
	assertEquals(2, unity().size());

	activity.showAdView();
	idle();
	assertEquals(View.VISIBLE, overlay.getVisibility());
	// A failed load hides the banner view itself, not only the overlay around it.
	activity.onFailedLoad(banner, 1);
	assertEquals(View.GONE, banner.getVisibility());
    }
}
