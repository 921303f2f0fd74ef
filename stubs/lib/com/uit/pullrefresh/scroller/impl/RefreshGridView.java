package com.uit.pullrefresh.scroller.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.uit.pullrefresh.a.a_2;
import com.uit.pullrefresh.a.b;

/**
 * Stand-in for the pull-to-refresh library's grid: a GridView that calls its refresh listener when
 * pulled down from the top and its load-more listener when dragged past the last item.
 */
public class RefreshGridView extends GridView {
	private final PullGesture pull = new PullGesture(this);

	public RefreshGridView(Context context) {
		super(context);
	}

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(b listener) {
		pull.refreshListener = listener;
	}

	public void setOnLoadListener(a_2 listener) {
		pull.loadListener = listener;
	}

	/** Refresh complete. */
	public void f() {
		pull.refreshDone();
	}

	/** Load (or refresh) complete. */
	public void g() {
		pull.loadDone();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
			pull.onTouch(e);
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!pull.onTouch(e))
			return super.onTouchEvent(e);
		MotionEvent cancel = MotionEvent.obtain(e);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}
}
