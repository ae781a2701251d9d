package com.dormefen.videoclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormefen.videoclip.player.VideoPlayer2;

/**
 * Strip under the trim player: a surface with two handles on top that mark the clip. Positions
 * are pixels from 0 to the strip width (max), reported through IMoveCallBack on every move. While
 * the clip plays, a marker follows the player and stops it at the right handle.
 */
public class ClipVideoPreview extends FrameLayout {
    private static final int HANDLE_COLOR = Color.parseColor("#F39142");
    private SurfaceView surfaceView;
    private Paint handlePaint;
    private Paint shadePaint;
    private Paint markerPaint;
    private int handleWidth;
    private int leftLimit;
    private int rightLimit;
    private int max;
    /**
     * Marker position in pixels, or -1 while hidden.
     */
    private int marker = -1;
    /**
     * Video length in ms; it sets the shortest clip, one second, in pixels.
     */
    private long videoLong;
    /**
     * The handle being dragged: 0 left, 1 right.
     */
    private int dragging;
    private IMoveCallBack mIMoveCallBack;
    private Runnable moveRunnable;

    public ClipVideoPreview(Context context) {
        this(context, null);
    }

    public ClipVideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handleWidth = (int) (12 * getResources().getDisplayMetrics().density);
        handlePaint = new Paint();
        handlePaint.setColor(HANDLE_COLOR);
        shadePaint = new Paint();
        shadePaint.setColor(Color.parseColor("#99000000"));
        markerPaint = new Paint();
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(handleWidth / 4);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setVideoLong(long videoLong) {
        this.videoLong = videoLong;
    }

    public int getRightLimit() {
        return rightLimit;
    }

    public void setmIMoveCallBack(IMoveCallBack iMoveCallBack) {
        this.mIMoveCallBack = iMoveCallBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        max = w;
        reset();
    }

    /**
     * Puts the handles back at both ends, which selects the whole video, and hides the marker.
     */
    public void reset() {
        leftLimit = 0;
        rightLimit = max;
        marker = -1;
        invalidate();
    }

    /**
     * Shows the marker again at the left handle, where playing the clip starts.
     */
    public void reStart() {
        marker = leftLimit;
        invalidate();
    }

    /**
     * Moves the marker with the player's position every 50 ms. Once it reaches the right handle
     * the player pauses and startButton shows again.
     */
    public void startMoveAnim(final long duration, final VideoPlayer2 player, final ImageView startButton) {
        cancelMoveAnim();
        moveRunnable = new Runnable() {
            @Override
            public void run() {
                if (player.getMediaPlayer() == null || duration <= 0 || max <= 0) {
                    return;
                }
                marker = (int) (player.getMediaPlayer().getCurrentPosition() * max / duration);
                invalidate();
                if (marker >= rightLimit) {
                    player.getMediaPlayer().pause();
                    startButton.setVisibility(VISIBLE);
                } else {
                    postDelayed(this, 50);
                }
            }
        };
        post(moveRunnable);
    }

    public void cancelMoveAnim() {
        if (moveRunnable != null) {
            removeCallbacks(moveRunnable);
            moveRunnable = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - leftLimit) <= Math.abs(x - rightLimit) ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int minGap = videoLong > 1000 ? (int) (max * 1000 / videoLong) : 0;
                if (dragging == 0) {
                    leftLimit = Math.max(0, Math.min(x, rightLimit - minGap));
                } else {
                    rightLimit = Math.min(max, Math.max(x, leftLimit + minGap));
                }
                invalidate();
                if (mIMoveCallBack != null) {
                    mIMoveCallBack.computValue(leftLimit, rightLimit, max);
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, 0, leftLimit, h, shadePaint);
        canvas.drawRect(rightLimit, 0, max, h, shadePaint);
        canvas.drawRect(leftLimit, 0, Math.min(leftLimit + handleWidth, max), h, handlePaint);
        canvas.drawRect(Math.max(rightLimit - handleWidth, 0), 0, rightLimit, h, handlePaint);
        if (marker >= 0) {
            canvas.drawLine(marker, 0, marker, h, markerPaint);
        }
    }

    public interface IMoveCallBack {
        void computValue(int left, int right, int max);
    }
}
