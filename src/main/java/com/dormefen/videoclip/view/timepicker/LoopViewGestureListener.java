/*
 * Forwards fling gestures from a GestureDetector to a WheelView as vertical scrolls.
 */
package com.dormefen.videoclip.view.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity is passed on, and the horizontal velocity is dropped.
        this.loopView.scrollBy(velocityY);
        return true;
    }
}
