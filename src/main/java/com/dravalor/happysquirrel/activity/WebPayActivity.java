package com.dravalor.happysquirrel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravalor.happysquirrel.R;

/**
 * The credit-card payment screen: the web payment page for the "select" extra.
 */
public class WebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	WebView webView = new WebView(this);
	webView.getSettings().setJavaScriptEnabled(true);
	// Keeps the payment site's links inside this WebView.
	webView.setWebViewClient(new WebViewClient());
	setContentView(webView);
	webView.loadUrl(getString(R.string.pay_url) + "?select="
		+ getIntent().getIntExtra("select", 0));
    }
}
