/*
 * Plays Unity's part against the three plugins on one Robolectric activity. Each plugin gets the
 * activity as context, the Unity object name and its listener method names, and then its entry
 * points are called in order: billing first, then Google ads, then Unity Ads. Reflective calls go
 * through Unity.call, which finds a declared method by name and argument count and makes it
 * accessible, so private methods are reachable as they are from C#. Before each call, step prints
 * the UnitySendMessage log lines and the toast that appeared since the previous step; the counter
 * printed is the state it shares across steps.
 */
package com.lanmevia.example;

import static com.unity3d.player.Unity.OBJECT;
import static com.unity3d.player.Unity.call;

import android.app.Activity;

import com.lanmevia.googleiapplugin.GoogleIAPPlugin;
import com.lanmevia.googlemobileadsplugin.GoogleMobileAdsPlugin;
import com.lanmevia.unityadsandroidpluginv4.UnityAdsBrother;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Does Unity's part: drives each plugin as a C# script does through AndroidJavaObject, and prints what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Index of the first UnityPlayer log entry not yet printed; it only grows, so each message is
     * printed once even though ShadowLog keeps every entry.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the plugins get a
        // running Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GoogleIAPPlugin iap = GoogleIAPPlugin.instance();
        iap.setContext(activity);
        iap.setObjectName(OBJECT);
        iap.setInitializationListenerName("OnIAPInitialized");
        iap.setProductDetailsResponseListenerName("OnProductDetails");
        iap.setPurchaseProductListenerName("OnPurchase");
        step("GoogleIAPPlugin.Initialize");
        // The JSON asks for two inapp products; BillingClient looks up each id in its catalog and
        // keeps those whose type matches.
        call(iap, "Initialize", "{\"products\":[{\"product_id\":\"gem_100\",\"product_type\":\"inapp\"},"
                + "{\"product_id\":\"gold_1200\",\"product_type\":\"inapp\"}]}");
        step("GoogleIAPPlugin.PurchaseProduct gem_100 (the billing stand-in answers unpaid)");
        // setNextFlowPaid(true) is never called here, so the flow ends USER_CANCELED, which
        // GoogleIAPPluginTest expects to reach OnPurchase as {"ret":1}.
        call(iap, "PurchaseProduct", "gem_100");
        step("GoogleIAPPlugin.ShowToast");
        iap.ShowToast("Store ready");

        GoogleMobileAdsPlugin ads = GoogleMobileAdsPlugin.instance();
        ads.setContext(activity);
        ads.setObjectName(OBJECT);
        ads.setInterstitialAdListenerName("OnInterstitialAd");
        ads.setRewardedAdListenerName("OnRewardedAd");
        // Each ad is loaded before it is shown; these methods take no arguments, so call matches
        // the zero-parameter method.
        for (String method : new String[] {"LoadInterstitialAd", "ShowInterstitialAd", "LoadRewardedAd", "ShowRewardedAd"}) {
            step("GoogleMobileAdsPlugin." + method);
            call(ads, method);
        }
        step("GoogleMobileAdsPlugin.ShowToast");
        ads.ShowToast("Ads ready");

        UnityAdsBrother unityAds = UnityAdsBrother.instance();
        unityAds.setContext(activity);
        unityAds.setObjectName(OBJECT);
        unityAds.setUnityAdsInitializationListenerName("OnUnityAdsInitialized");
        unityAds.setUnityAdsLoadListenerName("OnUnityAdsLoad");
        unityAds.setUnityAdsShowListenerName("OnUnityAdsShow");
        step("UnityAdsBrother.Initialize");
        unityAds.Initialize("1234567", true);
        // isInitialized() is read while this string is built, so it reflects Initialize and not
        // the loadAd that follows.
        step("UnityAdsBrother.isInitialized() = " + unityAds.isInitialized() + "; loadAd Interstitial_Android");
        unityAds.loadAd("Interstitial_Android");
        step("UnityAdsBrother.ShowToast");
        unityAds.ShowToast("Unity Ads ready");
        step("done");
    }

    /** Prints what reached Unity and the toast shown since the last step, then names the next one. */
    private void step(String next) {
        // Returns every entry logged under UnityPlayer.TAG, oldest first; printed skips the ones
        // already shown.
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < messages.size(); printed++) {
            System.out.println("    UnitySendMessage " + messages.get(printed).msg);
        }
        // Only the latest toast is printed, so if a step shows two toasts only the second appears;
        // reset stops the same toast from printing again at the next step.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        System.out.println(next);
    }
}
