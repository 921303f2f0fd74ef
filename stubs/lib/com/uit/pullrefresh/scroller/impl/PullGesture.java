package com.uit.pullrefresh.scroller.impl;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.uit.pullrefresh.a.a_2;
import com.uit.pullrefresh.a.b;

/**
 * Stand-in for the pull-to-refresh library's scroller: the gesture logic shared by RefreshListView
 * and RefreshGridView. A drag down from the top by more than 60dp calls the refresh listener; a
 * drag or fling up that ends with the last item visible calls the load-more listener. Each
 * listener is not called again until the view is told the load is complete.
 */
final class PullGesture implements AbsListView.OnScrollListener {
	private final AbsListView view;
	private final int slop;
	private final int threshold;
	private final int paddingTop;
	b refreshListener;
	a_2 loadListener;
	private boolean refreshing;
	private boolean loading;
	private boolean pulling;
	private float downY;
	private float drag;

	PullGesture(AbsListView view) {
		this.view = view;
		slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		threshold = (int) (60 * view.getResources().getDisplayMetrics().density);
		paddingTop = view.getPaddingTop();
		view.setOnScrollListener(this);
	}

	/**
	 * Follows a touch (a down also from onInterceptTouchEvent, as a child may take it); true means
	 * the pull took the event and the list must not scroll with it.
	 */
	boolean onTouch(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			drag = 0;
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			drag = e.getY() - downY;
			if (!pulling && !refreshing && refreshListener != null && drag > slop && atTop())
				pulling = true;
			if (pulling)
				setPull((int) Math.max(0, drag / 2));
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
			drag = up ? e.getY() - downY : 0;
			if (pulling) {
				pulling = false;
				setPull(0);
				if (up && drag / 2 >= threshold)
					refresh();
				return true;
			}
			if (drag < -slop && atEnd())
				loadMore();
			return false;
		default:
			return pulling;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
		if (state == SCROLL_STATE_IDLE && drag < -slop && atEnd())
			loadMore();
	}

	@Override
	public void onScroll(AbsListView v, int first, int visible, int total) {
	}

	/** Refresh finished. */
	void refreshDone() {
		refreshing = false;
	}

	/** Refresh or load finished. */
	void loadDone() {
		refreshing = false;
		loading = false;
	}

	private void refresh() {
		if (refreshListener != null && !refreshing) {
			refreshing = true;
			refreshListener.a();
		}
	}

	private void loadMore() {
		if (loadListener != null && !loading && !refreshing) {
			loading = true;
			loadListener.a();
		}
	}

	private void setPull(int offset) {
		view.setPadding(view.getPaddingLeft(), paddingTop + offset, view.getPaddingRight(),
				view.getPaddingBottom());
	}

	private boolean atTop() {
		return view.getChildCount() == 0 || (view.getFirstVisiblePosition() == 0
				&& view.getChildAt(0).getTop() >= paddingTop);
	}

	private boolean atEnd() {
		ListAdapter adapter = view.getAdapter();
		return adapter != null && adapter.getCount() > 0
				&& view.getLastVisiblePosition() >= adapter.getCount() - 1;
	}
}
