/*
 * Screen that hosts PhoneGapActivityGroup in a single tab, with an optional section title, an
 * optional ad strip and a section list. The tab is started with a copy of this activity's extras.
 * The ad view is created here and kept in adView, so AdViewAttacher can insert it once loaded;
 * onDestroy releases it. Section clicks go to PhoneGapResultListener, and both back and section
 * selection close the screen without animation.
 */
package com.cyvotia.app354688.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.lifecycle.AdComponent;
import com.cyvotia.app354688.section.SectionList;

public class PhoneGapTabActivity extends TabActivity {

    /**
     * Package-private so AdViewAttacher can read it; it stays null when ads are disabled and is
     * cleared in onDestroy.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);

        // Zero turns off window animations, which matches the zero transitions used on close.
        getWindow().setWindowAnimations(0);

        // getExtras() is dereferenced without a check, so this activity must be started with
        // extras.
        String section = getIntent().getExtras().getString("section");
        if (section != null)
            ((TextView) findViewById(R.id.slider_text)).setText(section);

        TabHost tabHost = getTabHost();

        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());  // Makes a copy

        TabSpec spec = tabHost.newTabSpec("PhoneGapActivityGroup")
            .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
            .setContent(intent);
        tabHost.addTab(spec);

        // There is only one tab, so index 0 selects it.
        tabHost.setCurrentTab(0);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_marker);
        // When ads are disabled, adView stays null and the click listener below receives null.
        if (ModuleRegistry.getInstance().getAd().areAdsEnabled()) {
            adView = ModuleRegistry.getInstance().getAd().createView(this);
            AdViewAttacher callback = new AdViewAttacher(this, adContainer);
            ModuleRegistry.getInstance().getAd().show(adView, callback);
        }

        // Section clicks close this screen and return the tapped section's position.
        SectionList.bind(this, new PhoneGapResultListener(this, adView));
    }

    @Override
    protected void onDestroy() {
        // The field is cleared so the ad view is not released twice.
        if (adView != null) {
            AdComponent.destroyView(adView);
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that the close runs with no transition animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
