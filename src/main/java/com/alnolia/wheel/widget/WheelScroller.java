package com.alnolia.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling class
 */
public class WheelScroller {


	/**
	 * Scrolling listener
	 */
	public interface ScrollingListener {
		/**
		 * Scrolling callback called when scrolling is performed.
		 * @param delta the scrolling delta
		 */
		void onScroll(int delta);
		/**
		 * Starting callback called when scrolling is started
		 */
		void onStarted();
		/**
		 * Finishing callback called after justifying
		 */
		void onFinished();
		/**
		 * Justifying callback called to justify a view when scrolling is ended
		 */
        void onJustify();
	}

	/** Minimum delta for scrolling */
	public static final int MIN_DELTA_FOR_SCROLLING = 1;

	/** Scrolling duration */
	private static final int DEFAULT_SCROLLING_DURATION = 400;
	
	/**
	 * These ids are Handler what values. ScrollHandler tests what == 0 directly, so MESSAGE_SCROLL
	 * must stay 0.
	 */
	private final int MESSAGE_SCROLL = 0; 
	private final int MESSAGE_JUSTIFY = MESSAGE_SCROLL + 1;
	
	/** Scrolling listener */
	ScrollingListener listener;
	
	/** Context */
	private Context context;
	
	/** Scrolling handler */
    Handler animationHandler;
	
	/** Scrolling helpers */
	Scroller scroller;
    /**
     * Scroller Y seen on the previous frame. It is reset to 0 before each fling or startScroll,
     * because both start at Y 0.
     */
    int lastScrollOffset;
	private float lastTouchY;
	private GestureDetector gestureDetector; 
    
	/** Scrolling flag */
	private boolean isScrolling;
	
    /** Gesture listener */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);

	/**
	 * Constructor
	 * @param context the current context
	 * @param listener the scrolling listener
	 */
	public WheelScroller(Context context, ScrollingListener listener) {
		// The no-argument Handler binds to the constructing thread's Looper, so this must be built
		// on a thread that has one, such as the UI thread.
		animationHandler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
				
		this.scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}
	
    /**
     * Clears pending messages and sends the given one
     *
     * @param msg the message to send
     */
    /* package */void scheduleMessage(int msg) {
        // Pending messages are removed first so only one animation loop runs at a time.
        clearMessages();
        animationHandler.sendEmptyMessage(msg);
    }
	
	/**
	 * Clears messages via {@link #animationHandler}
	 */
	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}
	
	/**
	 * Any scroll that onJustify starts is rescheduled under MESSAGE_JUSTIFY. When that scroll
	 * ends, the handler reports finish instead of justifying again.
	 */
	final void justify() {
        // justify view
        listener.onJustify();

        scheduleMessage(MESSAGE_JUSTIFY);
	}
	

	
	/**
	 * Starts scrolling
	 */
	private void startScrolling() {
		// onStarted fires once, until notifyScrollFinished clears the flag.
		if (!isScrolling) {
			isScrolling = true;
			listener.onStarted();
		}
	}

	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * Scrolls the wheel
	 * @param delta the scrolling value
	 */
	public void startScroll(int delta, int time) {
		// Any running animation is cut off. A time of 0 selects the 400 ms default.
		scroller.forceFinished(true);
        lastScrollOffset = 0;
		scroller.startScroll(0, 0, 0, delta, time != 0 ? time : DEFAULT_SCROLLING_DURATION);

		scheduleMessage(MESSAGE_SCROLL);

		startScrolling();
        
	}
	
	/**
	 * Sets the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		// The new Scroller does not continue a running animation. That animation is stopped first.
		scroller.forceFinished(true);
		scroller = new Scroller(this.context, interpolator);
	}
	
    /**
     * Handles touch events
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // A touch stops the animation and any pending messages, so the finger takes over.
        case MotionEvent.ACTION_DOWN:
        	lastTouchY = event.getY();
        	scroller.forceFinished(true);
        	clearMessages();
        	break;
        	
        case MotionEvent.ACTION_MOVE:
        	// perform scrolling
        	int distanceY = (int) (event.getY() - lastTouchY);
            if (distanceY != 0) {
            	startScrolling();
                listener.onScroll(distanceY);
                lastTouchY = event.getY();
            }
            break;
        }
        
        // Every event goes to the detector. On ACTION_UP without a fling, justify runs at once.
        // After a fling, justify follows when the scroll ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
        	justify();
        }

        return true;
    }

    /**
     * Notifies listener that scrolling is finished
     */
    /* package */void notifyScrollFinished() {
        // onFinished fires once per started scroll.
        if (isScrolling) {
            listener.onFinished();
            isScrolling = false;
        }
    }
    
}
