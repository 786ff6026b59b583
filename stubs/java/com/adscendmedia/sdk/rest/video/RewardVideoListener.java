// Stand-in for the Adscend Media SDK (ad services are not rebuilt): every video is filled, no network.
package com.adscendmedia.sdk.rest.video;

import android.content.Intent;

public interface RewardVideoListener {

    void onSuccess(Intent intent);

    void onFailure(int errorCode, String errorMessage);

    void onError(int errorCode, int errorMessage);

    void onRerwarded();

    void onClosed();
}
