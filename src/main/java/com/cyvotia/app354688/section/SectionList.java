package com.cyvotia.app354688.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app354688.R;

public final class SectionList {
	
	/**
	 * Each call builds a new adapter and wires it and the listener to section_list; only the list
	 * keeps the adapter, so nothing outlives the activity.
	 */
	public static final void bind(final Activity activity, final SectionClickListener listener) {
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
	}
}
