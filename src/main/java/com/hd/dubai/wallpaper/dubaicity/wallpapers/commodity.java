package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import androidx.annotation.Keep;

public class commodity {

    @Keep
    public abhisoka winter;
    @Keep
    public long repeat;

    public commodity() {

    }
}
