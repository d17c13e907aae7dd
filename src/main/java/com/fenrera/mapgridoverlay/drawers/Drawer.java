/*
 * Common interface MapDrawer uses to draw, reset and restyle each map layer.
 */
package com.fenrera.mapgridoverlay.drawers;

import com.fenrera.mapgridoverlay.data.Box;

public interface Drawer {
    void draw(Box box);
    void reset();
    void update();
}
