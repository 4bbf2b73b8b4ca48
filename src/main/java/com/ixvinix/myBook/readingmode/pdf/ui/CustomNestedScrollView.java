/*
 * NestedScrollView that passes vertical moves larger than 10 pixels, and over-scrolls at the lower
 * edge, to an OnScrollChangedCallback, and remembers whether the bottom was reached.
 * onScrollChanged and onOverScrolled share the isScrolledToBottom flag: an over-scroll clamped at
 * a positive Y sets it, and any upward scroll clears it. Both report only while the view is
 * enabled, and the callbacks fire only while it is visible. Touches with exactly two pointers are
 * never intercepted, so they stay with the child views.
 */
package com.ixvinix.myBook.readingmode.pdf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ixvinix.myBook.readingmode.pdf.listener.OnScrollChangedCallback;

public class CustomNestedScrollView extends NestedScrollView {

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private boolean isScrolledToBottom = false;
    private boolean enableScrolling = true;

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets a child keep a two-finger gesture instead of the scroll view
        // taking it over as a scroll.
        if (ev.getPointerCount() == 2) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 滑動監聽
     */
    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        
        // A smaller new Y means the content moved back up, away from the bottom, so the flag
        // clears; a downward move leaves the flag as it was.
        if (newY < oldY) {
            isScrolledToBottom = false;
        }

        if (isEnabled()) {
            // Small moves are dropped: going from Y 100 to 105 differs by 5 and is not reported,
            // while 100 to 120 differs by 20 and is.
            if ((Math.abs(newY - oldY) > 10) && this.getVisibility() == View.VISIBLE) {
                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScroll(newX, newY, oldX, oldY);
                }
            }
        }
    }

    /**
     * 滑動到底部的監聽
     */
    @Override
    protected void onOverScrolled (int scrollX, int scrollY,
                                   boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (isEnabled()) {
            // A clamped Y with a positive scrollY means the scroll hit its lower limit; at the top
            // scrollY is 0, so that over-scroll is ignored.
            if (clampedY && scrollY > 0) {
                isScrolledToBottom = true;
                // The flag is already set at this point even when the view is hidden; only the
                // callback depends on visibility.
                if (this.getVisibility() == View.VISIBLE) {
                    if (mOnScrollChangedCallback != null) {
                        mOnScrollChangedCallback.onScrollToBottom();
                    }
                }
            }
        }
    }
}
