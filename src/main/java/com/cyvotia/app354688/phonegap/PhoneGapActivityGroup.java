/*
 * Embeds a PhoneGapActivity in this activity group. The child gets the extras this group was
 * started with, and its window becomes this group's content.
 */
package com.cyvotia.app354688.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());  // Makes a copy
        // The child is started under the id "PhoneGapActivity", and the decor view of its window
        // is used as this group's whole content view.
        View view = getLocalActivityManager()
            .startActivity("PhoneGapActivity", 
                           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            .getDecorView();
        setContentView(view);
    }
}
