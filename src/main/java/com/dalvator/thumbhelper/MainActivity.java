/*
 * Shows the main screen, starts the floating-window service asking for the small window, and
 * places a banner ad at the bottom of the layout's container. The service is started before any
 * layout work, so the floating-window request goes out before the banner is built. The ad listener
 * callbacks only write debug log lines.
 */
package com.dalvator.thumbhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.dalvator.thumbhelper.service.FloatService;
import com.dalvator.thumbhelper.util.LogUtil;

public class MainActivity extends ActionBarActivity {

    RelativeLayout mContainer;
    BDBannerAd     mBanner;

    RelativeLayout.LayoutParams mLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        startFloatService();

        mContainer = (RelativeLayout) findViewById(R.id.container);
        // The banner uses this activity as its context, and each listener callback below only logs
        // the ad's load, show, click and leave events.
        mBanner = new BDBannerAd(this, "YOUR_BAIDU_APP_KEY",
                "YOUR_BAIDU_AD_ID");
        mBanner.setAdSize(0);
        mBanner.setAdListener(new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                LogUtil.d("load success");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                LogUtil.d("load failure");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                LogUtil.d("on show");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                LogUtil.d("on click");
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                LogUtil.d("leave this activity");
            }
        });

        // Wrap-content size plus ALIGN_PARENT_BOTTOM pins the banner to the bottom edge of the
        // container, sized to its own content.
        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainer.addView(mBanner,mLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void startFloatService() {
        Intent intent = new Intent(this,FloatService.class);
        // SMALL_WINDOW makes FloatService.onStartCommand build the small floating window through
        // ViewManager.
        intent.putExtra(FloatService.WINDOW_TYPE,FloatService.SMALL_WINDOW);
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled but triggers no action; every other item goes
        // to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
