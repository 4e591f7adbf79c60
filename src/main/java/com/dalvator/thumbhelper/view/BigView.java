/*
 * Builds the expanded floating panel, whose back, home and recent-apps buttons act on the whole
 * device through the accessibility service. A tap on the panel itself collapses it back to the
 * small window. Dragging moves the panel and also writes the same position into the small window's
 * stored parameters, so the two windows swap in place.
 */
package com.dalvator.thumbhelper.view;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvator.thumbhelper.R;
import com.dalvator.thumbhelper.service.FloatService;
import com.dalvator.thumbhelper.util.LogUtil;

public class BigView extends MoveWithFingerLayout {
    Context             mContext    = null;
    WindowManager.LayoutParams mLayoutParams;

    public BigView(Context context) {
        super(context);

        mContext = context;
        // The layout is inflated straight into this view, so the buttons are looked up here; one
        // listener instance serves all three and tells them apart by id.
        LayoutInflater.from(context).inflate(R.layout.view_big, this);
        Button backCmd = (Button) findViewById(R.id.back_cmd);
        Button homeCmd = (Button) findViewById(R.id.home_cmd);
        Button menuCmd = (Button) findViewById(R.id.menu_cmd);

        BigViewListener listener = new BigViewListener();
        backCmd.setOnClickListener(listener);
        homeCmd.setOnClickListener(listener);
        menuCmd.setOnClickListener(listener);
    }

    @Override
    protected void onClickInMoveWithFingerLayout() {
        super.onClickInMoveWithFingerLayout();
        LogUtil.d("implement in BigView");

        // switch back to the small window
        ViewManager.removeBigWindow(mContext);
        // The big window is removed before the small one is added, so only one of the two is on
        // screen after the tap.
        ViewManager.createSmallWindow(mContext);
    }

    @Override
    protected void updateViewPosition() {
        super.updateViewPosition();
        LogUtil.d("implement in BigView");
        if (ViewManager.mBigViewParams != null) {
            // The window's top-left corner is placed at xNow minus xInView (and the same for y);
            // for example, xNow 300 and xInView 40 give x 260. updateViewLayout then applies the
            // new position.
            ViewManager.mBigViewParams.x = (int) (xNow - xInView);
            ViewManager.mBigViewParams.y = (int) (yNow - yInView);
            ViewManager.getWindowManager(mContext).updateViewLayout(this,ViewManager.mBigViewParams);

            if (ViewManager.mSmallViewParams != null) {
                // The small window's parameters get the same position, so reopening the small
                // window puts it where the big one was dragged.
                ViewManager.mSmallViewParams.x = (int) (xNow - xInView);
                ViewManager.mSmallViewParams.y = (int) (yNow - yInView);
            }
        }
    }

    public class BigViewListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_cmd:
                    // back
                    LogUtil.d("------do back cmd------");
                    FloatService.sInstance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    break;
                case R.id.home_cmd:
                    // home
                    LogUtil.d("------do home cmd------");
                    FloatService.sInstance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    break;
                case R.id.menu_cmd:
                    // recent apps
                    FloatService.sInstance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    break;
            }
        }
    }
}
