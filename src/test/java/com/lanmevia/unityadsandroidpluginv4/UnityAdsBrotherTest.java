/*
 * Tests what UnityAdsBrother sends to its three Unity listeners: initialization, load and show.
 * UnityAds.setSkipNextAd decides whether the next ad is skipped and is cleared in setUp so tests
 * don't affect each other. The load tests call only loadAd and still expect a show result, so
 * loadAd is expected to show a loaded ad on its own.
 */
package com.lanmevia.unityadsandroidpluginv4;

import static com.unity3d.player.Unity.OBJECT;
import static com.unity3d.player.Unity.sentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsBrotherTest {
    private final UnityAdsBrother plugin = UnityAdsBrother.instance();

    @Before
    public void setUp() {
        plugin.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.setObjectName(OBJECT);
        plugin.setUnityAdsInitializationListenerName("OnInitialized");
        plugin.setUnityAdsLoadListenerName("OnLoad");
        plugin.setUnityAdsShowListenerName("OnShow");
        UnityAds.setSkipNextAd(false);
    }

    @Test
    public void initializeSendsZeroOnFailureAndOneOnSuccess() {
        // the only test here that initializes
        plugin.Initialize("", true);
        assertFalse(plugin.isInitialized());
        plugin.Initialize("1234567", true);

        assertEquals(Arrays.asList("0", "1"), sentTo("OnInitialized"));
        assertTrue(plugin.isInitialized());
    }

    @Test
    public void loadedAdIsShownToTheEnd() {
        plugin.loadAd("Rewarded_Android");

        // "2" is the expected result for an ad watched to the end.
        assertEquals(Collections.singletonList("2"), sentTo("OnShow"));
    }

    @Test
    public void skippedAdSendsOne() {
        UnityAds.setSkipNextAd(true);
        plugin.loadAd("Rewarded_Android");

        // A skipped ad is expected to send "1" to OnShow instead of "2".
        assertEquals(Collections.singletonList("1"), sentTo("OnShow"));
    }

    @Test
    public void emptyPlacementFailsToLoad() {
        // An empty placement is expected to send "0" to the load listener and never reach a show.
        plugin.loadAd("");

        assertEquals(Collections.singletonList("0"), sentTo("OnLoad"));
        assertTrue(sentTo("OnShow").isEmpty());
    }
}
