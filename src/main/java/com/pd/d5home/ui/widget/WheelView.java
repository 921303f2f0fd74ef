/*
 * Vertical picker wheel that draws the adapter's items around the current item, snaps to whole
 * items and reports changes to listeners. Drags shift scrollingOffset through scrollByPixels,
 * which turns each whole item height into a currentItem step. On release or after a fling, justify
 * animates the leftover offset onto an item. Animations run on a Scroller stepped by
 * animationHandler messages until finishScrolling ends them, and text comes from StaticLayouts
 * that resetLayouts drops whenever the item, adapter or cyclic flag changes.
 */
package com.pd.d5home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.pd.d5home.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
	/**
	 * Read only when the paints are first created during measure, items at textSize − 10 and the
	 * label and current item at textSize, so it must be set before the first layout pass.
	 */
	public int textSize;
	private static final int[] GRADIENT_COLORS = { 0xAAAAAA, 0xAAAAAA, 0xAAAAAA };

	private GradientDrawable bottomShadow;
	private GradientDrawable topShadow;
	private Drawable centerDrawable;

	private TextPaint labelPaint;
	private TextPaint itemPaint;
	
	private int visibleCount = 5;
	private int cachedItemHeight = 0;//item的像素高度
	/**
	 * Computed once at construction, when textSize still holds its default 0, so padding is 0
	 * whatever textSize is set to later.
	 */
	private final int padding = textSize / 5;//内部字体居中滚轮

	/**
	 * While true, the current item is drawn inside itemsLayout and currentItemLayout is null;
	 * otherwise its line there is blank and currentItemLayout draws it.
	 */
	boolean isScrolling;//滚轮是否正在滚
	boolean cyclic = false;
	WheelAdapter adapter = null;

	int currentItem = 0;

	private String label;
	private StaticLayout labelLayout;
	private StaticLayout itemsLayout;
	private StaticLayout currentItemLayout;

	private List<OnWheelChangedListener> changeListeners = new LinkedList<OnWheelChangedListener>();//当前item变化监听listener
	private List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();//开始或停止滚动监听listener

	private int labelWidth = 0;
	private int itemsWidth = 0;

	private final int scrollMessage = 0;
	private final int justifyMessage = 1;

	Scroller scroller;
	/**
	 * Pixel offset of the drawn items from rest; each full item height of it moves currentItem one
	 * step toward lower indices when positive, and only the remainder is kept.
	 */
	int scrollingOffset;
	
	/**
	 * Each message advances the scroller by the change since lastScrollOffset, then reposts until
	 * within 1px of the final Y. A scroll message then calls justify, a justify message finishScrolling.
	 */
	Handler animationHandler = new Handler() {
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// Taken as last minus current, so a scroller moving toward larger Y scrolls the items
			// by a negative amount.
			int delta = lastScrollOffset - currY;
			lastScrollOffset = currY;
			if (delta != 0) {
				scrollByPixels(delta);
			}

			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				if (msg.what == justifyMessage) {
					finishScrolling();
				} else {
					justify();
				}
			} else {
				setNextMessage(msg.what);
			}
		};
	};

	private void drawLabelAndCurrentItem(Canvas canvas) {
		labelPaint.setColor(0xF0000000);
		labelPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		itemsLayout.getLineBounds(visibleCount / 2, bounds);

		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		if (currentItemLayout != null) {
			canvas.save();
			canvas.translate(0, bounds.top + scrollingOffset);
			currentItemLayout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Set to the scroller's start Y by onFling, justify and scrollByItems before the first
	 * message, so each handler step yields only real movement.
	 */
	int lastScrollOffset;
	
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		int lastEventY = 0;//最后的事件y坐标
		int startScrollerOffset = -1;//开始滚动偏移

		// Takes the gesture only while an animation runs, stopping the scroller and pending
		// messages so the finger takes over.
		public boolean onDown(MotionEvent e) {
			if (isScrolling) {
				scroller.forceFinished(true);
				cancelMessages();
				lastEventY = (int) e.getY();
				startScrollerOffset = getItemHeight() * currentItem + getItemHeight() / 2;
				return true;
			}
			return false;
		}
		

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			startScrolling();
			scrollByPixels((int) distanceY);
			return true;
		}

	
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			
		
			lastScrollOffset = 0-getItemHeight() * currentItem;

			// With minY and maxY both at the start, the scroller stays clamped there, so the first
			// scroll message finds it at its final Y and hands over to justify.
			int minY=lastScrollOffset;
			int maxY=lastScrollOffset;
			
            scroller.fling(0, lastScrollOffset, 0, (int) -velocityY, 0, 0, minY, maxY);    
            
			setNextMessage(scrollMessage);           
			return true;
		}


	};


	private GestureDetector gestureDetector;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	/**
	 * visibleCount item heights less twice the padding and 15px, but at least the suggested
	 * minimum; e.g. 40px items and 5 visible give 185px.
	 */
	private int calculateHeight(Layout layout) {
		if (layout == null) {
			return 0;
		}

		return Math.max(getItemHeight() * visibleCount - padding * 2 - 15,
				getSuggestedMinimumHeight());
	}

	/**
	 * A layout is rebuilt when missing or wider than the target and otherwise widened in place, as
	 * StaticLayout.increaseWidthTo only grows. Items align to the opposite edge when a label is
	 * shown, so they sit beside it.
	 */
	private void createLayouts(int widthSize, int widthLabel) {
		
		// 创建item的layout
		int width = widthSize;
		if (itemsLayout == null || itemsLayout.getWidth() > width) {
			
			//item的layout
			itemsLayout = new StaticLayout(buildItemsText(isScrolling),
					itemPaint, width,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else {
			itemsLayout.increaseWidthTo(width);
		}

		// 创建目前item的layout
		if (!isScrolling
				&& (currentItemLayout == null || currentItemLayout.getWidth() > width)) {
			
			String text=getAdapter() != null ? getAdapter().getItem(currentItem)
					: null;
			text = text != null ? text : "";
			
			//目前item的layout
			currentItemLayout = new StaticLayout(text, labelPaint, width,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else if (isScrolling) {
			currentItemLayout = null;
		} else {
			currentItemLayout.increaseWidthTo(width);
		}

	
		//label的layout
		if (labelWidth > 0) {
			width = widthLabel;
			if (labelLayout == null || labelLayout.getWidth() > width) {
				labelLayout = new StaticLayout(label, labelPaint, width,
						Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
			} else {
				labelLayout.increaseWidthTo(width);
			}
		}
	}

	private void drawCenterDrawable(Canvas canvas) {
		int center = getHeight() / 2;
		int offset = getItemHeight() / 2;
		centerDrawable.setBounds(0, center - offset, getWidth(), center
				+ offset);
		centerDrawable.draw(canvas);
	}

	private void drawItems(Canvas canvas) {
		canvas.save();

		int top = itemsLayout.getLineTop(1);
		canvas.translate(0, -top + scrollingOffset);

		itemPaint.setColor(0xFF8F8D8E);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);

		canvas.restore();
	}

	private void drawShadows(Canvas canvas) {
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleCount);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleCount,
				getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Listeners hear of the end only if a scroll was in progress, but layouts are dropped every
	 * time so the next draw rebuilds them around the final item.
	 */
	void finishScrolling() {
		if (isScrolling) {
			notifyScrollFinished();
			isScrolling = false;
		}

		resetLayouts();

		invalidate();
	}

	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}

		int count = adapter.getItemsCount();
		// Out-of-range indices give null unless cyclic, which wraps them; with 10 items, -3
		// becomes 7 and 12 becomes 2.
		if ((index < 0 || index >= count) && !cyclic) {
			return null;
		} else {
			while (index < 0) {
				index = count + index;
			}
		}

		index %= count;
		return adapter.getItem(index);
	}

	/**
	 * A length in characters: the adapter's maximum if positive, else the longest item from
	 * visibleCount / 2 before the current item to visibleCount after it.
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		int adapterLength = adapter.getMaximumLength();
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		int addItems = visibleCount / 2;
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(
				currentItem + visibleCount, adapter.getItemsCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null
					&& (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	final int getItemHeight() {
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		}

		if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			cachedItemHeight = itemsLayout.getLineTop(2)
					- itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}

		return getHeight() / visibleCount;
	}

	
	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
	}

	final void cancelMessages() {
		animationHandler.removeMessages(scrollMessage);
		animationHandler.removeMessages(justifyMessage);
	}

	/**
	 * If the leftover offset exceeds half an item and the wheel may move that way, the target is
	 * pushed one item plus 1px past it. With 40px items, offset 25 becomes −16, whose animation
	 * feeds +16 to scrollByPixels, reaching 41: one item back, 1px left. Offset 10 just animates
	 * back to 0.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}

		lastScrollOffset = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		boolean needtoScroll = offset > 0 ? currentItem < adapter
				.getItemsCount() : currentItem > 0;
		if ((cyclic || needtoScroll) && Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0)
				offset += itemHeight + 1;
			else
				offset -= itemHeight + 1;
		}

		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(justifyMessage);
		} else {
			finishScrolling();
		}
	}

	/**
	 * Items get the longest text length times the width of "0" plus 20px, and the label its
	 * measured width; an unconstrained width adds 20px, plus 8px when a label is shown, and is at
	 * least the suggested minimum.
	 */
	private int measureWidth(int widthSize, int mode) {
		int width;
		
		initPaintsAndDrawables();

		int desired = getMaxTextLength();

		if (desired > 0) {
			float ceil = (float) Math.ceil(Layout.getDesiredWidth("0",
					itemPaint));
			itemsWidth = (int) ((float) desired * ceil);
		} else {
			itemsWidth = 0;
		}

		itemsWidth += 20;//左右空宽

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) Math.ceil(Layout.getDesiredWidth(label,
					labelPaint));
		}

		//是否3部分都需要显示
		boolean showLabel = labelWidth > 0;
		boolean recalculate = false;//是否需要重新计算宽
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
			recalculate = true;
		} else {
			width = itemsWidth + labelWidth + 20;
			if (showLabel) {
				width += 8;
			}

			if (width < getSuggestedMinimumWidth()) {//设置的最小宽
				width = getSuggestedMinimumWidth();
			}

			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
				recalculate = true;
			}
		}
    
		// For an imposed width, 28px are reserved and the rest is split between items and label in
		// their old ratio; items 100 and label 50 in 118px give 60 and 30. Without a label items
		// take width minus 20.
		if (recalculate) {

			// 调整大小
			
			int pureWidth = width - 20 - 8 - 0;
			if (pureWidth <= 0) {
				itemsWidth = 0;
				labelWidth = itemsWidth;
			}

		
			if (labelWidth > 0) {
				
				double newWidthItems = (double) itemsWidth * pureWidth
						/ (itemsWidth + labelWidth);
				itemsWidth = (int) newWidthItems;
				labelWidth = pureWidth - itemsWidth;
			} else {
				itemsWidth = pureWidth + 8;
			}
		}

		if (itemsWidth > 0) {
			createLayouts(itemsWidth, labelWidth);
		}

		return width;
	}

	private int measureHeight(int heightSize, int mode) {
		int height;
		
		if (mode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			//滑动条默认高
			height = calculateHeight(itemsLayout);
			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		
		return height;
	}

	private void initPaintsAndDrawables() {
		if (itemPaint == null) {
			itemPaint = new TextPaint(
					Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(textSize-10);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(textSize);
		}

		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(
					R.drawable.device_settime_value_bg);
		}

		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					GRADIENT_COLORS);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
		}
	}

	
	/**
	 * One line per item from currentItem − (visibleCount / 2 + 1) to currentItem plus the same, 7
	 * lines for 5 visible; missing items, and the current item when all is false, leave empty
	 * lines so positions hold.
	 */
	private String buildItemsText(boolean all) {
		StringBuilder items = new StringBuilder();
		int hf = visibleCount / 2 + 1;

		// 构建item
		for (int i = currentItem - hf; i <= currentItem + hf; i++) {
			if (all || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					items.append(text);
				}
			}
			if (i < currentItem + hf) {
				items.append("\n");
			}
		}

		return items.toString();
	}

	// Event exporting
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changeListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollFinished() {
		for (OnWheelScrollListener listener : scrollListeners) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyScrollStarted() {
		for (OnWheelScrollListener listener : scrollListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	// draw这个view
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// After resetLayouts the layouts are rebuilt here; if width was never measured, the
		// current view width is treated as exact.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				createLayouts(itemsWidth, labelWidth);
			}
		}

		if (itemsWidth > 0) {
			canvas.save();
			// Skip padding space and hide a part of top and bottom items
			canvas.translate(10, -padding);
			drawItems(canvas);
			drawLabelAndCurrentItem(canvas);
			canvas.restore();
		}

		drawCenterDrawable(canvas);
		drawShadows(canvas);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);


		// Determine width
		int width = measureWidth(widthSize, widthMode);//得到WheelView的width，即3部分占width
		
		// Determine height
		int height = measureHeight(heightSize, heightMode);
			
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() == null) {
			return true;
		}

		// Every event is consumed; an ACTION_UP the detector does not handle, such as the end of a
		// drag without a fling, makes justify snap to an item.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private void resetLayouts() {
		itemsLayout = null;
		currentItemLayout = null;
		scrollingOffset = 0;
	}

	/**
	 * With 40px items, currentItem 5 and offset 0, a distance of 90 gives count 2, item 3 and a
	 * leftover offset of 10.
	 */
	private void scrollByPixels(int distance) {
		scrollingOffset += distance;

		int count = scrollingOffset / getItemHeight();
		int itempos = currentItem - count;
		
		if (cyclic && adapter.getItemsCount() > 0) {
			
			while (itempos < 0){
				itempos += adapter.getItemsCount();
			}
			
			itempos %= adapter.getItemsCount();
		} else if (isScrolling) {
			
			// A non-cyclic wheel stops at its ends and count shrinks to the steps taken, keeping
			// the overshoot: currentItem 1 with offset 120 gives item 0 and 80px left.
			if (itempos < 0) {
				count = currentItem;
				itempos = 0;
			} else if (itempos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				itempos = adapter.getItemsCount() - 1;
			}
		} else {
			
			itempos = Math.min(Math.max(itempos, 0),
					adapter.getItemsCount() - 1);
		}

		// Saved because scrollToItem resets the layouts, which zeroes scrollingOffset.
		int realOffset = scrollingOffset;
		if (itempos != currentItem) {
			scrollToItem(itempos, false);
		} else {
			invalidate();
		}

		// keep only the offset left over after moving by whole items
		scrollingOffset = realOffset - getItemHeight() * count;
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight()
					+ getHeight();
		}
	
	}
	

	/**
	 * Out-of-range indices wrap when cyclic and are otherwise ignored; an unanimated move sets
	 * currentItem at once, drops the layouts and notifies change listeners.
	 */
	public void scrollToItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		if (index < 0 || index >= adapter.getItemsCount()) {
			if (cyclic) {
				while (index < 0) {
					index += adapter.getItemsCount();
				}

				index %= adapter.getItemsCount();
			} else {
				return;
			
			}
		}

		if (index != currentItem) {
			if (animated) {
				int itemsToScroll = index - currentItem;

				scrollByItems(itemsToScroll, 400);
			} else {
				resetLayouts();

				int old = currentItem;
				currentItem = index;

				notifyChanged(old, currentItem);
				invalidate();
			}
		}
	}

	/**
	 * With no leftover offset the scroller runs from 0 to items × item height, and the inverted
	 * handler deltas feed minus that to scrollByPixels; 2 items at 40px give −80, moving
	 * currentItem forward by 2.
	 */
	public void scrollByItems(int items, int time) {
		int distance = items * getItemHeight();
		scroller.forceFinished(true);
		
		lastScrollOffset = scrollingOffset;
		
		scroller.startScroll(0, lastScrollOffset, 0, distance - lastScrollOffset, time);
		
		setNextMessage(scrollMessage);
		
		startScrolling();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setAdapter(WheelAdapter adapter) {
		
		this.adapter = adapter;
		resetLayouts();
		invalidate();
	}

	
	public void setCurrentItem(int index) {
		scrollToItem(index, false);
	}

	
	/**
	 * 
	 * @param cyclic
	 *            the flag to set
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
		resetLayouts();
	}

	public void setLabel(String label) {
		if (this.label == null || !this.label.equals(label)) {
			this.label = label;
			labelLayout = null;
			invalidate();
		}
	}

	public void setVisibleItems(int count) {
		visibleCount = count;
		invalidate();
	}

	
	public WheelAdapter getAdapter() {
		return adapter;
	}

	
	public int getCurrentItem() {
		return currentItem;
	}

	
	public String getLabel() {
		return label;
	}

	public int getVisibleItems() {
		return visibleCount;
	}

	
	/**
	 * Listeners hear of a start once per scroll, until finishScrolling clears the flag.
	 */
	final void startScrolling() {
		
		if (!isScrolling) {
			isScrolling = true;
			notifyScrollStarted();
		}
	}
	
	/**
	 * Pending messages of both kinds are dropped first, so at most one animation message is ever
	 * queued.
	 */
	final void setNextMessage(int message) {
		
		cancelMessages();
		animationHandler.sendEmptyMessage(message);
	};
}
