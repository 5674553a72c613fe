// Stand-in for Unity Ads' show options; the stand-in takes none.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
