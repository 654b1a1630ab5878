// Stand-in for the Mobclix ad SDK, which can't be had here: an ad request loads at once, with no ad.
package com.mobclix.android.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {
    private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

    public MobclixAdView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
	listeners.add(listener);
    }

    public void getAd() {
	for (MobclixAdViewListener listener : listeners) {
	    listener.onSuccessfulLoad(this);
	}
    }
}
