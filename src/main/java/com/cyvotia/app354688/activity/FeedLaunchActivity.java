/*
 * Starts all registered components, then calls the database component's start directly. It then
 * fetches the feed named by the launching intent's url extra. A FeedLaunchCallback receives that
 * result along with an intent for WebViewActivity that carries all of this activity's extras.
 */
package com.cyvotia.app354688.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.FeedLoader;
import com.cyvotia.app354688.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);

			/*
			 * Module startup
			 */
			ModuleRegistry.getInstance().start(this);
			ModuleRegistry.getInstance().getDatabase().start(this);

			Intent feedIntent = new Intent(this, WebViewActivity.class);
			feedIntent.putExtras(this.getIntent().getExtras());
            feedIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String guid = this.getIntent().getExtras().getString("id");

			// Example: extras {id: "g1", url: u} with no entry_url give the new intent entry_url
			// "g1". An entry_url that is already present stays as putExtras copied it.
			if (this.getIntent().getExtras().getString("entry_url") == null)
				if (guid != null)
					feedIntent.putExtra("entry_url", guid);

			String baseUrl = this.getIntent().getExtras().getString("url");

			// The callback keeps feedIntent, so any later extras must be added before this call.
			FeedLoader.getInstance()
					.fetchFeed(this, baseUrl, new FeedLaunchCallback(
					this, feedIntent));

		} catch (Exception e) {
			// On any startup failure, a new AudioController is reset, paused and released.
			// Failures in that cleanup are only reported.
			ErrorReporter.report(e);
			try {
				AudioController controller = new AudioController();
				controller.prepare();
				controller.pause();
				controller.release();

			} catch (Exception e1) {
				ErrorReporter.report(e1);
			}
			
		}

	}

}
