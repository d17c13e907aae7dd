package com.elnevia.movabletagview;

import java.io.Serializable;

/**
 * A rectangle in pixels: its left and top edges, width and height.
 */
public class Area implements Serializable {

    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public Area(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
