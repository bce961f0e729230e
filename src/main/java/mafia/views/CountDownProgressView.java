/*
 * Countdown widget driven by one Runnable on a Handler. start sets the end time and posts the
 * tick. Each tick redraws and reposts itself until the end time passes, then hides the view and
 * calls onFinish. onDraw derives both the arc and the seconds from the same remaining time, so the
 * display refreshes at least once per tick.
 */
package mafia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over the given time with the seconds left in the middle. When the time is
 * up it hides itself and tells its listener.
 */
public class CountDownProgressView extends View {

    public interface ProgressListener {
        void onFinish();
    }

    /**
     * Bound to the looper of the thread that creates the view, so ticks run on that thread.
     */
    private final Handler handler = new Handler();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private long endTime;
    private long duration;
    private ProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.uptimeMillis();
            invalidate();
            if (left > 0) {
                // Waits at most one second, or less so the last tick lands on the end: 3500 ms
                // left gives waits of 1000, 1000, 1000 and 500.
                handler.postDelayed(this, Math.min(left, 1000));
            } else {
                // Reached once per start, when the remaining time is zero or less; start(0)
                // finishes on the first tick.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0xFF3A7BFF);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
    }

    public void start(long millis) {
        // Drops a pending tick so a restart does not leave two tick chains running.
        handler.removeCallbacks(tick);
        duration = millis;
        // uptimeMillis is used so changes to the wall clock do not move the end; it also does not
        // advance in deep sleep.
        endTime = SystemClock.uptimeMillis() + millis;
        handler.post(tick);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before start, endTime is 0, so left is 0 and the ring is empty.
        long left = Math.max(0, endTime - SystemClock.uptimeMillis());
        // Inset by the full stroke width so the stroke, drawn centred on the oval, is not clipped
        // at the edges.
        float inset = ringPaint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top, and sweeps in proportion to the time left: half the time
        // left gives 180 degrees. A duration of 0 draws no arc instead of dividing by zero.
        canvas.drawArc(ring, -90, duration == 0 ? 0 : 360f * left / duration, false, ringPaint);
        // Seconds are rounded up: 1500 ms shows 2s, 1 ms shows 1s and 0 shows 0s. Adding a third
        // of the text size to the centre places the baseline so the digits sit roughly centred.
        canvas.drawText((left + 999) / 1000 + "s", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
