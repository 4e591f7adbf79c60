/*
 * Builds the collapsed floating icon: a tap replaces it with the big panel, and a drag moves it.
 * Moves are written into ViewManager's shared small-window parameters and mirrored into the big
 * window's parameters, so both windows stay at one spot.
 */
package com.dalvator.thumbhelper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvator.thumbhelper.R;

public class SmallView extends MoveWithFingerLayout {
    public static int sHeight      = 0;
    public static int sWidth       = 0;
    Context           mContext     = null;

    public SmallView(Context context) {
        super(context);
        mContext = context;

        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_small,this)
                .findViewById(R.id.view_changer);

        sWidth = imageView.getMeasuredWidth();
        sHeight = imageView.getMeasuredHeight();
    }

    WindowManager.LayoutParams mLayoutParams;
    public void setParams(WindowManager.LayoutParams params) {
        mLayoutParams = params;
    }

    public class SmallViewListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // open
            openBigView();
        }
    }

    /**
     * This window is removed before the big one is added, so the two never show together.
     */
    private void openBigView() {
        ViewManager.removeSmallWindow(mContext);
        ViewManager.createBigWindow(mContext);
    }

    @Override
    protected void updateViewPosition() {
        // When setParams was never called, the stored reference falls back to the shared
        // small-window parameters.
        if (mLayoutParams == null) {
            mLayoutParams = ViewManager.mSmallViewParams;
        }
        // Same position rule as BigView: x is xNow minus xInView, so 300 and 40 give 260.
        ViewManager.mSmallViewParams.x = (int) (xNow - xInView);
        ViewManager.mSmallViewParams.y = (int) (yNow - yInView);
        ViewManager.getWindowManager(mContext).updateViewLayout(this,ViewManager.mSmallViewParams);

        if (ViewManager.mBigViewParams != null) {
            ViewManager.mBigViewParams.x = (int) (xNow - xInView);
            ViewManager.mBigViewParams.y = (int) (yNow - yInView);
        }
    }

    @Override
    protected void onClickInMoveWithFingerLayout() {

        // open
        openBigView();
    }

}
