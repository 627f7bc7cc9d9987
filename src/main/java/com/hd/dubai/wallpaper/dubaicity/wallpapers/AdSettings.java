/*
 * Plain holder for twenty-two String and five long values, all public, with a no-argument
 * constructor so it can be built empty and filled field by field. Each field carries @Keep, which
 * stops the code shrinker from removing or renaming it, so anything that reads or writes these
 * fields by name still finds them.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import androidx.annotation.Keep;

public class AdSettings {
    @Keep
    public String vishal11;
    @Keep
    public String vishal12;
    @Keep
    public String vishal13;
    @Keep
    public String vishal14;
    @Keep
    public String vishal21;
    @Keep
    public String vishal22;
    @Keep
    public String vishal23;
    @Keep
    public String vishal24;
    @Keep
    public String vishal31;
    @Keep
    public String vishal32;
    @Keep
    public String vishal33;
    @Keep
    public String vishal34;
    @Keep
    public String cove;
    @Keep
    public String eine;
    @Keep
    public String prostores;
    @Keep
    public String tubs;
    @Keep
    public String vishal15;
    @Keep
    public String vishal16;
    @Keep
    public String vishal25;
    @Keep
    public String vishal26;
    @Keep
    public String vishal35;
    @Keep
    public String vishal36;
    @Keep
    public long curves;
    @Keep
    public long nalinaksha;
    @Keep
    public long oni;
    @Keep
    public long suck;
    @Keep
    public long anybody;

    /**
     * Empty public constructor; every field starts as null or 0.
     */
    public AdSettings(){

    }
}
