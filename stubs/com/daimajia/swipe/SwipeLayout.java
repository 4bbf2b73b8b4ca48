// Stand-in for daimajia AndroidSwipeLayout's SwipeLayout (not served by any registry): only the members this app
// calls. A FrameLayout whose last child is the surface; a horizontal drag slides the surface aside to show the
// bottom view of the left or right edge (addDrag, or else the first child on the right edge). Released past
// half the bottom view's width it opens, otherwise it closes; there is no animation.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    /** LayDown: the bottom view stays put under the surface. PullOut: it slides in with the surface. */
    public enum ShowMode { LayDown, PullOut }

    /** Only Left and Right are draggable in this stand-in. */
    public enum DragEdge { Left, Top, Right, Bottom }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    /** Horizontal shift of the surface: negative shows the right edge's view, positive the left's. */
    private float offset;
    private Status status = Status.Close;
    /** Open was asked for (or reached): kept so a layout pass before the views have a size can open it later. */
    private boolean openRequested;
    private float downX, downY, downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true, true);
    }

    /** Opens the right edge's view if there is one, else the left's. smooth is ignored (no animation). */
    public void open(boolean smooth, boolean notify) {
        openRequested = true;
        View right = bottomView(DragEdge.Right);
        View left = bottomView(DragEdge.Left);
        if (right != null) setOffset(-right.getWidth(), notify);
        else if (left != null) setOffset(left.getWidth(), notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        openRequested = false;
        setOffset(0, notify);
    }

    /** The explicit bottom view of the edge; without any addDrag, the first child serves the right edge. */
    private View bottomView(DragEdge edge) {
        if (!dragEdges.isEmpty()) return dragEdges.get(edge);
        return edge == DragEdge.Right && getChildCount() > 1 ? getChildAt(0) : null;
    }

    private void setOffset(float value, boolean notify) {
        Status old = status;
        offset = value;
        View right = bottomView(DragEdge.Right);
        View left = bottomView(DragEdge.Left);
        View open = offset < 0 ? right : offset > 0 ? left : null;
        status = open == null ? Status.Close : Math.abs(offset) >= open.getWidth() ? Status.Open : Status.Middle;
        applyOffset();
        if (!notify || old == status) return;
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (old == Status.Close) l.onStartOpen(this);
            if (status == Status.Open) l.onOpen(this);
            else if (status == Status.Close) l.onClose(this);
        }
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        View right = bottomView(DragEdge.Right);
        View left = bottomView(DragEdge.Left);
        if (right != null) right.setTranslationX(showMode == ShowMode.PullOut ? offset + right.getWidth() : 0);
        if (left != null) left.setTranslationX(showMode == ShowMode.PullOut ? offset - left.getWidth() : 0);
        if (right != null) right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (left != null) left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    /** Bottom views sit against their edge, under the surface. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        View right = bottomView(DragEdge.Right);
        View left = bottomView(DragEdge.Left);
        if (right != null) {
            right.layout(width - right.getMeasuredWidth(), right.getTop(), width, right.getBottom());
        }
        if (left != null) {
            left.layout(0, left.getTop(), left.getMeasuredWidth(), left.getBottom());
        }
        if (openRequested && status != Status.Open) open(false, false);
        else applyOffset();
    }

    private float clamp(float value) {
        View right = rightSwipeEnabled ? bottomView(DragEdge.Right) : null;
        View left = leftSwipeEnabled ? bottomView(DragEdge.Left) : null;
        float min = right != null ? -right.getWidth() : 0;
        float max = left != null ? left.getWidth() : 0;
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Drags move the surface; anything else (taps, long presses) goes to the View's own handling. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfSideways(ev);
            if (dragging) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!dragging) {
            super.onTouchEvent(ev);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            setOffset(clamp(downOffset + ev.getX() - downX), true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            View shown = offset < 0 ? bottomView(DragEdge.Right) : offset > 0 ? bottomView(DragEdge.Left) : null;
            openRequested = shown != null && Math.abs(offset) > shown.getWidth() / 2f;
            if (openRequested) {
                setOffset(offset < 0 ? -shown.getWidth() : shown.getWidth(), true);
            } else {
                setOffset(0, true);
            }
        }
        return true;
    }

    private void startDragIfSideways(MotionEvent ev) {
        if (dragging) return;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && clamp(downOffset + dx) != downOffset) {
            dragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
