/*
 * Robolectric tests that drive FloatService through start intents and synthetic touches. They
 * check the windows in the shadow WindowManager that ViewManager uses, and the params ViewManager
 * keeps in static fields. Before each test, ViewManager's statics and FloatService.sIsEnable are
 * cleared so no state leaks between tests. Each helper idles the main looper after a start or a
 * touch, so posted work has run before any assertion.
 */
package com.dalvator.thumbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.dalvator.thumbhelper.service.FloatService;
import com.dalvator.thumbhelper.view.BigView;
import com.dalvator.thumbhelper.view.SmallView;
import com.dalvator.thumbhelper.view.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {

    /** ViewManager keeps its views, params and WindowManager in static fields that outlive a test. */
    @Before
    public void resetViewManager() throws Exception {
        for (String name : new String[] {"mWindowManager", "mSmallView", "mBigView",
                "mSmallViewParams", "mBigViewParams"}) {
            Field field = ViewManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Nulling these makes ViewManager build a new WindowManager, views and params, as on a
            // fresh process.
            field.set(null, null);
        }
        // Without this, a test that ended with the service enabled would change what the next test
        // sees.
        FloatService.sIsEnable = false;
    }

    static Intent windowIntent(int windowType) {
        // The WINDOW_TYPE extra chooses which window the start command shows.
        return new Intent(RuntimeEnvironment.getApplication(), FloatService.class)
                .putExtra(FloatService.WINDOW_TYPE, windowType);
    }

    static FloatService start(Intent intent) {
        // Flags 0 and startId 1, as for a first start.
        FloatService service = Robolectric.buildService(FloatService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    static List<View> windows() {
        ShadowWindowManagerImpl windowManager =
                Shadow.extract(ViewManager.getWindowManager(RuntimeEnvironment.getApplication()));
        // Only windows currently added are listed, so a swap from button to panel leaves one
        // entry.
        return windowManager.getViews();
    }

    static View lastWindow() {
        return windows().get(windows().size() - 1);
    }

    static View onlyWindow() {
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // The same point serves as both the in-view and the screen coordinate here; the expected
        // positions below rely on that.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same point, which MoveWithFingerLayout counts as a tap.
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** Down at (10, 10) in the view, then a move to the screen point (x, y). */
    private static void drag(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void assertAt(int x, int y, WindowManager.LayoutParams params) {
        assertEquals(x, params.x);
        assertEquals(y, params.y);
    }

    private static WindowManager.LayoutParams paramsOf(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    @Test
    public void createdServiceOpensAccessibilitySettingsUnlessItIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        // Built without a start command, so only onCreate runs.
        FloatService service = Robolectric.buildService(FloatService.class).create().get();
        assertSame(service, FloatService.sInstance);
        assertFalse(FloatService.sIsEnable);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        // The settings screen is opened from a non-activity context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Another service comes first in the enabled list, so the check must find this app's own
        // component and not just take the first entry.
        AccessibilityServiceInfo other = new AccessibilityServiceInfo();
        other.setComponentName(new ComponentName("org.example", "org.example.Other"));
        AccessibilityServiceInfo self = new AccessibilityServiceInfo();
        self.setComponentName(new ComponentName(app, FloatService.class));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Arrays.asList(other, self));
        Robolectric.buildService(FloatService.class).create();
        assertTrue(FloatService.sIsEnable);
        // Null means the second create opened no settings screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smallWindowTypeShowsFloatingButtonAndNoTypeShowsNothing() {
        // No WINDOW_TYPE extra, so no window appears.
        start(new Intent(RuntimeEnvironment.getApplication(), FloatService.class));
        assertTrue(windows().isEmpty());

        start(windowIntent(FloatService.SMALL_WINDOW));
        View button = onlyWindow();
        assertTrue(button instanceof SmallView);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, paramsOf(button).type);
        assertEquals(Gravity.LEFT | Gravity.TOP, paramsOf(button).gravity);
        // With LEFT|TOP gravity, (0, 0) is the screen's top-left corner.
        assertAt(0, 0, paramsOf(button));
    }

    @Test
    public void bigWindowTypeShowsPanelAfterSmallWindow() {
        FloatService service = start(windowIntent(FloatService.SMALL_WINDOW));
        // A second start on the same instance, with startId 2.
        service.onStartCommand(windowIntent(FloatService.BIG_WINDOW), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastWindow() instanceof BigView);
    }

    @Test
    public void tapOnButtonSwapsItForPanelInItsPlace() {
        start(windowIntent(FloatService.SMALL_WINDOW));
        tap(onlyWindow());
        View panel = onlyWindow();
        assertTrue(panel instanceof BigView);
        // The panel opens at the button's stored coordinates.
        assertAt(ViewManager.mSmallViewParams.x, ViewManager.mSmallViewParams.y, paramsOf(panel));
    }

    @Test
    public void dragOfButtonMovesItAndPanelFollowsOnceItHasParams() {
        start(windowIntent(FloatService.SMALL_WINDOW));
        View button = onlyWindow();
        drag(button, 290, 200);
        // Down at 10 inside the view, then a move to the screen point (290, 200), puts the window
        // at 290 - 10 = 280 and 200 - 10 = 190.
        assertAt(280, 190, paramsOf(onlyWindow()));

        // The first drag ran before any panel existed. These two taps create the panel's params
        // and bring the button back, so the next drag must move both: (60 - 10, 50 - 10) = (50,
        // 40).
        tap(button);
        tap(onlyWindow());
        drag(button, 60, 50);
        assertAt(50, 40, paramsOf(button));
        assertAt(50, 40, ViewManager.mBigViewParams);
    }

    @Test
    public void panelButtonsRunGlobalActions() {
        FloatService service = start(windowIntent(FloatService.SMALL_WINDOW));
        tap(onlyWindow());
        View panel = onlyWindow();
        panel.findViewById(R.id.back_cmd).performClick();
        panel.findViewById(R.id.home_cmd).performClick();
        panel.findViewById(R.id.menu_cmd).performClick();
        // The menu button performs RECENTS, not a menu action.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void dragOfPanelMovesItAndButtonParamsFollow() {
        start(windowIntent(FloatService.SMALL_WINDOW));
        tap(onlyWindow());
        View panel = onlyWindow();
        drag(panel, 60, 50);
        assertAt(50, 40, paramsOf(onlyWindow()));
        // The button's stored params move with the panel, so a later swap back puts the button
        // where the panel was.
        assertAt(50, 40, ViewManager.mSmallViewParams);
    }

    @Test
    public void tapOnPanelOutsideButtonsShowsSameButtonAgain() {
        start(windowIntent(FloatService.SMALL_WINDOW));
        View button = onlyWindow();
        tap(button);
        tap(onlyWindow());
        // The same instance returns and is attached again; it is not rebuilt.
        assertSame(button, onlyWindow());
        assertTrue(button.isAttachedToWindow());
    }
}
