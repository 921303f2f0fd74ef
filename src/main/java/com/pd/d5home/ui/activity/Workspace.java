package com.pd.d5home.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontally paged container. Every child is measured with the container's
 * size and the children are laid out side by side. It can only be used with
 * an exact width.
 */
public class Workspace extends ViewGroup {
	
	final UpdateTipActivity activity;

	public Workspace(UpdateTipActivity activity, Context context) {
        this(activity, context, null);
    }
	public Workspace(UpdateTipActivity activity, Context context, AttributeSet attrs) {
        this(activity, context, attrs, 0);
    }
	public Workspace(UpdateTipActivity activity, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity=activity;
        setHapticFeedbackEnabled(false);
        initWorkspace();
    }
	
	 private float lastFrameTime;
	 private float targetX;
	 void onScrollRangeChanged(int left, int right){
		 
	 }
	 // Time constant of the exponential approach of the scroll position to targetX
	 private final float scrollDecay = (float) ((0.016) / Math.log(0.75f));
	private ScrollInterpolator interpolator;
	
    /**
     * Initializes various states for this workspace.
     */
    protected void initWorkspace() {
		interpolator = new ScrollInterpolator(this);
		scroller = new Scroller(getContext(), interpolator);
		currentScreen = defaultScreen;
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		currentScreen=0;

    }
	private static final int INVALID_SCREEN = -1;
	private static final float NANOTIME_DIV = 1000000000.0f;



	// the velocity at which a fling gesture will cause us to snap to the next
    // screen
    private static final int SNAP_VELOCITY = 600;

    private VelocityTracker velocityTracker;
    /**
     * Y position of the inital touch.
     */
    private float downY;
    private int currentScreen;
    private int defaultScreen = 0;
    private Scroller scroller;
    private boolean firstLayout = true;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private int touchState = TOUCH_STATE_REST;

    private int touchSlop;
    private float lastX;
    private float lastY;

    /**
     * X position of the inital touch.
     */
    private float downX;

    private int nextScreen = INVALID_SCREEN;
	private boolean allowLongPress = true;
    
    /**
     * Starts an animated scroll to the given screen. A request made while an animation is still
     * running is dropped, so a second fling during a snap does nothing.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean settle) {
        if (!scroller.isFinished()) return;

        // Clamps into [0, childCount-1]. With no children this gives 0, and the scroll target
        // becomes x = 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        onScrollRangeChanged(currentScreen, whichScreen);
        
        nextScreen = whichScreen;

        final View focusedChild = getFocusedChild();
        if (focusedChild != null && whichScreen != currentScreen &&
                focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        // This is at least 1, so the overshoot divisor and the duration always count one page,
        // even when snapping back to the current screen.
        final int screenDelta = Math.max(1, Math.abs(whichScreen - currentScreen));

        final int newX = whichScreen * getWidth();
        final int delta = newX - getScrollX();

        // Base duration. Moving one page gives 200 ms, and moving three gives 400 ms.
        int duration = (screenDelta + 1) * 100;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (settle) {
            interpolator.setOvershootForPages(screenDelta);
        } else {
            interpolator.resetOvershoot();
        }

        int absVelocity = Math.abs(velocity);
        if (absVelocity > 0) {
            // Faster flings add less time. For example, at 2500 px/s with a 200 ms base, the ratio
            // is 200 and 80 ms is added. At 5000 px/s only 40 ms is added.
            float distanceRatio = (float) duration / ((float) absVelocity / 2500);
            duration += distanceRatio * 0.4f;
        } else {
            // With no velocity, a fixed 100 ms is added, so a plain settle of one page takes 300
            // ms.
            duration += 100;
        }

            scroller.startScroll(getScrollX(), 0, delta, 0, duration);

        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, targetX and lastFrameTime follow it. Without this, the drag
        // easing would jump back to a stale target once the animation ends.
        if (scroller.computeScrollOffset()) {
            int scrollX = scroller.getCurrX();
            int scrollY = scroller.getCurrY();
            targetX = scrollX;
            lastFrameTime = System.nanoTime() / NANOTIME_DIV;
            scrollTo(scrollX, scrollY);
            // Keep on drawing until the animation has finished.
            postInvalidate();
            
            
        } else if (nextScreen != INVALID_SCREEN) {
            // currentScreen changes only after the snap animation has finished. It is clamped
            // again because children may have been removed during the animation.
            currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            nextScreen = INVALID_SCREEN;
        } else if (touchState == TOUCH_STATE_SCROLLING) {
            // During a drag, the position moves toward targetX by a factor that depends on the
            // elapsed time, so the easing is independent of frame rate. e is the part of the way
            // left after that time; super.scrollTo keeps targetX, the finger's place.
            float now = System.nanoTime() / NANOTIME_DIV;
            float e = (float) Math.exp((now - lastFrameTime) / scrollDecay);
            float dx = targetX - getScrollX();
            super.scrollTo(getScrollX() + (int) ((1 - e) * dx), getScrollY());
            lastFrameTime = now;
            // Redrawing stops once the position is within 1 px of the target.
            if (dx > 1.f || dx < -1.f) {
                postInvalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        // ViewGroup.dispatchDraw() supports many features we don't need:
        // clip to padding, layout animation, animation listener, disappearing
        // children, etc. The following implementation attempts to fast-track
        // the drawing dispatch by drawing only what we know needs to be drawn.
        
        final boolean fastDraw = touchState != TOUCH_STATE_SCROLLING && nextScreen == INVALID_SCREEN;
        
    	final int count = getChildCount();
        
        if (fastDraw && currentScreen < count) {
            drawChild(canvas, getChildAt(currentScreen), drawingTime);
        } else {
            // The integer part of the scroll position gives the left screen. The right screen is
            // drawn only when the position is fractional. For example, scrollX 540 with width 360
            // gives 1.5, so screens 1 and 2 are drawn.
            final float scrollPos = (float) getScrollX() / getWidth();
            final int leftScreen = (int) scrollPos;
            final int rightScreen = leftScreen + 1;
            if (leftScreen >= 0 && leftScreen < count) {
                drawChild(canvas, getChildAt(leftScreen), drawingTime);
            }
            if (scrollPos != leftScreen && rightScreen < count) {
                drawChild(canvas, getChildAt(rightScreen), drawingTime);
            }
        }
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		Log.d("Workspace","onInterceptTouchEvent ACTION:"+ev.getAction());
		  /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */

        /*
        * Shortcut the most recurring case: the user is in the dragging
        * state and he is moving his finger.  We want to intercept this
        * motion.
        */
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }
        
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN://按下屏幕
			final float x = ev.getX();
	        
	        downX = x;
	        downY = ev.getY();
            lastX = x;
	        lastY = ev.getY();
            allowLongPress = true;
            
            // A touch that lands while the scroller is still animating starts in the scrolling
            // state, so the gesture is stolen from the children at once.
            touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE://然后移动
			final float x1 = ev.getX();
            final float y = ev.getY();
            final int xDiff = (int) Math.abs(x1 - lastX);
            final int yDiff = (int) Math.abs(y - lastY);

			final float xMoved = Math.abs(x1 - downX);
			final float yMoved = Math.abs(y - downY);
            final int touchSlop = this.touchSlop;
			// The slop is measured against lastX/lastY, which do not change until a drag starts,
			// so the test is in effect a distance from the down point.
			boolean xPaged = xDiff > touchSlop;
			boolean yPaged = yDiff > touchSlop;

			if (xPaged || yPaged) {
				// Only mostly horizontal motion can start a drag. Vertical motion past the slop
				// still returns true below if a drag was already underway.
				if (xMoved > yMoved) {
					// Scroll if the user moved far enough along the X axis
					if (xPaged) {
						touchState = TOUCH_STATE_SCROLLING;
                        lastX = x1;
                        targetX = getScrollX();
                        lastFrameTime = System.nanoTime() / NANOTIME_DIV;
                        onScrollRangeChanged(currentScreen - 1, currentScreen + 1);
					}
					// Either way, cancel any pending longpress
					if (allowLongPress) {
						allowLongPress = false;
						// Try canceling the long press. It could also have been
						// scheduled
						// by a distant descendant, so use the allowLongPress
						// flag to block
						// everything
						final View currentScreen = getChildAt(this.currentScreen);
						currentScreen.cancelLongPress();
					}
				}
			}else{
				// Below the slop in both axes, the event is left to the children.
				return false;
			}
			break;
		case MotionEvent.ACTION_UP://松开屏幕
		case MotionEvent.ACTION_CANCEL:
            if (touchState != TOUCH_STATE_SCROLLING) {
            	getChildAt(this.currentScreen);
            }
            touchState = TOUCH_STATE_REST;
            allowLongPress = false;

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
			break;
		}
		
		return (touchState != TOUCH_STATE_REST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("Workspace","onLayout,changed:"+changed+",left:"+l+",top:"+t+",right:"+r+",bottom"+b);
		int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                // Children are placed side by side using their measured widths. GONE children take
                // no slot, so child index and page index can differ if any child is GONE.
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("Workspace","onMeasure.widthMeasureSpec:"+widthMeasureSpec+", heightMeasureSpec:"+heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        Log.d("Workspace","width:"+width+",widthMode:"+widthMode);
        
        // Page positions are computed as index times width, so an exact width is required.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }
        MeasureSpec.getMode(heightMeasureSpec);

        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        
		// The initial page offset is applied once, at the first measure, because the width is only
		// known from then on.
		if (firstLayout) {
			setHorizontalScrollBarEnabled(false);
			scrollTo(currentScreen * width, 0);
			setHorizontalScrollBarEnabled(true);
			firstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        // The same tracker that onInterceptTouchEvent may have started is reused, so the fling
        // velocity covers the whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        
        final float x = ev.getX();
        final float y = ev.getY();
        
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = ev.getX();
			downY=ev.getY();
			lastX=ev.getX();
			if (touchState == TOUCH_STATE_SCROLLING) {
				
				onScrollRangeChanged(currentScreen - 1, currentScreen + 1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > Math.abs(y - downY)) {
				if (touchState == TOUCH_STATE_SCROLLING) {
					// Scroll to follow the motion event
					float deltaX = lastX - x;
					lastX = x;
					// Dragging right lowers targetX with no bound. computeScroll then eases the
					// actual scroll position toward it.
					if (deltaX < 0) {
						targetX += deltaX;
                        lastFrameTime = System.nanoTime() / NANOTIME_DIV;
                        
                        invalidate();
					} else if (deltaX > 0) {
						final float availableToScroll = getChildAt(getChildCount() - 1).getRight()
								- targetX - getWidth();
						targetX += deltaX;
                        lastFrameTime = System.nanoTime() / NANOTIME_DIV;
                        
                        invalidate();
					}
					
				}else if (touchState != TOUCH_STATE_SCROLLING) {
					final int xDiff = (int) Math.abs(x - lastX);
		            final int yDiff = (int) Math.abs(y - lastY);

					final int touchSlop = this.touchSlop;
					boolean xPaged = xDiff > touchSlop;
					boolean yPaged = yDiff > touchSlop;
					if (xPaged || yPaged) {
						// Scroll if the user moved far enough along the X axis
						if (xPaged) {
							touchState = TOUCH_STATE_SCROLLING;
                            lastX = x;
                            targetX = getScrollX();
                            lastFrameTime = System.nanoTime() / NANOTIME_DIV;
                            onScrollRangeChanged(currentScreen - 1, currentScreen + 1);
						}
						// Either way, cancel any pending longpress
						if (allowLongPress) {
							allowLongPress = false;
							// Try canceling the long press. It could also have
							// been scheduled
							// by a distant descendant, so use the allowLongPress
							// flag to block
							// everything
							final View currentScreen = getChildAt(this.currentScreen);
							if (currentScreen != null) {
								currentScreen.cancelLongPress();
							}
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d("Workspace","UP, mTouchState:"+touchState);
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000 /* px/s */);
				int velocityX =(int)velocityTracker.getXVelocity();

				final int scrollX = getScrollX();
				final int screenWidth = getWidth();
				// Rounds to the nearest page. For example, scrollX 200 with width 360 gives
				// (200+180)/360 = 1.
				final int whichScreen = (scrollX + (screenWidth / 2)) / screenWidth;
				float scrolledPos = (float) scrollX / screenWidth;
				
				
				Log.d("Workspace","scrollX:"+scrollX+",screenWidth:"+screenWidth+",whichScreen:"+whichScreen+",scrolledPos:"+scrolledPos);

				// A positive velocity means the finger moved right, which goes to an earlier
				// screen. The result is held to at most one page from currentScreen.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					// Fling hard enough to move left.
					Log.d("Workspace","velocityX > SNAP_VELOCITY");
					// Don't fling across more than one screen at a time.
					final int bound = scrolledPos < whichScreen ? currentScreen - 1 : currentScreen;
					snapToScreen(Math.min(whichScreen, bound), velocityX, true);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					// Fling hard enough to move right
					Log.d("Workspace","velocityX < -SNAP_VELOCITY");
                     // Don't fling across more than one screen at a time.
					final int bound = scrolledPos > whichScreen ? currentScreen + 1 : currentScreen;
					Log.d("Workspace","bound:"+bound+",velocityX:"+velocityX);

					snapToScreen(Math.max(whichScreen, bound), velocityX, true);
				} else {
					Log.d("Workspace","whichScreen 0 true");
					// A hard fling past the last page leaves the update tips
					if(currentScreen==(getChildCount()-1) && velocityX<0 && velocityX<-SNAP_VELOCITY){
						activity.goToLoading();
					}else{
						snapToScreen(whichScreen, 0, true);
					}
				}

				if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
			} else {
				allowLongPress = false;
				if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
			}
			touchState = TOUCH_STATE_REST;
		// There is no break after the UP case, so UP also runs the CANCEL reset.
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Every scroll but the drag's own easing, including system scrolls, resets the drag
        // target, so the easing never pulls back to an old position.
        targetX = x;
        lastFrameTime = System.nanoTime() / NANOTIME_DIV;
    }
}
