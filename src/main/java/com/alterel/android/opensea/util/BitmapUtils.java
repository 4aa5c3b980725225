package com.alterel.android.opensea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.R;

public class BitmapUtils {

	/**
	 * Both inputs are recycled here, so callers must not use them afterwards. The result takes the
	 * jpeg's size, and alpha is drawn unscaled at 0,0.
	 */
	public static Bitmap mergeJpegAndAlpha (Bitmap jpeg, Bitmap alpha) {

		// Ask the runtime to free memory before allocating the merged bitmap
    	System.gc();
    	System.gc();		
		
        // Bitmap result will hold our final alpha merged result
		Bitmap mergedBitmap = Bitmap.createBitmap(jpeg.getWidth(), jpeg.getHeight(), 
                Bitmap.Config.ARGB_4444);
        
        // We prepare our paint to extract alpha channel only from the alpha bitmap
        Paint paintAlpha = new Paint();
        // Copies only source alpha and zeroes red, green and blue, so the canvas gets the mask
        // without its colours.
        paintAlpha.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(
            new float[] {
                 0,  0,  0,  0,  0, // red
                 0,  0,  0,  0,  0, // green
                 0,  0,  0,  0,  0, // blue
                 0,  0,  0,  1,  0  // alpha
            }
        )));
        
        // We get a hand on the merged bitmap
        Canvas mergedCanvas = new Canvas(mergedBitmap);

        // We be sure to not auto-scaled our bitmaps
        mergedCanvas.setDensity(Bitmap.DENSITY_NONE);
        
        // Merge our alpha channel not our alpha bitmap
        mergedCanvas.drawBitmap(alpha, 0, 0, paintAlpha);
        alpha.recycle();
        
        // We prepare our paint to blend RVB channels over the new alpha channel
        Paint paintBlend = new Paint();
        paintBlend.setAntiAlias(true);
        // SRC_ATOP keeps the alpha already drawn and paints jpeg colours only where it is not
        // transparent. This is why alpha must be drawn first.
        paintBlend.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        
        // Merge our RVB channels over our alpha channel
        mergedCanvas.drawBitmap(jpeg, 0, 0, paintBlend);
        jpeg.recycle();
        
        return mergedBitmap;
	}
	
	/**
	 * Alpha is decoded and recycled before the jpeg is decoded, so only one source bitmap is held
	 * beside the result. The result takes the alpha bitmap's size.
	 */
	public static Bitmap mergeJpegAndAlpha(Context context) {
				
		// Create bitmap options
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// Decode at stored pixel size, whatever the screen density, so both layers line up pixel
		// for pixel.
		options.inScaled = false; // Force no scaling
		
		// Drawable resources (alpha and jpeg), chosen by resolution
		int r_drawable_alpha = 0;
		int r_drawable_jpeg = 0;
		
		// Dynamic resource management
		if (PlayerRegistry.getInstance().isHighRes) {
			r_drawable_alpha = R.drawable.worldmap_land_alpha_hd;
			r_drawable_jpeg = R.drawable.worldmap_land_hd;
		} else {
			r_drawable_alpha = R.drawable.worldmap_land_alpha_ld;
			r_drawable_jpeg = R.drawable.worldmap_land_ld;
		}

		// Create original alpha bitmap
		Bitmap alpha = BitmapFactory.decodeResource(context.getResources(), r_drawable_alpha, options);
		
		// Result will hold our final alpha merged result (=large bitmap)
		Bitmap mergedBitmap = Bitmap.createBitmap(alpha.getWidth(), alpha.getHeight(), 
                Bitmap.Config.ARGB_4444);
		
        // We get a hand on the merged bitmap
        Canvas mergedCanvas = new Canvas(mergedBitmap);

        // Set the alpha channel and release memory
        setAlphaChannel(mergedCanvas, alpha);
        alpha.recycle();

        // Create original jpeg bitmap
        Bitmap jpeg = BitmapFactory.decodeResource(context.getResources(), r_drawable_jpeg, options);

        // Set RBG channels
        setRVBChannels(mergedCanvas, jpeg);
        jpeg.recycle();

        return mergedBitmap;
	}

	/**
	 * Draws the mask only; the caller keeps ownership of alpha and recycles it.
	 */
	public static void setAlphaChannel(Canvas mergedCanvas, Bitmap alpha) {
		
        // We prepare our paint to extract alpha channel only from the alpha bitmap
        Paint paintAlpha = new Paint();
        paintAlpha.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(
            new float[] {
                 0,  0,  0,  0,  0, // red
                 0,  0,  0,  0,  0, // green
                 0,  0,  0,  0,  0, // blue
                 0,  0,  0,  1,  0  // alpha
            }
        )));

     // We be sure to not auto-scaled our bitmaps
        mergedCanvas.setDensity(Bitmap.DENSITY_NONE);
        
        // Merge our alpha channel not our alpha bitmap
        mergedCanvas.drawBitmap(alpha, 0, 0, paintAlpha);
       
	}

	/**
	 * Call after setAlphaChannel: over a still transparent canvas, SRC_ATOP draws nothing.
	 */
	public static void setRVBChannels(Canvas mergedCanvas, Bitmap rvb) {
        // We prepare our paint to blend RBG channels over the new alpha channel
        Paint paintBlend = new Paint();
        paintBlend.setAntiAlias(true);
        paintBlend.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        
        // Merge our RGB channels over our alpha channel
        mergedCanvas.drawBitmap(rvb, 0, 0, paintBlend);
	}
		
}
