package com.cyvotia.app354688.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.section.SectionClickListener;

public final class PhoneGapResultListener extends SectionClickListener {
    public PhoneGapResultListener(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void selectSection(ModuleConfig section, int position) {
        // The tapped row's position becomes the result code for the starting activity, which then
        // closes without animation.
        activity.setResult(position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
