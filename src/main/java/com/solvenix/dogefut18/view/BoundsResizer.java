package com.solvenix.dogefut18.view;

/**
 * Fits a source area into a destination area with the aspect ratio kept, and gives the margins
 * that center the fitted area in the destination.
 */
public class BoundsResizer {
    private int srcWidth;
    private int srcHeight;
    private int dstWidth;
    private int dstHeight;

    public BoundsResizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
    }

    public float getFitRatio() {
        return Math.min((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
    }

    public int getLeftMargin() {
        return (int) ((dstWidth - srcWidth * getFitRatio()) / 2);
    }

    public int getTopMargin() {
        return (int) ((dstHeight - srcHeight * getFitRatio()) / 2);
    }
}
