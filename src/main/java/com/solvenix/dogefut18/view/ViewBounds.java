package com.solvenix.dogefut18.view;

/**
 * A view's position (left and top margins) and size in pixels, as the view factories use them.
 */
public class ViewBounds {
    public int x;
    public int y;
    public int width;
    public int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns new bounds with all four values multiplied by ratio and rounded to the nearest pixel.
     */
    public ViewBounds scale(float ratio) {
        return new ViewBounds(Math.round(x * ratio), Math.round(y * ratio), Math.round(width * ratio), Math.round(height * ratio));
    }
}
