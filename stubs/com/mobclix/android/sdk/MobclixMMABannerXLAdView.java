// Stand-in for the Mobclix ad SDK, which can't be had here: the banner-sized ad view.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {
    public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }
}
