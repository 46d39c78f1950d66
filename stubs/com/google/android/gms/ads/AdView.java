// Stand-in for the ad SDK's AdView, which no registry here serves: a plain band with a word on it,
// loaded at once and closed by a tap, as a banner that opens the advertiser's page and comes back.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Реклама");
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFFC107);
		setTextColor(0xFF000000);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onAdOpened();
				listener.onAdLeftApplication();
				listener.onAdClosed();
			}
		});
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdLoaded();
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
