// Stand-in for Meta's Audience Network SDK: the ad that a listener's call is about.
package com.facebook.ads;

public interface Ad {
}
