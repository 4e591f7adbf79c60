/*
 * Owns the two floating windows as static single instances and adds them to or removes them from
 * the system WindowManager. Each create call builds its view once, reuses it afterwards, and
 * re-attaches it by removing and then adding it. The shared LayoutParams hold each window's
 * position, which the views update during drags. createBigWindow copies its starting position from
 * the small window's parameters, so those parameters are expected to exist first.
 */
package com.dalvator.thumbhelper.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalvator.thumbhelper.util.LogUtil;

public class ViewManager {
    private static WindowManager mWindowManager;
    private static SmallView mSmallView;
    private static BigView   mBigView;

    public static void init() {

    }
    public static WindowManager.LayoutParams mSmallViewParams;
    public static WindowManager.LayoutParams mBigViewParams;

    public static void createSmallWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);

        // The view keeps the context of its first creation, and later calls reuse it.
        if (mSmallView == null) {
            mSmallView = new SmallView(context);

            if (mSmallViewParams == null) {
                mSmallViewParams = getDefaultLayoutParams();
                mSmallView.setLayoutParams(mSmallViewParams);
            }
        }

        try {
            // Removing first means addView never receives an already attached view; when the view
            // is not attached, removeView throws IllegalArgumentException, which is caught and
            // only logged.
            windowManager.removeView(mSmallView);
        } catch (IllegalArgumentException e) {
            LogUtil.d("there is not SmallView in WindowManager");
        }
        windowManager.addView(mSmallView,mSmallViewParams);
    }

    public static WindowManager getWindowManager(Context context) {
        // The window manager is fetched once and cached, so any context passed in later is
        // ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public static void createBigWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (mBigView == null) {
            mBigView = new BigView(context);
            if (mBigViewParams == null) {
                mBigViewParams = getDefaultLayoutParams();
                // The first big window opens at the small window's position.
                mBigViewParams.x = mSmallViewParams.x;
                mBigViewParams.y = mSmallViewParams.y;
            }
        }
        try {
            windowManager.removeView(mBigView);
        } catch (IllegalArgumentException e) {
            LogUtil.d("there is not BigView in WindowManager");
        }
        windowManager.addView(mBigView,mBigViewParams);
    }

    public static void removeSmallWindow(Context context) {
        if (mSmallView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mSmallView);
        }
    }
    public static void removeBigWindow(Context context) {
        if (mBigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mBigView);
        }
    }

    public static WindowManager.LayoutParams getDefaultLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws above other apps, and the flags keep the window from taking key focus
        // while letting touches outside it reach the windows below. LEFT | TOP gravity makes x and
        // y offsets from the screen's top-left corner.
        layoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format=PixelFormat.RGBA_8888;
        layoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width= WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity= Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;

        return layoutParams;
    }
}
