/*
 * Builds a frame-by-frame coin-flip animation from two face images, an edge image and a backdrop.
 * The constructor first makes each face squeezed to 75%, 50% and 25% of its width and centred on
 * the backdrop. generateCoinAnimation then links those frames and the edge into a turning cycle
 * whose length comes from the round count of the FlipCoin passed in, so the last frame shows the
 * face that matches that flip's result.
 */
package com.solvenix.dogefut18.flipcoin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CoinAnimationGenerator {

    private BitmapDrawable imageA_8, imageA_6, imageA_4, imageA_2;
    private BitmapDrawable imageB_8, imageB_6, imageB_4, imageB_2;
    private BitmapDrawable edge;

    /**
     * All four arguments are cast, so each must be a BitmapDrawable. The full-width faces are kept
     * as given rather than drawn onto the backdrop, and a face narrower than 4 pixels would ask
     * createScaledBitmap for a zero width.
     */
    public CoinAnimationGenerator(Drawable a, Drawable b, Drawable edge,Drawable back) {
        this.edge = (BitmapDrawable) edge;
        BitmapDrawable auxA = (BitmapDrawable)a;
        int swidth=auxA.getBitmap().getWidth();
        int sheight=auxA.getBitmap().getHeight();
        BitmapDrawable auxB = (BitmapDrawable)b;
        int swidth2=auxB.getBitmap().getWidth();
        int sheight2=auxB.getBitmap().getHeight();
        BitmapDrawable backDrawable = (BitmapDrawable)back;
        imageA_8 = (BitmapDrawable)a;
        imageA_6 = resizeBitmapDrawable(imageA_8,(int)(swidth*0.75),sheight, backDrawable);
        imageA_4 = resizeBitmapDrawable(imageA_8,(int)(swidth*0.50),sheight, backDrawable);
        imageA_2 = resizeBitmapDrawable(imageA_8,(int)(swidth*0.25),sheight, backDrawable);

        imageB_8 = (BitmapDrawable)b;
        imageB_6 = resizeBitmapDrawable(imageB_8,(int)(swidth2*0.75),sheight2, backDrawable);
        imageB_4 = resizeBitmapDrawable(imageB_8,(int)(swidth2*0.50),sheight2, backDrawable);
        imageB_2 = resizeBitmapDrawable(imageB_8,(int)(swidth2*0.25),sheight2, backDrawable);
    }

    public CustomAnimationDrawable generateCoinAnimation(FlipCoin flipCoin) {

        //prepare animation
        return generateAnimatedDrawable(flipCoin, imageA_8, imageA_6, imageA_4, imageA_2, imageB_8, imageB_6, imageB_4, imageB_2, edge);
    }

    private static BitmapDrawable resizeBitmapDrawable(BitmapDrawable bitmapDrawable, int swidth, int sheight,BitmapDrawable backD) {
        Bitmap back = backD.getBitmap();
        Bitmap aux = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), swidth, sheight, true);
        // The output takes the backdrop's size, not the face's. The squeezed face is centred
        // across and aligned to the top, so a 50-wide face on a 200-wide backdrop is drawn at x =
        // 75.
        Bitmap b= Bitmap.createBitmap(back.getWidth() , back.getHeight() , Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        c.drawBitmap(back, 0, 0, null);
        c.drawBitmap(aux, (back.getWidth()-aux.getWidth())/2, 0, null);

        return new BitmapDrawable(b);
    }

    private static CustomAnimationDrawable generateAnimatedDrawable(FlipCoin flipCoin, BitmapDrawable imageA_8, BitmapDrawable imageA_6, BitmapDrawable imageA_4, BitmapDrawable imageA_2, BitmapDrawable imageB_8, BitmapDrawable imageB_6, BitmapDrawable imageB_4, BitmapDrawable imageB_2, BitmapDrawable edge) {
        CustomAnimationDrawable animation = new CustomAnimationDrawable();
        // The 16-frame cycle has face A full at index 0, the edge at 4, face B full at 8 and the
        // edge again at 12.
        Drawable[] coins = {imageA_8, imageA_6, imageA_4, imageA_2, edge, imageB_2, imageB_4, imageB_6, imageB_8, imageB_6, imageB_4, imageB_2, edge, imageA_2, imageA_4, imageA_6};

        // The inclusive bound adds 8*roundCount+1 frames of 40 ms each. The last index,
        // 8*roundCount mod 16, is 0 (face A) for an even count and 8 (face B) for an odd one:
        // roundCount 3 gives 25 frames lasting 1000 ms and ending on index 24%16=8, face B.
        for(int i=0;i<=8*flipCoin.getRoundCount() ; i++) {
            animation.addFrame(coins[i%16], 40);
        }

        animation.setOneShot(true);
        return animation;
    }
}
