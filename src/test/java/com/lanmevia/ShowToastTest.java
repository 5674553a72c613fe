/*
 * Checks that ShowToast on each of the three plugins puts its own text up as a Toast.LENGTH_LONG
 * toast, with all three sharing one Robolectric activity as context.
 */
package com.lanmevia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Toast;

import com.lanmevia.googleiapplugin.GoogleIAPPlugin;
import com.lanmevia.googlemobileadsplugin.GoogleMobileAdsPlugin;
import com.lanmevia.unityadsandroidpluginv4.UnityAdsBrother;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowToastTest {
    @Test
    public void eachPluginShowsItsTextAsALongToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleIAPPlugin.instance().setContext(activity);
        GoogleMobileAdsPlugin.instance().setContext(activity);
        UnityAdsBrother.instance().setContext(activity);

        // Each assertion comes right after its ShowToast, because ShadowToast.getLatestToast sees
        // only the newest toast; checking at the end would see only "unity ads".
        GoogleIAPPlugin.instance().ShowToast("iap");
        assertLongToast("iap");
        GoogleMobileAdsPlugin.instance().ShowToast("mobile ads");
        assertLongToast("mobile ads");
        UnityAdsBrother.instance().ShowToast("unity ads");
        assertLongToast("unity ads");
    }

    private static void assertLongToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
