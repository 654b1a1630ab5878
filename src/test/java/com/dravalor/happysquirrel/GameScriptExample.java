package com.dravalor.happysquirrel;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.os.Looper;

/**
 * The start: Android starts UnityActivity, and this does the game scripts' part, as Unity would.
 * What the game and MobclickAgent receive is logged to standard output. Run by the README's start
 * command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

    @Test
    public void play() {
	ShadowLog.stream = System.out;
	ActivityController<UnityActivity> game = Robolectric.buildActivity(UnityActivity.class).setup();
	UnityActivity activity = game.get();
	activity.setBackgroundServiceGOName("BackgroundService");
	activity.showAdView();
	activity.onUMengPurchaseEvent("coins,1,shield,2");
	activity.onUMengTopupEvent("10");
	activity.onUMengPlayEvent("level 1");
	activity.onUMengEvent("share,level 1");
	activity.checkPhoneInfo();
	activity.showShopDialog();
	shadowOf(Looper.getMainLooper()).idle();
	game.pause().resume();
	Intent screen = shadowOf(activity).getNextStartedActivity();
	System.out.println("Screen opened: " + screen.getComponent().getClassName());
    }
}
