/*
 * Runs a paid-time session: the play button starts a one-second tick that counts seconds, adds a
 * fixed payout to the earnings every eleven unpaused ticks, and requests an interstitial ad each
 * time the ad countdown (taken from the seek bar) drops below zero. Ads rotate through five
 * networks in a fixed ring (AdColony, AppLovin, StartApp, Adscend, Tappx). Each network's
 * callbacks move TAG_AD_CURRENT to the next network and either pause counting while the ad is on
 * screen or retry show_ads on failure. Stopping the session shows one more ad; once it closes, or
 * the attempt cap is reached, the total is posted to the server.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.adscendmedia.sdk.rest.video.RewardVideoListener;
import com.adscendmedia.sdk.ui.RewardedVideoActivity;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.velnorel.cscashfortimeapp.R;
import com.velnorel.cscashfortimeapp.tools.AppData;
import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.victor.loading.rotate.RotateLoading;

import cz.msebera.android.httpclient.Header;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class HomeFragment extends Fragment {

    /**
     * Public static so other code can see whether a session is running; set by start_timer and
     * cleared by stop_timer and onDestroyView.
     */
    public static boolean is_counting = false;

    /**
     * Gates the Log calls for server responses and lifecycle events.
     */
    private static final boolean VERBOSE = true;

    //Tools
    private AppData app_data;
    private DialogMessages dialog_messages;
    private ProgressDialog progress_dialog;

    //UI
    private CircleButton bt_play;
    private RotateLoading rotate_loading;
    private DiscreteSeekBar seek_bar;
    private TextView
            tv_elapsed_time,
            tv_earnings,
            tv_ads,
            tv_start;

    //AdColony
    private AdColonyInterstitialListener ad_colony_listener;

    //App Lovin
    private AppLovinInterstitialAdDialog app_lovin_ad_dialog;

    //Tappx
    private TappxInterstitial tappxInterstitial;

    //Adscend
    private Intent rewardedVideoIntent;
    private RewardVideoListener rewardVideoListener;

    //StartApp
    private StartAppAd startAppAd;

    private Handler handler;

    /**
     * Positions in the ad ring; each network's listener sets TAG_AD_CURRENT to the next value, and
     * Tappx wraps back to AdColony.
     */
    private final int
            TAG_AD_COLONY = 0,
            TAG_AD_APPLOVIN = 1,
            TAG_AD_STARTAPP = 2,
            TAG_AD_ADSCEND = 3,
            TAG_AD_TAPPX = 4;

    /**
     * Network that the next show_ads call will try; it persists across sessions, so a new session
     * resumes the rotation where the last one left off.
     */
    private int TAG_AD_CURRENT = TAG_AD_COLONY;

    /**
     * While true the tick keeps running but stops counting; it is set whenever an ad is displayed,
     * the fragment pauses or the timer stops.
     */
    private boolean is_paused = true;

    /**
     * count is elapsed seconds, count_pay and count_ads count down to the next payout and ad, and
     * request_http and request_ads hold the number of save and ad attempts in the current round.
     */
    private int
            count = 0,
            count_ads = 0,
            count_pay = 0,
            request_http = 0,
            request_ads = 0;

    /**
     * Amount added per payout slot, set in start_timer from the seek bar.
     */
    private double pay = 0;

    // Earnings are kept Base64-encoded in memory
    private String earnings = Base64.encodeToString("0.0000".getBytes(), Base64.DEFAULT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        progress_dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
        app_data = new AppData(getActivity());
        dialog_messages = new DialogMessages();
        handler = new Handler();

        progress_dialog.setCancelable(false);

        bt_play = view.findViewById(R.id.fg_home_button_play);
        rotate_loading = view.findViewById(R.id.fg_home_rotate_loading);

        tv_elapsed_time = view.findViewById(R.id.fg_home_tv_elapsed_time);
        tv_earnings = view.findViewById(R.id.fg_home_tv_earnings);
        tv_ads = view.findViewById(R.id.fg_home_tv_ads);
        tv_start = view.findViewById(R.id.fg_home_tv_play);
        seek_bar = view.findViewById(R.id.fg_home_seek_bar);

        // Shows 0 on a fresh view, because count starts at 0.
        tv_elapsed_time.setText(String.valueOf(count));

        seek_bar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                tv_ads.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) { }
        });

        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping is only allowed once at least one ad interval has elapsed
                if(rotate_loading.isStart()){
                    // Stopping needs more elapsed seconds than the seek bar value; with the bar at
                    // 60, presses are ignored until count reaches 61.
                    if(count > seek_bar.getProgress()){
                        stop_timer();
                    }
                } else {
                    start_timer();
                }
            }
        });

        // AdColony delivers its result asynchronously: a filled request shows the ad, and an
        // unfilled one moves on to AppLovin within the same attempt round.
        ad_colony_listener = new AdColonyInterstitialListener() {
            public void onRequestFilled(AdColonyInterstitial ad) {
                ad.show();
                is_paused = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                TAG_AD_CURRENT = TAG_AD_APPLOVIN;
                show_ads();
            }

            // Closing resets request_ads so the next ad round gets its full nine attempts, resumes
            // counting and restores portrait. If the spinner is already stopped, this ad was the
            // one shown at stop, so the earnings are saved now. The other networks' close
            // callbacks follow the same pattern.
            public void onClosed(AdColonyInterstitial ad) {
                TAG_AD_CURRENT = TAG_AD_APPLOVIN;
                request_ads = 0;
                is_paused = false;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(!rotate_loading.isStart()) save_earnings();
            }
        };

        app_lovin_ad_dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivity()), getActivity());
        app_lovin_ad_dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd appLovinAd) {
                // The rotation advances as soon as the ad is shown, so the next ad comes from
                // StartApp whether or not this one is finished.
                TAG_AD_CURRENT = TAG_AD_STARTAPP;
                is_paused = true;
            }
            @Override
            public void adHidden(final AppLovinAd appLovinAd) {
                TAG_AD_CURRENT = TAG_AD_STARTAPP;
                request_ads = 0;
                is_paused = false;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(!rotate_loading.isStart()) save_earnings();
            }
        });

        tappxInterstitial = new TappxInterstitial(getActivity(),"YOUR_TAPPX_KEY");
        // Tappx is only loaded by show_ads; it is shown from the load callback, and a failed load
        // falls through to AdColony.
        tappxInterstitial.setListener(new TappxInterstitialListener() {
            @Override
            public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
                TAG_AD_CURRENT = TAG_AD_COLONY;
                is_paused = true;
                tappxInterstitial.show();
            }

            @Override
            public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError tappxAdError) {
                TAG_AD_CURRENT = TAG_AD_COLONY;
                show_ads();
            }

            @Override
            public void onInterstitialShown(TappxInterstitial tappxInterstitial){ }

            @Override
            public void onInterstitialClicked(TappxInterstitial tappxInterstitial){ }

            @Override
            public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
                TAG_AD_CURRENT = TAG_AD_COLONY;
                request_ads = 0;
                is_paused = false;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(!rotate_loading.isStart()) save_earnings();
            }
        });

        rewardedVideoIntent = RewardedVideoActivity.getIntentForRewardedVideo(getActivity(), "YOUR_PUBLISHER_ID", "YOUR_ADWALL_ID", "demo_subid1");
        // Adscend first loads the video data; on success this same listener is passed to
        // showVideo, so its onClosed also ends the playback.
        rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onSuccess(Intent intent) {
                TAG_AD_CURRENT = TAG_AD_TAPPX;
                is_paused = true;
                RewardedVideoActivity.showVideo(intent, getContext(), this);
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                TAG_AD_CURRENT = TAG_AD_TAPPX;
                show_ads();
            }
            @Override
            public void onError(int errorCode, int errorMessage) {
                TAG_AD_CURRENT = TAG_AD_TAPPX;
                show_ads();
            }
            @Override
            public void onRerwarded() { }
            @Override
            public void onClosed() {
                TAG_AD_CURRENT = TAG_AD_TAPPX;
                request_ads = 0;
                is_paused = false;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(!rotate_loading.isStart()) save_earnings();
            }
        };

        // With count_pay at 10, the first payout lands after the eleventh counted tick, because
        // the check in the runnable is for a value below zero.
        count = 0;
        count_pay = 10;
        count_ads = seek_bar.getProgress();

        return view;
    }

    public void start_timer() {
        // For example, a bar value of 60 gives 6e-05 / 60 * 20 = 0.00002 per payout slot, and 30
        // gives 0.00004. A larger interval between ads pays less per slot.
        pay = 6e-05 / seek_bar.getProgress() * 20.0;
        count = 0;
        // Each session starts again from zero earnings, so anything not saved at the previous stop
        // is dropped.
        earnings = Base64.encodeToString("0.0000".getBytes(), Base64.DEFAULT);
        tv_earnings.setText(String.format("%.4f", 0.0));
        count_ads = seek_bar.getProgress();
        // The first tick fires one second later and the runnable reposts itself from then on.
        handler.postDelayed(runnable, 1000);
        rotate_loading.start();
        tv_start.setText(R.string.fg_home_tv_stop);
        is_counting = true;
        is_paused = false;
    }

    private void stop_timer() {
        progress_dialog.setMessage("Espera un momento...");
        progress_dialog.show();
        // Cancels the pending tick, so no further seconds, payouts or ads are counted.
        handler.removeCallbacksAndMessages(null);
        rotate_loading.stop();
        // Resets the save retry budget before the stop ad, because save_earnings runs from that
        // ad's close callback.
        request_http = 0;
        show_ads();
        tv_start.setText(R.string.fg_home_tv_start);
        is_counting = false;
        is_paused = true;
    }

    /**
     * Decodes the stored text, adds pay and stores the sum again with six decimals in Locale.US,
     * so that it can be parsed back later. The result is returned with four decimals in the
     * default locale for display. For example, 0.000000 plus 0.00002 is stored as 0.000020 but
     * shown as 0.0000, and five such slots show 0.0001.
     */
    private String calculate(){
        String timecash = new String(Base64.decode(earnings, Base64.DEFAULT));
        double cash = Double.valueOf(timecash);
        cash = cash+pay;
        earnings = Base64.encodeToString(String.format(Locale.US, "%.6f",cash).getBytes(), Base64.DEFAULT);
        String timecash2 = new String(Base64.decode(earnings, Base64.DEFAULT));
        cash = Double.valueOf(timecash2);
        return String.format("%.4f", cash);
    }

    private void save_earnings(){
        // Each call counts as one attempt, and both response paths retry while the count is under
        // 10, so a stop makes at most ten posts.
        request_http++;
        progress_dialog.setMessage(getString(R.string.dialog_messages_save_earnings));
        AsyncHttpClient async_http_client = new AsyncHttpClient();
        String url = getString(R.string.server_url) + "xsave.php";
        // Sent with four decimals and a dot separator whatever the device locale is.
        String earnings_formatted = String.format(Locale.US, "%.4f", Double.valueOf(new String(Base64.decode(earnings, Base64.DEFAULT))));
        final RequestParams request_params = new RequestParams();
        request_params.put("invitecode", AppData.invitecode);
        request_params.put("earnings", earnings_formatted);
        async_http_client.post(url, request_params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(VERBOSE) Log.i("TAG", new String(responseBody));
                progress_dialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody));
                    if(jsonObj.getInt("success") == 1) {
                        // The server's balance is kept Base64-encoded in the shared AppData field
                        // before app_data.update is called.
                        AppData.cash =  Base64.encodeToString(jsonObj.getString("cash").getBytes(),Base64.DEFAULT);
                        app_data.update(app_data.TAG_SAVE_EARNINGS);
                        dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_SUCCESS_SAVE_EARNINGS);
                    } else {
                        // A reply that parses but has no success of 1 is retried like a network
                        // failure. The progress dialog was already dismissed above, so a retry
                        // goes ahead without it on screen.
                        if(request_http < 10){
                            save_earnings();
                        } else {
                            dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ERROR_SAVE_EARNINGS);
                        }
                    }
                } catch (JSONException e) { e.printStackTrace(); }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(request_http < 10){
                    save_earnings();
                } else {
                    progress_dialog.dismiss();
                    dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ERROR_SERVER);
                }
            }
        });
    }

    /**
     * Ticks every second while posted; only stop_timer and onDestroyView remove it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Keeps the ad interval between 30 and 120 seconds on every tick, whatever the bar
            // allowed.
            if (seek_bar.getProgress() > 120)
                seek_bar.setProgress(120);

            if (seek_bar.getProgress() < 30)
                seek_bar.setProgress(30);

            if (!is_paused) {
                count++;
                count_pay--;
                count_ads--;
                tv_elapsed_time.setText(String.valueOf(count));
            }

            // Payouts are only reached through count_pay, which changes only on unpaused ticks, so
            // time spent in ads or in the background earns nothing.
            if(count_pay < 0) {
                tv_earnings.setText(calculate());
                count_pay = 10;
            }

            // The countdown reloads from the bar at once, but counting only pauses when a network
            // actually shows the ad.
            if (count_ads < 0) {
                count_ads = seek_bar.getProgress();
                show_ads();
            }

            handler.postDelayed(runnable, 1000);
        }
    };

    public void show_ads(){
        // Attempts are counted before the check, so a round allows nine network tries (1 to 9),
        // including the chained retries after each failure.
        request_ads++;
        if (request_ads < 10) {
            switch (TAG_AD_CURRENT) {
                case TAG_AD_COLONY:
                    AdColony.requestInterstitial(getString(R.string.adcolony_zone_id), ad_colony_listener);
                    break;
                case TAG_AD_APPLOVIN:
                    // An AppLovin ad that is not preloaded moves straight on to StartApp as
                    // another attempt in the same round.
                    if (app_lovin_ad_dialog.isAdReadyToDisplay()) {
                        app_lovin_ad_dialog.show();
                    } else {
                        TAG_AD_CURRENT = TAG_AD_STARTAPP;
                        show_ads();
                    }
                    break;
                case TAG_AD_STARTAPP:
                    // A new StartApp instance is built for each request, and its listener is
                    // inline because it is created here rather than in onCreateView.
                    startAppAd = new StartAppAd(getActivity());
                    startAppAd.showAd(new AdDisplayListener() {
                        public void adHidden(Ad ad) {
                            TAG_AD_CURRENT = TAG_AD_ADSCEND;
                            request_ads = 0;
                            is_paused = false;
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (!rotate_loading.isStart()) save_earnings();
                        }

                        public void adDisplayed(Ad ad) {
                            is_paused = true;
                        }

                        @Override
                        public void adClicked(Ad ad) { }

                        public void adNotDisplayed(Ad ad) {
                            TAG_AD_CURRENT = TAG_AD_ADSCEND;
                            show_ads();
                        }
                    });
                    break;
                case TAG_AD_ADSCEND:
                    RewardedVideoActivity.loadVideoData(rewardVideoListener, rewardedVideoIntent, getActivity());
                    break;
                case TAG_AD_TAPPX:
                    tappxInterstitial.loadAd();
                    break;
            }
        } else {
            // After the stop the earnings are saved without an ad.
            if (!rotate_loading.isStart()) save_earnings();
            else dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ERROR_NOADS);
            // Resets the counter so the next ad countdown starts a fresh round.
            request_ads = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tick keeps being posted in the background but counts nothing until onResume clears
        // the flag.
        is_paused = true;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (VERBOSE) Log.v(ContentValues.TAG, "- ON PAUSE -");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending tick, so the runnable cannot touch the views of the destroyed layout.
        handler.removeCallbacksAndMessages(null);
        is_counting = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unpausing has an effect only if a tick is already posted; without a running session
        // there is nothing to count.
        is_paused = false;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (VERBOSE) Log.v(ContentValues.TAG, "+ ON RESUME +");
    }
}
