/*
 * Holds one activity and, on request, starts an interstitial load whose listener shows the ad as
 * soon as loading completes, so the ad appears whenever the request returns.
 */
package tools.hdvideoplayer.android.Advertize;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tools.hdvideoplayer.android.R;

public class LoadAds {

    private final Activity activity;

    public LoadAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads a full-screen ad and shows it once loaded. Like the other ad code, a failure is
     * swallowed.
     */
    public void LoadFullScreenAdd() {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.add_id_full_screen));
            // Only onAdLoaded is overridden, so a failed load shows nothing. Showing happens
            // later, on the callback, after loadAd has returned.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            // The listener is set before loadAd, so a fast load cannot complete without it.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }
}
