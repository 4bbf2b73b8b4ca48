// Stand-in for grabner's CircleProgressView (not served by any registry): only the members this app calls. A View
// that draws a filled circle inside a rim ring, a bar arc from 12 o'clock for value/maxValue, optional contour
// lines and (if textSize > 0) the value as text. setValue jumps to the value (no animation) and tells the
// progress listener. In seek mode a touch sets the value from its angle.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every setter except setSeekModeEnabled and setOnProgressChangedListener stores its field and
 * calls invalidate, and onDraw reads the fields afresh on each pass, so a change shows on the next
 * frame. setValue clamps into 0..maxValue before storing and then calls the listener at once with
 * the clamped value, even when the value did not change. In seek mode this happens on every down,
 * move and up event.
 */
public class CircleProgressView extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private static final int CONTOUR_COLOR = 0xAA000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float maxValue = 100f;
    private float value;
    private int textSize = 40;
    private int barWidth = 40;
    private int rimWidth = 40;
    private int barColor = 0xFF009688;
    private int rimColor = 0xAA83D0C9;
    private int fillCircleColor = 0x00000000;
    private float innerContourSize = 1f;
    private float outerContourSize = 1f;
    private boolean seekModeEnabled;
    private OnProgressChangedListener onProgressChangedListener;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(maxValue, value));
        invalidate();
        if (onProgressChangedListener != null) onProgressChangedListener.onProgressChanged(this.value);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public int getFillCircleColor() {
        return fillCircleColor;
    }

    public void setFillCircleColor(int fillCircleColor) {
        this.fillCircleColor = fillCircleColor;
        invalidate();
    }

    public float getInnerContourSize() {
        return innerContourSize;
    }

    public void setInnerContourSize(float innerContourSize) {
        this.innerContourSize = innerContourSize;
        invalidate();
    }

    public float getOuterContourSize() {
        return outerContourSize;
    }

    public void setOuterContourSize(float outerContourSize) {
        this.outerContourSize = outerContourSize;
        invalidate();
    }

    public boolean isSeekModeEnabled() {
        return seekModeEnabled;
    }

    public void setSeekModeEnabled(boolean seekModeEnabled) {
        this.seekModeEnabled = seekModeEnabled;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(barWidth, rimWidth);
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float ring = outer - stroke / 2f;
        if (ring <= 0) return;
        arcBounds.set(cx - ring, cy - ring, cx + ring, cy + ring);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillCircleColor);
        canvas.drawCircle(cx, cy, outer - stroke, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rimWidth);
        paint.setColor(rimColor);
        canvas.drawCircle(cx, cy, ring, paint);

        if (maxValue > 0) {
            paint.setStrokeWidth(barWidth);
            paint.setColor(barColor);
            canvas.drawArc(arcBounds, -90f, 360f * value / maxValue, false, paint);
        }

        paint.setColor(CONTOUR_COLOR);
        if (outerContourSize > 0) {
            paint.setStrokeWidth(outerContourSize);
            canvas.drawCircle(cx, cy, outer - outerContourSize / 2f, paint);
        }
        if (innerContourSize > 0) {
            paint.setStrokeWidth(innerContourSize);
            canvas.drawCircle(cx, cy, outer - stroke + innerContourSize / 2f, paint);
        }

        if (textSize > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(barColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(Math.round(value)), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekModeEnabled) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            double fromTop = (degrees + 90 + 360) % 360;
            setValue((float) (fromTop / 360 * maxValue));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
