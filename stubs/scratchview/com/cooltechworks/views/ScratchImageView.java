/*
 * Stand-in for com.cooltechworks.views.ScratchImageView (com.cooltechworks:scratchview,
 * not served by any reachable registry): a small replacement with only the members this
 * app calls.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An image under a grey cover that the user scratches away with a finger. */
public class ScratchImageView extends ImageView {

    /** Told how much of the cover is gone, and once when enough of it is. */
    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    /**
     * The cover here is a 10 by 10 grid of cells, so the reported percent moves in steps of 0.01
     * and a touch clears whole cells within the brush radius, unlike the library, which erases
     * along the finger's path on a bitmap and counts its transparent pixels.
     */
    private static final int GRID = 10;
    private static final float BRUSH_FRACTION = 0.1f;
    private static final float REVEAL_THRESHOLD = 0.5f;

    private final boolean[][] scratched = new boolean[GRID][GRID];
    private final Paint coverPaint = new Paint();
    private int scratchedCount;
    private boolean revealed;
    private IRevealListener listener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverPaint.setColor(Color.GRAY);
        coverPaint.setStyle(Paint.Style.FILL);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int w = getWidth();
        int h = getHeight();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && w > 0 && h > 0) {
            scratchAt(event.getX(), event.getY(), w, h);
        }
        return true;
    }

    private void scratchAt(float x, float y, int w, int h) {
        float cellW = (float) w / GRID;
        float cellH = (float) h / GRID;
        // at least the touched cell: its centre is within half a cell diagonal
        float radius = Math.max(BRUSH_FRACTION * Math.max(w, h), 0.75f * Math.max(cellW, cellH));
        int before = scratchedCount;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                if (scratched[row][col]) {
                    continue;
                }
                float dx = (col + 0.5f) * cellW - x;
                float dy = (row + 0.5f) * cellH - y;
                if (dx * dx + dy * dy <= radius * radius) {
                    scratched[row][col] = true;
                    scratchedCount++;
                }
            }
        }
        if (scratchedCount == before) {
            return;
        }
        invalidate();
        float percent = (float) scratchedCount / (GRID * GRID);
        if (listener != null) {
            listener.onRevealPercentChangedListener(this, percent);
        }
        if (!revealed && percent >= REVEAL_THRESHOLD) {
            revealed = true;
            if (listener != null) {
                listener.onRevealed(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = (float) getWidth() / GRID;
        float cellH = (float) getHeight() / GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                if (!scratched[row][col]) {
                    canvas.drawRect(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH, coverPaint);
                }
            }
        }
    }
}
