/*
 * Tracks one touch gesture at a time. Down records where the finger is inside the view and on the
 * screen, each move refreshes the screen point and calls updateViewPosition(), and up calls
 * onClickInMoveWithFingerLayout() only if it lands on the down point. Subclasses override the two
 * empty hooks and read the protected fields to place their window.
 */
package com.dalvator.thumbhelper.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Base of the floating views: a drag calls updateViewPosition() with the finger's place, a tap
 * calls onClickInMoveWithFingerLayout(). Touches on clickable children stay with them.
 */
public class MoveWithFingerLayout extends RelativeLayout {
    /** Where the finger went down inside this view. */
    protected float xInView;
    protected float yInView;
    /** Where the finger is on the screen. */
    protected float xNow;
    protected float yNow;

    /**
     * Screen point of the last down, kept only to compare with the up point.
     */
    private float xDown;
    private float yDown;

    public MoveWithFingerLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDown = xNow = event.getRawX();
                yDown = yNow = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xNow = event.getRawX();
                yNow = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A finger that has not moved since down is a tap.
                if (xDown == event.getRawX() && yDown == event.getRawY()) {
                    onClickInMoveWithFingerLayout();
                }
                break;
        }
        // Consuming every action keeps the move and up events of the gesture coming to this view.
        return true;
    }

    protected void updateViewPosition() {
    }

    protected void onClickInMoveWithFingerLayout() {
    }
}
