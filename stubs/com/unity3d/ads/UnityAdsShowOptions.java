// Stand-in for the Unity Ads SDK: the options of one show (none are set).
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
