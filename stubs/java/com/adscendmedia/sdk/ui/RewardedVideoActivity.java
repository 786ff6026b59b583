// Stand-in for the Adscend Media SDK (ad services are not rebuilt): every video is filled, no network,
// unless a test sets filled to false.
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.adscendmedia.sdk.rest.video.RewardVideoListener;

public class RewardedVideoActivity {

    public static boolean filled = true;

    public static Intent getIntentForRewardedVideo(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, RewardedVideoActivity.class).putExtra("publisher", publisherId)
                .putExtra("adwall", adwallId).putExtra("subid", subId);
    }

    public static void loadVideoData(final RewardVideoListener listener, final Intent intent, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onSuccess(intent);
            else listener.onFailure(204, "no fill");
        });
    }

    /** Plays the video: it closes 3 s later. */
    public static void showVideo(Intent intent, Context context, final RewardVideoListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::onClosed, 3000);
    }
}
