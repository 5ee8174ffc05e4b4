package com.cyvotia.app354688.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app354688.R;

public final class SectionList {
	
	private static SectionAdapter adapter;
	
	/**
	 * Each call builds a new adapter, kept in the static field, and wires it and the listener to
	 * section_list.
	 */
	public static final void bind(final Activity activity, final SectionClickListener listener) {
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
	}
}
