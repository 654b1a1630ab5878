// Stand-in for the Mobclix ad SDK, which can't be had here: the callbacks of an ad view.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
    void onSuccessfulLoad(MobclixAdView view);

    void onFailedLoad(MobclixAdView view, int errorCode);

    void onAdClick(MobclixAdView adView);

    void onCustomAdTouchThrough(MobclixAdView adView, String string);

    boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

    String keywords();

    String query();
}
