/*
 * Robolectric tests for MainActivity. Each launch clears ViewManager's statics through
 * FloatServiceTest and runs the activity through setup. The tests check the layout under the
 * action bar, the FloatService intent it sends, the banner placed and its failure logged, and how
 * options items are handled.
 */
package com.dalvator.thumbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.dalvator.thumbhelper.service.FloatService;
import com.dalvator.thumbhelper.util.LogUtil;
import com.dalvator.thumbhelper.view.SmallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The first test starts FloatService, which reuses ViewManager's statics.
        new FloatServiceTest().resetViewManager();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The app's start: the launched activity asks for the floating button, which then shows. */
    @Test
    public void launchShowsContainerUnderActionBarAndStartsFloatingButton() {
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing() && actionBar.getHeight() > 0);
        int[] location = new int[2];
        activity.findViewById(R.id.container).getLocationInWindow(location);
        // The container begins no higher than the action bar's bottom edge.
        assertTrue(location[1] >= actionBar.getHeight());

        // Robolectric only records the intent, so FloatServiceTest.start must run it to get the
        // window.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(FloatService.class.getName(), intent.getComponent().getClassName());
        // Default 0 makes a missing extra fail the check.
        assertEquals(FloatService.SMALL_WINDOW, intent.getIntExtra(FloatService.WINDOW_TYPE, 0));
        FloatServiceTest.start(intent);
        assertTrue(FloatServiceTest.lastWindow() instanceof SmallView);
    }

    @Test
    public void bannerSitsAtContainerBottomAndLogsLoadFailure() {
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.container);
        // The banner is taken to be the container's last child, added after the layout's own
        // views.
        View banner = container.getChildAt(container.getChildCount() - 1);
        assertTrue(banner instanceof BDBannerAd);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        boolean failureLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            // The stub banner reports a load failure once attached; the activity's listener must
            // log it with this exact message.
            failureLogged |= item.msg.equals("load failure");
        }
        assertTrue(failureLogged);
    }

    @Test
    public void settingsItemIsConsumedAndOtherItemsAreNot() {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle());
        assertTrue(activity.onOptionsItemSelected(settings));
        // An item id the activity does not handle gives false.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.container)));
    }
}
