package com.obvatra.fopenpack.view;

/**
 * Fits a source size into a destination size keeping the aspect ratio, and gives the margins
 * that centre the fitted result.
 */
public class BoundsResizer16 {
    private final int srcWidth;
    private final int srcHeight;
    private final int dstWidth;
    private final int dstHeight;
    private final float fitRatio;

    public BoundsResizer16(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        this.fitRatio = Math.min((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
    }

    public float getFitRatio() {
        return fitRatio;
    }

    public int getLeftMargin() {
        return Math.round((dstWidth - srcWidth * fitRatio) / 2);
    }

    public int getTopMargin() {
        return Math.round((dstHeight - srcHeight * fitRatio) / 2);
    }

    public int scale(int value) {
        return Math.round(value * fitRatio);
    }
}
