package com.pd.d5home.device.ogemray.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pd.d5home.R;

/**
 * A list row whose content is wider than the row by its menu (the view R.id.holder): a left
 * swipe scrolls the menu into sight. The slide listener hears 1 when a drag starts, 2 when the
 * menu stays open and 0 when it closes.
 */
public class SwipeMenuLayout extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private Scroller scroller;
	private View contentView;
	private View menuView;
	private ItemClickListener onSlideListener;
	private int lastX;
	private int lastY;

	public SwipeMenuLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(context);
	}

	public void setContentView(View view) {
		contentView = view;
		menuView = view.findViewById(R.id.holder);
		addView(view);
	}

	public void setOnSlideListener(ItemClickListener listener) {
		onSlideListener = listener;
	}

	private int menuWidth() {
		return menuView == null ? 0 : menuView.getMeasuredWidth();
	}

	// The content is laid out as wide as the row plus its menu, so the menu starts out of sight.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (contentView != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			contentView.measure(MeasureSpec.makeMeasureSpec(width + menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
			setMeasuredDimension(width, contentView.getMeasuredHeight());
		}
	}

	/**
	 * Closes the menu at once (a recycled row).
	 */
	public void shrink() {
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/**
	 * Slides the menu out of sight.
	 */
	public void closeMenu() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Follows a horizontal drag handed on by the list; on release the menu opens when more than
	 * half of it is out, else it closes.
	 */
	public void handleTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;
			int deltaY = y - lastY;
			// mostly vertical moves scroll the list, not the row
			if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
				break;
			}
			int newScrollX = Math.max(0, Math.min(scrollX - deltaX, menuWidth()));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int destX = scrollX > menuWidth() / 2 ? menuWidth() : 0;
			smoothScrollTo(destX);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, destX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
	}
}
