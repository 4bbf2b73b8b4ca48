// Stand-in for zhpan's IndicatorView (not served by any registry): only the members this app calls. A View that draws
// one dot per page, centred, the current page's dot in the checked colour. Slide mode and indicator style are kept
// but every style draws as circles.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF666666;
    private float sliderWidth;
    private float sliderHeight;
    private int slideMode;
    private int indicatorStyle;
    private int pageSize;
    private int currentPage;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sliderWidth = 8 * context.getResources().getDisplayMetrics().density;
        sliderHeight = sliderWidth;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
        return this;
    }

    public IndicatorView setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        return this;
    }

    /**
     * Slide mode is stored but never read in this stub, so the checked dot jumps once the offset
     * passes half a page, while zhpan's view in its smooth mode moves the slider along with the
     * scroll offset.
     */
    public IndicatorView setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        return this;
    }

    /**
     * The style is stored but never read: every style draws as circles in this stub, while zhpan's
     * view draws its dash and round-rectangle styles as such.
     */
    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public IndicatorView setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = positionOffset >= 0.5f ? position + 1 : position;
        if (pageSize > 0) currentPage = Math.min(currentPage, pageSize - 1);
        invalidate();
    }

    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    /** Dots are sliderWidth apart. */
    private float contentWidth() {
        return pageSize <= 0 ? 0 : pageSize * sliderWidth + (pageSize - 1) * sliderWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) Math.ceil(sliderHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(sliderWidth, sliderHeight) / 2f;
        float left = (getWidth() - contentWidth()) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentPage ? checkedColor : normalColor);
            canvas.drawCircle(left + sliderWidth / 2f + i * 2 * sliderWidth, cy, radius, paint);
        }
    }
}
