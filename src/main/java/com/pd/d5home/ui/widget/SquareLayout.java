/*
 * RelativeLayout that measures itself and its children as a square whose side is the measured
 * width.
 */
package com.pd.d5home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

 public class SquareLayout extends RelativeLayout {
		
		public SquareLayout(Context context) {
			super(context);		
		}

		
		public SquareLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			
		}
		
		
		public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// 让他是一个正方形
	        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	        int childWidthSize = getMeasuredWidth();
	        int childHeightSize = getMeasuredHeight();
	        // The exact width spec is reused for the height, so e.g. a 300px-wide slot yields
	        // 300×300 whatever height was offered; an unspecified width measures as 0.
	        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	        heightMeasureSpec = widthMeasureSpec;
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
