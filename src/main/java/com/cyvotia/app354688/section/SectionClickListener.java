/*
 * Handles taps on the section list: it closes the sliding drawer and hides the given panel when
 * either exists, then opens the tapped module through the registry's navigation. It keeps its own
 * copy of the module list, built the same way as SectionAdapter's, and both copies must share one
 * order for a position to map to the same module.
 */
package com.cyvotia.app354688.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.lifecycle.ViewComponent;
import com.cyvotia.app354688.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
	
	protected Activity activity;
    private List sections;
    private View panel;
	
	public SectionClickListener(final Activity activity, final View aboutPanel) {
		this.activity = activity;
        sections = new ArrayList(ModuleRegistry.getInstance().getConfig().getConfig().getModules().values());
        panel = aboutPanel;
	}
	
    public void onItemClick(AdapterView parent, View view, int position, long id) {

		SlidingDrawer sd = (SlidingDrawer) activity.findViewById(R.id.slider);

		if (sd != null) {
			sd.close();
		}
		if (panel != null) {
			panel.setVisibility(View.GONE);
		}
		
		selectSection((ModuleConfig)sections.get(position), position);
    }
    
    /**
     * Opens the section in its view; subclasses may override this to change how a section opens.
     */
    protected void selectSection(ModuleConfig s, int position) {
		// The module type picks the view id; the activity must be a BaseActivity or the cast
		// fails.
		int viewId = ViewComponent.viewIdFor(s.getType());
        ModuleRegistry.getInstance().getNavigation().open((BaseActivity)activity, s.getUrl(), s.getName(), viewId);
    }
}
