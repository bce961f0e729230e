/*
 * The ruler's state is a fractional step index, position, where a step is one scale line and a
 * section is scalesPerSection steps. setValues fixes the labels, the steps per section and the
 * lowest selectable step. Touch handling turns horizontal drag distance into steps through
 * stepWidth and clamps the result to the selectable range. onDraw lays out every visible step
 * relative to position around the centre mark. reportedStep remembers the last step sent to the
 * listener, so moves report only changes and a cancel can return there.
 */
package mafia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler with one label per section and scale lines between them. The user drags it
 * under the centre mark; it snaps to scale steps, reports each new step while moving and the step
 * where it stops on touch-up.
 */
public class RulerView extends View {

    public static class Position {
        /**
         * Step s maps to sectionIndex s / scalesPerSection and scaleIndex s % scalesPerSection;
         * with 10 scales per section, step 23 is section 2, scale 3.
         */
        public int sectionIndex;
        public int scaleIndex;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Position item, boolean stop);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] labels = new String[0];
    private int scalesPerSection = 1;
    private int itemCountOneSide = 2;
    // Steps count scale lines from the first label; the ruler starts at minStep.
    private int minStep;
    /**
     * Fractional while dragging; a whole step once a touch ends or a value is set.
     */
    private float position;
    /**
     * Last step reported to the listener or set by the caller; a cancelled drag returns here.
     */
    private int reportedStep;
    /**
     * X and position at ACTION_DOWN. Each move is measured from these rather than from the
     * previous event, so rounding errors do not add up.
     */
    private float downX;
    private float downPosition;
    private OnItemSelectedListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        markPaint.setColor(0xFFFF6600);
        markPaint.setStrokeWidth(2 * density);
    }

    /** The number of sections visible on each side of the centre mark. */
    public void setItemCountOneSide(int count) {
        // Values below 1 become 1, which also keeps stepWidth from dividing by zero.
        itemCountOneSide = Math.max(count, 1);
        invalidate();
    }

    public void setValues(String[] labels, int scalesPerSection, int startPos) {
        this.labels = labels;
        // At least 1 step per section, which the division and modulo on steps rely on.
        this.scalesPerSection = Math.max(scalesPerSection, 1);
        // startPos is both the lowest selectable step and the first selection.
        minStep = startPos;
        // maxStep is never below minStep, so this selects startPos itself.
        position = reportedStep = clamp(startPos);
        invalidate();
    }

    public void setValues(String[] labels, int scalesPerSection, int startPos, Position selected) {
        setValues(labels, scalesPerSection, startPos);
        // Runs after setValues so the selection is clamped against the new bounds.
        selectPosition(selected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setScaleLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Moves the selection without reporting it. */
    public void selectPosition(Position item) {
        // Turns the Position back into a step, section * scalesPerSection + scale, and clamps it
        // into the selectable range.
        position = reportedStep = clamp(item.sectionIndex * scalesPerSection + item.scaleIndex);
        invalidate();
    }

    private int clamp(float step) {
        // Clamps into minStep..maxStep, then rounds to the nearest whole step.
        return Math.round(Math.max(minStep, Math.min(maxStep(), step)));
    }

    private int maxStep() {
        // The step of the last label, never below minStep, so the range is never empty, even with
        // no labels.
        return Math.max(minStep, (labels.length - 1) * scalesPerSection);
    }

    private float stepWidth() {
        // Splits the width so itemCountOneSide sections fit on each side of the centre: a width of
        // 800, 2 per side and 10 scales give 20 px per step. The 1 px floor keeps a zero width
        // before layout from giving a width of 0.
        return Math.max(1f, getWidth() / (2f * itemCountOneSide * scalesPerSection));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = position;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging to the left brings higher steps under the mark.
                position = Math.max(minStep, Math.min(maxStep(), downPosition + (downX - event.getX()) / stepWidth()));
                // Nearest step; during a move the listener hears only when this changes.
                int step = Math.round(position);
                boolean stop = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (stop) {
                    // Touch-up snaps to the whole step, which is always reported with stop true,
                    // even when it is unchanged.
                    position = step;
                }
                if (stop || step != reportedStep) {
                    reportedStep = step;
                    if (listener != null) {
                        Position item = new Position();
                        item.sectionIndex = step / scalesPerSection;
                        item.scaleIndex = step % scalesPerSection;
                        listener.onItemSelected(item, stop);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel restores the last reported step and tells the listener nothing.
                position = reportedStep;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        float w = stepWidth();
        // Visible steps span cx / w on either side of position: position 23 with cx 400 and w 20
        // draws steps 3 to 43, cut to 0 and to the last label's step. Steps below minStep are
        // drawn but cannot be selected.
        int first = Math.max(0, (int) Math.floor(position - cx / w));
        int last = Math.min((labels.length - 1) * scalesPerSection, (int) Math.ceil(position + cx / w));
        for (int s = first; s <= last; s++) {
            float x = cx + (s - position) * w;
            boolean section = s % scalesPerSection == 0;
            // Section lines reach half the height and carry their label below; other scale lines
            // reach 30%.
            canvas.drawLine(x, 0, x, h * (section ? 0.5f : 0.3f), linePaint);
            if (section) {
                canvas.drawText(labels[s / scalesPerSection], x, h * 0.5f + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        // Drawn last so the centre mark stays on top of the lines.
        canvas.drawLine(cx, 0, cx, h * 0.6f, markPaint);
    }
}
