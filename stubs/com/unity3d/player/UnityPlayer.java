// Stand-in for Unity's engine class: it only records each message sent to a GameObject, in the log under tag "UnityPlayer".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** Logs "gameObject.method message"; Robolectric's ShadowLog keeps it for the reader. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
