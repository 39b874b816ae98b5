package com.obvatra.fopenpack.view;

/**
 * A view's place in its RelativeLayout parent: x and y are the left and top margins, width and
 * height its size, all in pixels.
 */
public class ViewBounds16 {
    public int x;
    public int y;
    public int width;
    public int height;

    public ViewBounds16(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * New bounds with all four values multiplied by ratio and rounded.
     */
    public ViewBounds16 scale(float ratio) {
        return new ViewBounds16(Math.round(x * ratio), Math.round(y * ratio),
                Math.round(width * ratio), Math.round(height * ratio));
    }
}
