package com.dormefen.videoclip.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel of the items of a WheelAdapter, seven in view, the middle one being the selected
 * one. Dragging scrolls it, a fling keeps it turning and slows down, and on rest it snaps to the
 * nearest item and reports it to its OnItemSelectedListener. Cyclic wheels wrap around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private WheelAdapter adapter;
    private boolean isLoop;
    private GestureDetector gestureDetector;
    private OnItemSelectedListener onItemSelectedListener;
    private Paint outerPaint;
    private Paint centerPaint;
    private Paint linePaint;
    private float itemHeight;
    /**
     * Pixels scrolled away from the selected item; positive moves toward later items.
     */
    private float totalScrollY;
    private int selectedItem;
    private float lastY;
    private float velocity;
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each 16 ms frame moves by the velocity (px/s) and keeps 92% of it.
            totalScrollY -= velocity * 0.016f;
            velocity *= 0.92f;
            clampScroll();
            invalidate();
            if (Math.abs(velocity) < 100) {
                snap();
            } else {
                postDelayed(this, 16);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        outerPaint.setTextSize(16 * scaledDensity);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        centerPaint.setTextSize(18 * scaledDensity);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        itemHeight = 18 * scaledDensity * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        selectedItem = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    /**
     * Starts a fling; velocityY is in px/s, positive when the finger moves down.
     */
    public void scrollBy(float velocityY) {
        removeCallbacks(flingRunnable);
        velocity = velocityY;
        post(flingRunnable);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Index of the item offset items away from the selected one, or -1 past the ends of a
     * non-cyclic wheel.
     */
    private int indexAt(int offset) {
        int index = selectedItem + offset;
        if (isLoop) {
            index %= count();
            return index < 0 ? index + count() : index;
        }
        return index < 0 || index >= count() ? -1 : index;
    }

    private void clampScroll() {
        if (!isLoop) {
            totalScrollY = Math.max(-selectedItem * itemHeight, Math.min(totalScrollY, (count() - 1 - selectedItem) * itemHeight));
        }
    }

    /**
     * Makes the item nearest the middle the selected one and reports it.
     */
    private void snap() {
        int index = indexAt(Math.round(totalScrollY / itemHeight));
        if (index >= 0) {
            selectedItem = index;
        }
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    private String getContentText(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count() == 0) {
            return;
        }
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float itemOffset = totalScrollY - change * itemHeight;
        float centerY = getHeight() / 2f;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = indexAt(change + k);
            if (index < 0) {
                continue;
            }
            float y = centerY + k * itemHeight - itemOffset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            canvas.drawText(getContentText(adapter.getItem(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is handed to scrollBy by the gesture listener and ends on its own.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(flingRunnable);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                clampScroll();
                invalidate();
                break;
            default:
                snap();
                break;
        }
        return true;
    }
}
