/*
 * Tests the ad plugin's messages to its interstitial and rewarded listeners. Ad loads and shows
 * run their callbacks before returning, so each whole message list can be compared right after the
 * calls. setUp gives both formats a non-empty ad unit, which loads; Load and Show go through
 * Unity.call.
 */
package com.lanmevia.googlemobileadsplugin;

import static com.unity3d.player.Unity.OBJECT;
import static com.unity3d.player.Unity.call;
import static com.unity3d.player.Unity.sentTo;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleMobileAdsPluginTest {
    private final GoogleMobileAdsPlugin plugin = GoogleMobileAdsPlugin.instance();

    @Before
    public void setUp() {
        plugin.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.setObjectName(OBJECT);
        plugin.setInterstitialAdListenerName("OnInterstitialAd");
        plugin.setRewardedAdListenerName("OnRewardedAd");
        // Ad unit ids must be set before loading; the empty-unit test overrides these.
        plugin.InitInterstitialAd("interstitial-unit");
        plugin.InitRewardedAd("rewarded-unit");
    }

    @Test
    public void interstitialLoadedThenShownIsDismissed() throws Exception {
        call(plugin, "LoadInterstitialAd");
        call(plugin, "ShowInterstitialAd");

        // The ad also fires shown and impression callbacks, but only load and dismissal are
        // expected, so those two must send nothing.
        assertEquals(Arrays.asList("{\"ret\":0,\"state\":\"onAdLoaded\"}",
                "{\"ret\":0,\"state\":\"onAdDismissedFullScreenContent\"}"), sentTo("OnInterstitialAd"));
    }

    @Test
    public void rewardedLoadedThenShownEarnsTheReward() throws Exception {
        call(plugin, "LoadRewardedAd");
        call(plugin, "ShowRewardedAd");

        // 10 and "coins" are RewardedAd.REWARD; the dismissal that follows the reward is expected
        // to send nothing on this listener.
        assertEquals(Arrays.asList("{\"ret\":0,\"state\":\"onAdLoaded\"}",
                "{\"ret\":0,\"state\":\"onUserEarnedReward\",\"rewardAmount\":10,\"rewardType\":\"coins\"}"),
                sentTo("OnRewardedAd"));
    }

    @Test
    public void emptyAdUnitFailsToLoadAndNothingShows() throws Exception {
        // An empty id makes load report ERROR_CODE_INVALID_REQUEST; the plugin is expected to send
        // {"ret":2} for the failed load and {"ret":3} for the show with no ad loaded.
        plugin.InitInterstitialAd("");
        plugin.InitRewardedAd("");
        call(plugin, "LoadInterstitialAd");
        call(plugin, "ShowInterstitialAd");
        call(plugin, "LoadRewardedAd");
        call(plugin, "ShowRewardedAd");

        assertEquals(Arrays.asList("{\"ret\":2}", "{\"ret\":3}"), sentTo("OnInterstitialAd"));
        assertEquals(Arrays.asList("{\"ret\":2}", "{\"ret\":3}"), sentTo("OnRewardedAd"));
    }
}
