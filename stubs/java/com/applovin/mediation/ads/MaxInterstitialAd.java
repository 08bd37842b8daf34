// Stand-in for AppLovin MAX's MaxInterstitialAd, which is not served here: every load reports "no fill"
// (MAX code 204) to the listener on the main thread, so no ad is ever ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l == null) return;
        final MaxError noFill = new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> l.onAdLoadFailed(adUnitId, noFill));
    }
}
