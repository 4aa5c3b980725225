/*
 * Provides an image button that looks pressed while touched: on ACTION_DOWN it adds the same
 * padding on every side, which shrinks the drawn image, and on UP or CANCEL it sets the padding
 * back to zero. Its touch listener returns false, so click listeners still fire. Every constructor
 * calls init with rate 4 and touch enabled, and init also stores the drawable's intrinsic size,
 * which onDraw uses to replace negative layout sizes.
 */
package com.alterel.android.opensea.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PoppingButton extends ImageView
{
	private boolean mEnableTouch;
	private float mPoppingRate ;

	private int mBmpWidth;
	private int mBmpHeight;

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent e)
		{
			if (mEnableTouch)
			{
		        if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
		            int size = Math.min(getWidth(), getHeight());
		            // The inset grows with the logarithm of the smaller side: 100 px gives
		            // (int)(2*2+1) = 5 px and 1000 px gives 7 px; sizes below 1 are clamped to 1,
		            // which gives 1 px.
		            int inset = (int) (Math.log10(size<1? 1 : size)*2 + 1);
		            setPadding(inset, inset, inset, inset);
		            invalidate();
		        }

		        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
				{
		            setPadding(0, 0, 0, 0);
		            invalidate();
		        }
			}
	        // Returning false lets the view's own click handling run after the pop effect.
	        return false;
	    }
	};

    public PoppingButton(Context context)
    {
        super(context);
        init(4f);
    }

    public PoppingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(4f);
    }

    public PoppingButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(4f);
    }

    /**
     * Touch defaults to enabled.
     */
    public void init(float poppingRate)
    {
    	init(poppingRate, true);
    }

    public void init(float poppingRate, boolean enableTouch)
    {
    	this.mEnableTouch = enableTouch;
    	this.mPoppingRate = poppingRate;
        // The image size comes from a drawable set already, for example from the XML src
        // attribute; without one it stays 0.
        if (this.getDrawable() != null) {
            this.mBmpWidth = this.getDrawable().getIntrinsicWidth();
            this.mBmpHeight = this.getDrawable().getIntrinsicHeight();
        }

        // setOnTouchListener replaces any earlier listener, so calling init again does not add a
        // second one, but it does drop a touch listener set from outside.
        setOnTouchListener(mOnTouchListener);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Negative values are MATCH_PARENT and WRAP_CONTENT; both become the drawable's intrinsic
		// size, which is 0 when no drawable existed at init. Once replaced, the sizes are no
		// longer negative, so later draws keep them.
		if (lp.width < 0) lp.width = mBmpWidth;
		if (lp.height < 0) lp.height = mBmpHeight;
		setLayoutParams(lp);

		super.onDraw(canvas);
    }

    public boolean isEnableTouch() {
        return mEnableTouch;
    }

    /**
     * While disabled, the listener still returns false, so clicks pass through but the button no
     * longer pops.
     */
    public void setEnableTouch(boolean enableTouch) {
    	this.mEnableTouch = enableTouch;
    }

    public float getPoppingRate() {
        return mPoppingRate;
    }

    public void setPoppingRate(float poppingRate) {
        this.mPoppingRate = poppingRate;
    }
}
