/*
 * Shows one interstitial ad at launch, then either signs the user back in or sends them to the
 * login screen. onCreate sets up three ad SDKs and their listeners, loads AppData and starts
 * show_ads, which after a delay tries the network named by TAG_AD_CURRENT. A network that fails
 * moves TAG_AD_CURRENT along and calls show_ads again, and a closed ad runs delayed_login. If the
 * last network has nothing, login runs at once. login either opens LoginActivity or replays the
 * stored email and password to the server, and on a good reply saves it and reaches MainActivity
 * through check_info.
 */
package com.velnorel.cscashfortimeapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.velnorel.cscashfortimeapp.tools.AppData;
import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.velnorel.cscashfortimeapp.tools.VersionChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.ExecutionException;

public class InitActivity extends AppCompatActivity
    {
        /**
         * The three TAG_AD values are the states of the ad chain that show_ads switches on; the
         * order tried is AdColony, then StartApp, then AppLovin.
         */
        private final int TAG_AD_APPLOVIN = 0;
        private final int TAG_AD_ADCOLONY = 1;
        private final int TAG_AD_STARTAPP = 2;
        /**
         * Mutable chain state, set only by the ad listeners. Starting at TAG_AD_ADCOLONY makes
         * AdColony the first network tried. It is never set back, so within one activity instance
         * the chain only moves forward.
         */
        private int TAG_AD_CURRENT = TAG_AD_ADCOLONY;
        private AppData app_data;
        private AppLovinInterstitialAdDialog app_lovin_ad_dialog;
        private AdColonyInterstitialListener ad_colony_listener;
        private StartAppAd startAppAd;
        private VersionChecker version_checker = new VersionChecker();
        private DialogMessages dialog_messages;



        @Override
        protected void onCreate (Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.activity_init);
                // Only portrait rotation.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Initialize Ad Colony.
                AdColony.configure(InitActivity.this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
                // Initialize App Lovin.
                AppLovinSdk.initializeSdk(this.getApplicationContext());
                // Initialize Start App.
                StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
                // Turns off the StartApp splash ad; on this screen StartApp is shown only through
                // show_ads.
                StartAppAd.disableSplash();
                // Create App Lovin ad dialog.
                this.app_lovin_ad_dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this.getApplicationContext());
                // The AppLovin dialog is built once here and shown from show_ads only when
                // isAdReadyToDisplay is true; hiding it starts the 3 s delayed login.
                this.app_lovin_ad_dialog.setAdDisplayListener(new AppLovinAdDisplayListener()
                    {
                        @Override
                        public void adDisplayed (AppLovinAd appLovinAd)
                            {
                            }

                        @Override
                        public void adHidden (AppLovinAd appLovinAd)
                            {
                                try
                                    {
                                        InitActivity.this.delayed_login();
                                    }
                                catch (ExecutionException | InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                    });
                // Create Ad Colony interstitial listener.
                this.ad_colony_listener = new AdColonyInterstitialListener()
                    {
                        @Override
                        public void onRequestFilled (AdColonyInterstitial ad)
                            {
                                // A filled request is shown at once; its onClosed below then
                                // continues to login.
                                ad.show();
                            }

                        @Override
                        public void onRequestNotFilled (AdColonyZone zone)
                            {
                                // No AdColony ad, so the chain moves to StartApp and show_ads runs
                                // again, which waits another 5 s before trying it.
                                TAG_AD_CURRENT = TAG_AD_STARTAPP;
                                InitActivity.this.show_ads();
                            }

                        @Override
                        public void onClosed (AdColonyInterstitial ad)
                            {
                                try
                                    {
                                        InitActivity.this.delayed_login();
                                    }
                                catch (ExecutionException | InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                    };
                // AppData is created and loaded before show_ads starts, because the chain ends in
                // login, which reads AppData's static fields and calls app_data.save_data.
                this.app_data = new AppData(this.getApplicationContext());
                this.app_data.load_data();
                this.dialog_messages = new DialogMessages();
                this.show_ads();
            }


        /**
         * Waits 3000 ms after an ad closes and then calls login, so login runs from the handler's
         * queue rather than inside the ad SDK callback. The no-argument Handler is bound to the
         * looper of the thread that calls this method.
         */
        private void delayed_login () throws ExecutionException, InterruptedException
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        InitActivity.this.login();
                    }
                }, 3000);
            }


        /**
         * Decides where the app goes once the ad chain is done. If the user is not logged in, it
         * opens LoginActivity and finishes this screen. If the user is logged in but banned, it
         * shows the banned dialog and stays here. Otherwise it posts the stored AppData.email and
         * AppData.password to server_url + xlogin.php and routes the reply.
         */
        public void login ()
            {
                if (AppData.logged)
                    {
                        if (!AppData.banned)
                            {
                                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                                String url = this.getString(R.string.server_url) + "xlogin.php";
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("email", AppData.email);
                                requestParams.put("password", AppData.password);
                                asyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler()
                                    {
                                        @Override
                                        public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
                                            {
                                                // Only a 200 reply is read. The body is turned into
                                                // a String with the platform default charset and
                                                // matched exactly, so "0" with a trailing newline
                                                // does not match case "0" and falls to the default
                                                // branch.
                                                if (statusCode == 200)
                                                    {
                                                        final String response_string = new String(responseBody);
                                                        switch (response_string)
                                                            {
                                                                // The fixed codes 0, 1 and 2 select the server,
                                                                // password and email error dialogs, and the user
                                                                // stays on this screen.
                                                                case "0":
                                                                    InitActivity.this.dialog_messages
                                                                            .show_dialog(InitActivity.this, InitActivity.this.dialog_messages.TAG_ERROR_SERVER);
                                                                    break;
                                                                case "1":
                                                                    InitActivity.this.dialog_messages
                                                                            .show_dialog(InitActivity.this, InitActivity.this.dialog_messages.TAG_ERROR_PASSWORD);
                                                                    break;
                                                                case "2":
                                                                    InitActivity.this.dialog_messages
                                                                            .show_dialog(InitActivity.this, InitActivity.this.dialog_messages.TAG_ERROR_EMAIL);
                                                                    break;
                                                                default: // If success.
                                                                    // Any other body is treated as the user's data.
                                                                    // save_data stores it first, and then check_info
                                                                    // checks AppData.banned.
                                                                    InitActivity.this.app_data.save_data(response_string);
                                                                    InitActivity.this.check_info();
                                                                    break;
                                                            }
                                                    }
                                            }

                                        @Override
                                        public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                                            {
                                                // Any network or HTTP error shows the server error
                                                // dialog, and the user is left on this screen with
                                                // no retry.
                                                InitActivity.this.dialog_messages.show_dialog(InitActivity.this, InitActivity.this.dialog_messages.TAG_ERROR_SERVER);
                                            }
                                    });
                            }
                        else
                            {
                                this.dialog_messages.show_dialog(this, this.dialog_messages.TAG_BANNED);
                            }
                    }
                else
                    {
                        // Finishing here removes this launch screen from the back stack, so back
                        // from LoginActivity does not return to it.
                        Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
                        this.startActivity(intent);
                        this.finish();
                    }
            }


        /**
         * Last step of a good login: opens MainActivity and finishes this screen. If
         * AppData.banned is set, it shows only the banned dialog instead.
         */
        private void check_info ()
            {
                if (AppData.banned)
                    {
                        this.dialog_messages.show_dialog(this, this.dialog_messages.TAG_BANNED);
                    }
                else
                    {
                        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                        this.startActivity(intent);
                        this.finish();
                    }
            }


        /**
         * Runs one step of the ad chain 5000 ms after each call, using TAG_AD_CURRENT to pick the
         * network. Example: AdColony has no fill, so onRequestNotFilled switches to StartApp and
         * calls here again. StartApp's adNotDisplayed then switches to AppLovin and calls here
         * again. If AppLovin is not ready, login runs. That worst case waits 3 × 5 s = 15 s before
         * login, plus however long the SDKs take to answer.
         */
        private void show_ads ()
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run ()
                            {
                                switch (InitActivity.this.TAG_AD_CURRENT)
                                    {
                                        case TAG_AD_APPLOVIN:
                                            // AppLovin is the last network in the chain, so it has
                                            // no further fallback.
                                            if (InitActivity.this.app_lovin_ad_dialog.isAdReadyToDisplay())
                                                {
                                                    InitActivity.this.app_lovin_ad_dialog.show();
                                                }
                                            else
                                                {
                                                    // No network had an ad: go on without one.
                                                    InitActivity.this.login();
                                                }
                                            break;
                                        case TAG_AD_ADCOLONY:
                                            // Requests an interstitial for the zone id in the
                                            // adcolony_zone_id string resource; the result comes
                                            // back through ad_colony_listener.
                                            AdColony.requestInterstitial(InitActivity.this.getString(R.string.adcolony_zone_id),
                                                    InitActivity.this.ad_colony_listener);
                                            break;
                                        case TAG_AD_STARTAPP:
                                            // A new StartAppAd is made on each pass and shown
                                            // straight away. Hiding it runs delayed_login, and
                                            // failing to show it moves the chain to AppLovin.
                                            InitActivity.this.startAppAd = new StartAppAd(InitActivity.this.getApplicationContext());
                                            InitActivity.this.startAppAd.showAd(new AdDisplayListener()
                                                {
                                                    @Override
                                                    public void adHidden (Ad ad)
                                                        {
                                                            try
                                                                {
                                                                    InitActivity.this.delayed_login();
                                                                }
                                                            catch (ExecutionException | InterruptedException e)
                                                                {
                                                                    e.printStackTrace();
                                                                }
                                                        }

                                                    @Override
                                                    public void adDisplayed (Ad ad)
                                                        {
                                                        }

                                                    @Override
                                                    public void adClicked (Ad ad)
                                                        {
                                                        }

                                                    @Override
                                                    public void adNotDisplayed (Ad ad)
                                                    {
                                                    // StartApp could not show an ad, so the chain
                                                    // switches to AppLovin, its last step, and tries
                                                    // again in 5 s.
                                                    InitActivity.this.TAG_AD_CURRENT = InitActivity.this.TAG_AD_APPLOVIN;
                                                    InitActivity.this.show_ads();
                                                    }
                                                });
                                            break;
                                    }
                            }
                    }, 5000);
            }
    }
