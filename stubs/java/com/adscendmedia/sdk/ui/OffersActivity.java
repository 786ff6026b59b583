// Stand-in for the Adscend Media offer wall (ad services are not rebuilt): a plain activity.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class OffersActivity extends Activity {

    public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, OffersActivity.class).putExtra("publisher", publisherId)
                .putExtra("adwall", adwallId).putExtra("subid", subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows a fixed label and reads none of the publisher, adwall or subid extras.
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offer wall");
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
    }
}
