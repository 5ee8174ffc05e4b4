/*
 * Shows only a fixed layout in the base activity's untitled window.
 */
package com.cyvotia.app354688.activity;

import android.os.Bundle;

import com.cyvotia.app354688.R;

public class EmptyActivity extends BaseActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
