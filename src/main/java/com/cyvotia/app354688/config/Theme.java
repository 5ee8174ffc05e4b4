/*
 * Holds the header and row colors parsed by ConfigSource and applies the header to an activity's
 * title views. Colors are packed ARGB ints that default to white backgrounds and black text until
 * load sets them. applyHeader expects the activity's layout to contain titletext and titleimage
 * views.
 */
package com.cyvotia.app354688.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app354688.R;

public final class Theme {
    private int headerBackground = 0xffffffff;
    private int sectionHeaderBackground = 0xffffffff;
    private int headerTitleBackground = 0xff000000;
    private int rowDescriptionColor = 0xff000000;
    private int rowTitleColor = 0xff000000;
    /**
     * The default is a hex string, while parsed values take the rgb(r,g,b) form; both are CSS
     * color syntax.
     */
    private String rowTitleColorRgb = "#000000";
    private boolean hasHeaderImage = false;
    private String headerImage;

    public final void setHeaderBackground(int headerBackground) {
        this.headerBackground = headerBackground;
    }

    public final void setSectionHeaderBackground(int sectionHeaderBackground) {
        this.sectionHeaderBackground = sectionHeaderBackground;
    }

    public final void setHeaderTitleBackground(int headerTitleBackground) {
        this.headerTitleBackground = headerTitleBackground;
    }

    public final int getRowDescriptionColor() {
        return rowDescriptionColor;
    }

    public final void setRowDescriptionColor(int rowDescriptionColor) {
        this.rowDescriptionColor = rowDescriptionColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRowTitleColorRgb() {
        return rowTitleColorRgb;
    }

    public final void setRowTitleColorRgb(String rowTitleColorRgb) {
        this.rowTitleColorRgb = rowTitleColorRgb;
    }

    public final void setHasHeaderImage(boolean hasHeaderImage) {
        this.hasHeaderImage = hasHeaderImage;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * In landscape both header views are hidden and the window goes fullscreen. In portrait,
     * hasHeaderImage chooses between the bundled R.drawable.header image and moduleName shown as
     * text over headerBackground.
     */
    public final void applyHeader(Activity activity, String moduleName) {
        final TextView headerTextView = (TextView) activity.findViewById(R.id.titletext);
        final ImageView headerImageView = (ImageView) activity.findViewById(R.id.titleimage);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerImageView.setVisibility(View.GONE);
            headerTextView.setVisibility(View.GONE);

            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // The image shown is the packaged drawable resource, and the text view is hidden so
            // that only the image fills the header.
            if (hasHeaderImage) {
                headerTextView.setVisibility(View.GONE);
                headerImageView.setImageResource(R.drawable.header);
                headerImageView.setVisibility(View.VISIBLE);
            } else {
                headerImageView.setVisibility(View.GONE);
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setText(moduleName);
                // headerTitleBackground and sectionHeaderBackground are not applied here; only
                // headerBackground reaches the view.
                headerTextView.setBackgroundColor(headerBackground);
            }
        }
    }
}
