/*
 * Draws a filled pie wedge inside a fixed 176 dp square, starting at 143 degrees and sweeping
 * clockwise by a caller-set angle. initArc must run before the first draw, because onDraw uses the
 * paint and bounds that only initArc creates. animateTo then changes the sweep and requests a
 * redraw.
 */
package com.pd.d5home.device.ogemray.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipImageView extends ImageView {
	private RectF arcBounds;
	private Paint paint;
	private int startAngle;
	private int sweepAngle;
	private int targetAngle;
	private boolean animating;
	
	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Rounds to the nearest pixel: 176 dp at density 2.75 gives 484 + 0.5, which truncates to 484.
	 */
	public static int dp2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
	public void animateTo(int targetAngle){		
    	animating = true;
    	sweepAngle = targetAngle;
    	this.targetAngle = targetAngle;
    	invalidate();
    }
	public void initArc(int angle,int color){
    	this.targetAngle = angle;
    	animating = false;
    	paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        startAngle = 143;
        sweepAngle = targetAngle;
        arcBounds = new RectF(0, 0, dp2px(getContext(), 176), dp2px(getContext(), 176));
		
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		// useCenter is true, so the arc is closed through the centre into a pie slice.
		canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
		if(animating){
			// animateTo has already set sweepAngle to the target, so this step overshoots by one,
			// is clamped back and clears the flag without queueing another frame.
			sweepAngle++;
			if(sweepAngle >targetAngle){
				sweepAngle = targetAngle;
				animating = false;
			}else{
				this.invalidate();
			}
		}
	}

}
