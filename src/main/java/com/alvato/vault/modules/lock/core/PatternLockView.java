/*
 * Keeps the pattern being drawn on a 3x3 board as an ordered list plus a 3x3 lookup of drawn
 * cells, and turns touch points into cells. onSizeChanged splits the padded area into three
 * squares each way; getRowHit and getColumnHit test a point against the middle part of those
 * squares, and selectCell adds the hit cell plus any cell jumped over. onTouchEvent hands each
 * gesture step to a subclass hook, and the listener receives copies of the list. A clear runs at
 * once or is posted, and one shared Runnable lets a newer clear, a new touch or detaching cancel a
 * pending one.
 */
package com.alvato.vault.modules.lock.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern board: keeps the drawn cells, hit-tests touches and reports the drawing to a
 * PatternListener. Subclasses handle the touch steps and do the drawing.
 */
public abstract class PatternLockView extends View {

    /**
     * One cell of the board; the nine instances are shared, so cells compare by identity.
     */
    public static final class Dot {
        /**
         * Built once in the static block; of() hands out these instances, so an index outside 0 to
         * 2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Dot[][] CELLS = new Dot[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Dot(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Dot of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternEnd();

        void onCellAdded(List<Dot> pattern);

        void onPatternVerify(List<Dot> pattern);
    }

    /**
     * Only the middle 60% of a square counts as a hit, so diagonal moves can pass between cells.
     */
    private static final float HIT_FACTOR = 0.6f;

    /**
     * Cells in drawing order; a cell goes in at most once, so nine fits the whole board.
     */
    private final ArrayList<Dot> pattern = new ArrayList<>(9);
    /**
     * Mirrors pattern for a quick already-drawn check; clearPattern resets both together.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    /**
     * One instance, so removeCallbacks can find and cancel a clear posted earlier.
     */
    private final Runnable clearRunnable = this::clearPattern;

    private PatternListener listener;
    private int displayMode = 0;
    private boolean inputEnabled = true;
    private boolean stealthMode = false;
    private boolean tactileFeedback = false;
    private boolean longPressed = false;
    private boolean patternProgress = false;
    private long animationDuration = 300L;
    /**
     * Set in onSizeChanged; while both are 0, every hit area has zero size and getCellAt returns
     * null.
     */
    private float squareWidth;
    private float squareHeight;

    public PatternLockView(Context context) {
        super(context);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean onTouchDown(MotionEvent event);

    protected abstract boolean onTouchUp(MotionEvent event);

    protected abstract boolean onTouchMove(MotionEvent event);

    protected abstract boolean onTouchCancel(MotionEvent event);

    public PatternListener getListener() {
        return listener;
    }

    public void setListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedback(boolean tactileFeedback) {
        this.tactileFeedback = tactileFeedback;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * 0 draws the pattern as entered, 1 as wrong, 2 keeps the line to the last touch point.
     */
    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public boolean isStealthMode() {
        return stealthMode;
    }

    public void setStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    public void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }

    public boolean isPatternProgress() {
        return patternProgress;
    }

    public void setPatternProgress(boolean patternProgress) {
        this.patternProgress = patternProgress;
    }

    /**
     * The delay clearWithDelay waits before clearing.
     */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * The live list, not a copy; the listener gets copies instead.
     */
    public List<Dot> getPattern() {
        return pattern;
    }

    public boolean[][] getPatternDrawLookup() {
        return patternDrawLookup;
    }

    public float getSquareWidth() {
        return squareWidth;
    }

    public float getSquareHeight() {
        return squareHeight;
    }

    public void clearPattern() {
        pattern.clear();
        resetPatternDrawLookup();
        displayMode = 0;
        invalidate();
    }

    /**
     * The pending clear is removed first, so only the latest delay counts: asking for 1000 ms and
     * then 200 ms clears once, after 200 ms.
     */
    public void clearPattern(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void scheduleClearPattern(int delayMillis) {
        clearPattern((long) delayMillis);
    }

    public void clearWithDelay() {
        clearPattern(animationDuration);
    }

    protected void resetPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
    }

    /**
     * With paddingLeft 10 and squareWidth 100, column 2 centres at 10 + 200 + 50 = 260.
     */
    protected float getColumnCenterX(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    protected float getRowCenterY(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /**
     * The cell whose hit area holds the point, or null.
     */
    protected Dot getCellAt(float x, float y) {
        // Row and column are tested separately; a miss on either gives null.
        int row = getRowHit(y);
        if (row < 0) {
            return null;
        }
        int column = getColumnHit(x);
        if (column < 0) {
            return null;
        }
        return Dot.of(row, column);
    }

    /**
     * Adds the cell under the point unless it is already drawn. A jump over a cell in a straight
     * line or across the diagonal adds the skipped cell first. Returns the added cell, or null.
     */
    protected Dot selectCell(float x, float y) {
        Dot cell = getCellAt(x, y);
        // Returns null for an already drawn cell, so moves across it add nothing and the pattern
        // never repeats a cell.
        if (cell == null || patternDrawLookup[cell.row][cell.column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            int fillInRow = last.row;
            int fillInColumn = last.column;
            // A jump of two rows fills in the middle row unless the column changes by one (a
            // knight move); columns work the same way. From (0,0): a move to (2,2) fills (1,1), a
            // move to (0,2) fills (0,1), and a move to (2,1) fills nothing.
            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                fillInRow = last.row + (dRow > 0 ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                fillInColumn = last.column + (dColumn > 0 ? 1 : -1);
            }
            // A skipped cell that is already drawn is crossed without being added again.
            if ((fillInRow != last.row || fillInColumn != last.column)
                    && !patternDrawLookup[fillInRow][fillInColumn]) {
                addCell(Dot.of(fillInRow, fillInColumn));
            }
        }
        addCell(cell);
        // Vibrates once per call, even when a skipped cell was added as well, and only when
        // tactile feedback is on.
        vibrate(false);
        return cell;
    }

    /**
     * force vibrates even when tactile feedback is off.
     */
    protected void vibrate(boolean force) {
        if (force || tactileFeedback) {
            // The flags ask the view to vibrate even where the view's or the system's haptic
            // setting is off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    protected void notifyPatternStart() {
        if (listener != null) {
            listener.onPatternStart();
        }
    }

    protected void notifyPatternEnd() {
        if (listener != null) {
            listener.onPatternEnd();
        }
    }

    protected void notifyPatternVerify() {
        if (listener != null) {
            // A copy, so a later clearPattern does not empty the list the listener was given.
            listener.onPatternVerify(new ArrayList<>(pattern));
        }
    }

    private void addCell(Dot cell) {
        // Lookup and list change together, keeping selectCell's duplicate check in step with the
        // pattern.
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onCellAdded(new ArrayList<>(pattern));
        }
    }

    /**
     * With squareHeight 100 and no top padding, the hit size is 60 and the offset 20, so the rows
     * hit at [20,80), [120,180) and [220,280); y = 90 falls between rows and gives -1.
     */
    private int getRowHit(float y) {
        float hitSize = squareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y < hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = squareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x < hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Kept square: a 1080 x 900 space measures 900 x 900.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell square is a third of the padded size; with width 900 and padding 30 on each
        // side, squareWidth is 280.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Otherwise a clear that is still posted would run after the view has left the window.
        removeCallbacks(clearRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down event means this view does not get the rest of that gesture.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        // Masked actions drop the pointer index, so extra fingers (ACTION_POINTER_DOWN / UP) fall
        // to the default case and are ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drawing cancels a clear still waiting for the previous one.
                removeCallbacks(clearRunnable);
                return onTouchDown(event);
            case MotionEvent.ACTION_UP:
                return onTouchUp(event);
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(event);
            case MotionEvent.ACTION_CANCEL:
                return onTouchCancel(event);
            default:
                return false;
        }
    }
}
