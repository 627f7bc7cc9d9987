/*
 * Holds one AdSettings and one long, both public and kept by name.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import androidx.annotation.Keep;

public class SettingsNode {

    @Keep
    public AdSettings winter;
    @Keep
    public long repeat;

    public SettingsNode() {

    }
}
