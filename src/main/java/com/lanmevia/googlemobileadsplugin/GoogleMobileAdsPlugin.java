/*
 * Loads and shows interstitial and rewarded ads through the Google Mobile Ads SDK for a Unity
 * scene, reporting each stage as JSON through UnitySendMessage on the object named mObjName. The
 * caller sets an Activity as context, the object name, ad unit ids and listener names, then calls
 * a Load method. Its callback stores the loaded ad in mInterstitialAd or mRewardedAd. The matching
 * Show method reads that field, which is cleared again once the ad is dismissed or fails to show.
 * Each ad kind has its own listener name and "ret" codes, with 0 meaning success and a "state"
 * field naming the event.
 */
package com.lanmevia.googlemobileadsplugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMobileAdsPlugin {
    private static final String TAG = "GoogleMobileAdsPlugin";

    private static GoogleMobileAdsPlugin m_instance;

    /**
     * Both fields come from the one argument of setContext; mMainActivity is used to post SDK
     * calls to the UI thread and to show ads.
     */
    private Context mContext;
    private Activity mMainActivity;
    private String mObjName;

    /**
     * A loaded interstitial not yet shown; null means nothing is ready, which ShowInterstitialAd
     * reports as ret 3.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Default ad unit id, replaced by InitInterstitialAd before loading.
     */
    private String mInterstitialAdId = "ca-app-pub-3940256099942544/1033173712";
    private String mInterstitialAdListenerName;

    /**
     * A loaded rewarded ad not yet shown; null makes ShowRewardedAd report ret 3.
     */
    private RewardedAd mRewardedAd;
    private String mRewardedAdId = "ca-app-pub-3940256099942544/5224354917";
    private String mRewardedAdListenerName;

    public static GoogleMobileAdsPlugin instance() {
        if(m_instance == null) {
            m_instance = new GoogleMobileAdsPlugin();
        }

        return m_instance;
    }

    /**
     * Only stores the id; it takes effect on the next LoadInterstitialAd call.
     */
    public void InitInterstitialAd(String _AdId) {
        mInterstitialAdId = _AdId;
    }

    public void setInterstitialAdListenerName(String _name) {
        mInterstitialAdListenerName = _name;
    }

    /**
     * The request is built on the calling thread, but the load is posted to the UI thread. Success
     * stores the ad and sends ret 0 with state onAdLoaded; failure clears the field and sends ret
     * 2, which also discards an earlier ad that was never shown.
     */
    private void LoadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        mMainActivity.runOnUiThread(new Runnable(){
            public void run() {

                InterstitialAd.load(mContext,
                        mInterstitialAdId,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {

                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i(TAG, "onAdLoaded");
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("ret", 0);
                                    json.put("state","onAdLoaded");

                                    UnitySendMessage(mInterstitialAdListenerName, json.toString());
                                } catch (JSONException e) {
                                    // ret 1 means the ad loaded but the message could not be
                                    // built; the ad is still stored and can be shown.
                                    UnitySendMessageOnlyResult(mInterstitialAdListenerName, 1);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Log.d(TAG, loadAdError.toString());
                                mInterstitialAd = null;
                                UnitySendMessageOnlyResult(mInterstitialAdListenerName, 2);
                            }
                        });
            }
        });

    }

    /**
     * The callback is attached before the show is posted. Dismissal clears the field and sends ret
     * 0 with state onAdDismissedFullScreenContent, or ret 4 if that JSON fails. A show failure
     * clears it and sends ret 5; clicks, impressions and the shown event are only logged.
     */
    private void ShowInterstitialAd() {

        if(mInterstitialAd == null) {

            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            UnitySendMessageOnlyResult(mInterstitialAdListenerName, 3);

            return;
        }

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // Clearing the field means a second show without a new load reports ret 3.
                mInterstitialAd = null;

                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("state","onAdDismissedFullScreenContent");
                    UnitySendMessage(mInterstitialAdListenerName, json.toString());
                } catch (JSONException e) {
                    UnitySendMessageOnlyResult(mInterstitialAdListenerName, 4);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                mInterstitialAd = null;

                UnitySendMessageOnlyResult(mInterstitialAdListenerName, 5);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });

        // The show call is posted to the UI thread, so this method returns at once and Unity hears
        // of the outcome only through the callback set above.
        mMainActivity.runOnUiThread(new Runnable(){
            public void run() {
                mInterstitialAd.show(mMainActivity);
            }
        });

    }

    /**
     * Only stores the id; it takes effect on the next LoadRewardedAd call.
     */
    public void InitRewardedAd(String _AdId) {
        mRewardedAdId = _AdId;
    }

    public void setRewardedAdListenerName(String _name) {
        mRewardedAdListenerName = _name;
    }

    /**
     * Same pattern as LoadInterstitialAd with the rewarded listener: ret 0 with onAdLoaded, ret 1
     * if that JSON fails, ret 2 on load failure, which also clears any stored rewarded ad.
     */
    private void LoadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        mMainActivity.runOnUiThread(new Runnable(){
            public void run() {

                RewardedAd.load(
                        mContext,
                        mRewardedAdId,
                        adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                mRewardedAd = ad;
                                Log.d(TAG, "Ad was loaded.");
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("ret", 0);
                                    json.put("state", "onAdLoaded");
                                    UnitySendMessage(mRewardedAdListenerName, json.toString());
                                } catch (JSONException e) {
                                    UnitySendMessageOnlyResult(mRewardedAdListenerName, 1);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                Log.d(TAG, adError.toString());
                                mRewardedAd = null;
                                UnitySendMessageOnlyResult(mRewardedAdListenerName, 2);
                            }
                        });
            }
        });

    }

    /**
     * A missing ad reports ret 3. Unlike the interstitial, dismissal only clears the field and
     * sends nothing, while a show failure clears it and sends ret 4. The reward arrives through
     * the listener given to show.
     */
    private void ShowRewardedAd() {

        if(mRewardedAd == null) {

            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            UnitySendMessageOnlyResult(mRewardedAdListenerName, 3);

            return;
        }

        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                mRewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                mRewardedAd = null;

                UnitySendMessageOnlyResult(mRewardedAdListenerName, 4);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });

        mMainActivity.runOnUiThread(new Runnable(){
            public void run() {
                // The reward sends ret 0, state onUserEarnedReward and the amount and type from
                // the RewardItem, such as
                // {"ret":0,"state":"onUserEarnedReward","rewardAmount":10,"rewardType":"coins"};
                // ret 5 if that JSON cannot be built.
                mRewardedAd.show(mMainActivity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.d(TAG, "The user earned the reward.");
                        int rewardAmount = rewardItem.getAmount();
                        String rewardType = rewardItem.getType();

                        try {
                            JSONObject json = new JSONObject();
                            json.put("ret", 0);
                            json.put("state", "onUserEarnedReward");
                            json.put("rewardAmount", rewardAmount);
                            json.put("rewardType", rewardType);
                            UnitySendMessage(mRewardedAdListenerName, json.toString());
                        } catch (JSONException e) {
                            UnitySendMessageOnlyResult(mRewardedAdListenerName,5);
                        }
                    }
                });
            }
        });

    }

    /**
     * mContext is assigned before the cast, so a Context that is not an Activity is stored there
     * and then throws ClassCastException, leaving mMainActivity unset.
     */
    public void setContext(Context _context) {
        mContext = _context;
        mMainActivity = (Activity)_context;
    }

    public void setObjectName(String _name) {
        mObjName = _name;
    }

    private void UnitySendMessage(String _name, String _data) {
        UnityPlayer.UnitySendMessage(mObjName, _name, _data);
    }

    /**
     * The fallback writes the code as a quoted string, so Unity can receive "ret" either as a
     * number or as a string such as {"ret":"2"}.
     */
    private void UnitySendMessageOnlyResult(String _name, int _result) {

        try {
            JSONObject json = new JSONObject();
            json.put("ret", _result);

            UnityPlayer.UnitySendMessage(mObjName, _name, json.toString());
        } catch (JSONException e) {
            UnityPlayer.UnitySendMessage(mObjName, _name,
                    "{\"ret\":\"" + _result + "\"}");
        }


    }

    public void ShowToast(String _msg) {
        Toast.makeText(mContext, _msg, Toast.LENGTH_LONG).show();
    }


}
