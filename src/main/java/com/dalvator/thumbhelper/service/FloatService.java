/*
 * Runs as an accessibility service that hosts the floating windows and performs global actions for
 * them. On creation it publishes itself in sInstance, which BigView's buttons use, and opens the
 * system accessibility settings when it is not among the enabled services. Start intents carry
 * WINDOW_TYPE to pick which window ViewManager builds. Accessibility events and interrupts are
 * ignored.
 */
package com.dalvator.thumbhelper.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.accessibility.AccessibilityManagerCompat;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.dalvator.thumbhelper.util.LogUtil;
import com.dalvator.thumbhelper.view.ViewManager;

import java.util.List;

public class FloatService extends AccessibilityService {
    public static final String WINDOW_TYPE   = "window_type";
    public static final int    BIG_WINDOW    = 0x000001;
    public static final int    SMALL_WINDOW  = 0x000002;
    public static FloatService sInstance;
    public static boolean sIsEnable = false;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        check();
    }

    public void check() {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Every feedback type is requested, so the match below does not depend on the kind of
        // feedback this service declares.
        final List<AccessibilityServiceInfo> list =
                AccessibilityManagerCompat.getEnabledAccessibilityServiceList(
                        accessibilityManager,
                        AccessibilityServiceInfo.FEEDBACK_ALL_MASK
                );
        System.out.println("list.size = "+list.size());
        for (int i = 0; i < list.size(); i++) {
            LogUtil.d("------可用服务------");
            LogUtil.d(list.get(i).getId());
            LogUtil.d("--------------------");
            // The short flattened component name has the same form as the service info id, so
            // equality means this service is enabled.
            if (new ComponentName(this, FloatService.class).flattenToShortString()
                    .equals(list.get(i).getId())) {
                LogUtil.d("$$$$$$$$$$$$$$$$$$$$已经启用了$$$$$$$$$$$$$$$$$$$$$$$$$");
                sIsEnable = true;
                break;
            }
        }
        if (!sIsEnable) {
            // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to open the
            // settings screen.
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra reads as 0, which matches neither constant, so no window is created.
        int windowType = intent.getIntExtra(WINDOW_TYPE, 0);
        switch (windowType) {
            case BIG_WINDOW:
                createBigView();
                break;
            case SMALL_WINDOW:
                createSmallView();
                break;
        }
        return START_STICKY_COMPATIBILITY;
    }

    private void createSmallView() {
        ViewManager.createSmallWindow(this);
    }

    private void createBigView() {
        ViewManager.createBigWindow(this);
    }
}
