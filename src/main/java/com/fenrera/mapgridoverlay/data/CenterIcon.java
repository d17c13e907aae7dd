/*
 * Holds three drawable resource ids for the center overlay: focus while a position is locked, dark
 * or light otherwise.
 */
package com.fenrera.mapgridoverlay.data;

import android.support.annotation.DrawableRes;

public class CenterIcon {
    @DrawableRes
    public final int focus;
    @DrawableRes
    public final int dark;
    @DrawableRes
    public final int light;

    public CenterIcon(int focus, int dark, int light) {
        this.focus = focus;
        this.dark = dark;
        this.light = light;
    }
}
