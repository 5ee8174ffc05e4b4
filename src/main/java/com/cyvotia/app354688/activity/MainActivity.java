/*
 * Builds the main screen. It starts all registered components, applies the configured theme
 * header, and connects the sliding drawer and its refresh icon to listeners that share one Rect.
 * When ads are enabled it shows a banner. It binds the album grid, the feed list and the section
 * list, then opens either the last navigation entry or the configured home module. Each Android
 * lifecycle callback goes to the registry and then to the database component: onStart to onCreate,
 * onResume and onPause to themselves, onStop to onDestroy, and onDestroy to stop. refreshFeed
 * reloads the current page into the grid or the list, depending on the module type.
 */
package com.cyvotia.app354688.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.album.listener.AlbumItemClickListener;
import com.cyvotia.app354688.config.AppConfig;
import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.FeedLoader;
import com.cyvotia.app354688.feed.handler.FeedLoadHandler;
import com.cyvotia.app354688.feed.listener.FeedItemClickListener;
import com.cyvotia.app354688.lifecycle.AdComponent;
import com.cyvotia.app354688.section.SectionClickListener;
import com.cyvotia.app354688.section.SectionList;
import com.cyvotia.app354688.ui.CustomImageView;
import com.cyvotia.app354688.util.ConnectivityChecker;
import com.cyvotia.app354688.util.DialogUtils;
import com.cyvotia.app354688.util.StringUtils;

public class MainActivity extends BaseActivity {
	/**
	 * Package-private; stays null when ads are disabled and is reset to null in onDestroy, and
	 * refreshFeed checks for null before reusing it.
	 */
	View adView;
	private TextView captionView;

	// stores the view's visible area, grown by 4 pixels on every side
	static void updateTouchBounds(CustomImageView view, Rect bounds) {
		view.getGlobalVisibleRect(bounds);
		bounds.inset(-4, -4);
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// set view immediately
			setContentView(R.layout.main);

			// Starts every registered component in registration order; the next line then calls
			// the database component's start directly.
			ModuleRegistry.getInstance().start(this);
			ModuleRegistry.getInstance().getDatabase().start(this);

			AppConfig conf = ModuleRegistry.getInstance().getConfig()
					.getConfig();

			conf.getTheme().applyHeader(this, conf.getDisplayName());

			LinearLayout adLayout = (LinearLayout) this
					.findViewById(R.id.ad_marker);

			View sliderTextView = this.findViewById(R.id.slider_text);

			CustomImageView sliderView = (CustomImageView) this
					.findViewById(R.id.slider_refresh);

			SlidingDrawer sliderDrawer = (SlidingDrawer) this
					.findViewById(R.id.slider);

			Rect bounds = new Rect();

			// The layout listener, the touch listener and both drawer listeners all receive this
			// same Rect object; all of them except the touch listener also receive the refresh
			// icon.
			sliderView.setOnLayoutListener(new MainImageLayoutListener(this,
					sliderView, bounds));

			sliderDrawer.setOnTouchListener(new MainSliderTouchListener(this,
					bounds));

			sliderDrawer.setOnDrawerOpenListener(new MainDrawerOpenListener(
					this, sliderView, bounds));

			sliderDrawer.setOnDrawerCloseListener(new MainDrawerCloseListener(
					this, sliderView, bounds));

			captionView = (TextView) sliderTextView;

			// create ad view to hold ad
			if (ModuleRegistry.getInstance().getAd().areAdsEnabled()) {
				adView = ModuleRegistry
						.getInstance()
						.getAd()
						.createView(this);

				// The callback receives the ad_marker layout; this branch is the only place adView
				// is set.
				MainBannerAddCallback callback = new MainBannerAddCallback(this, adLayout);

				ModuleRegistry.getInstance().getAd().show(adView, callback);
			}

			GridView albumGrid = (GridView) findViewById(R.id.albumview);

			albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));

			ListView feedList = (ListView) findViewById(R.id.feedview);

			feedList.setOnItemClickListener(new FeedItemClickListener(this));

			// bind section list
			SectionList.bind(
					this,
					new SectionClickListener(this, adView));

			// kick off loading feed
			showProgress();

			// When a history entry exists, its url, name and viewId are opened instead of the home
			// module.
			if (ModuleRegistry.getInstance().getNavigation().getLastAction() != null) {

				ModuleRegistry.getInstance().getNavigation().open(this,
						ModuleRegistry.getInstance().getNavigation()
								.getLastAction().url,
						ModuleRegistry.getInstance().getNavigation()
								.getLastAction().name,
						ModuleRegistry.getInstance().getNavigation()
								.getLastAction().viewId);

			} else {

				ModuleConfig homeModule = ModuleRegistry.getInstance().getConfig()
						.getConfig().getHomeModule();

				// The view component maps the home module's type string to the view id to open.
				int viewId = ModuleRegistry.getInstance().getView()
						.viewIdFor(homeModule.getType());

				ModuleRegistry.getInstance().getNavigation().open(this,
						homeModule.getUrl(), homeModule.getName(), viewId);
			}

		} catch (Exception e) {
			// Any failure during setup is only reported, and the activity stays open with whatever
			// was set up before the exception.
			ErrorReporter.report(e);
		}
	}

	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {
		// 10099 carries a caption under the text key; blank text leaves the drawer caption
		// unchanged.
		case 10099:
			String caption = message.getData().getString("text");

			if (!StringUtils.isBlank(caption)) {
				captionView.setText(caption);
			}
			break;
		default:
			// Every other what code goes to the message component along with this activity.
			ModuleRegistry.getInstance().getMessage()
					.dispatch(this, message);
			break;
		}
	}

	/**
	 * The ad view is destroyed even when stopping the components fails, because the failure is
	 * caught first.
	 */
	protected void onDestroy() {
		try {
			ModuleRegistry.getInstance().getDatabase()
					.stop(this);

			ModuleRegistry.getInstance().stop(this);

		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		if (adView != null) {
			AdComponent.destroyView(adView);
			adView = null;
		}

		super.onDestroy();
	}

	/**
	 * The registry is paused first, then the database component; a failure in either is reported,
	 * and super.onPause still runs.
	 */
	protected void onPause() {
		try {
			ModuleRegistry.getInstance().onPause(this);
			ModuleRegistry.getInstance().getDatabase().onPause(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		super.onPause();
	}

	protected void onResume() {
		try {
			ModuleRegistry.getInstance().onResume(this);
			ModuleRegistry.getInstance().getDatabase().onResume(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onResume();
	}

	/**
	 * Components receive onCreate here and onDestroy in onStop, so these calls repeat each time
	 * the screen becomes visible or hidden, not once per activity.
	 */
	protected void onStart() {
		try {
			ModuleRegistry.getInstance().onCreate(this);
			ModuleRegistry.getInstance().getDatabase().onCreate(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		super.onStart();
	}

	protected void onStop() {
		try {
			ModuleRegistry.getInstance().onDestroy(this);
			ModuleRegistry.getInstance().getDatabase().onDestroy(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onStop();
	}

	/**
	 * Closing an open drawer does not use up the press: navigation still gets to act, and only
	 * when navigate returns false does the activity handle back normally.
	 */
	public void onBackPressed() {
		// close if there's an open panel
		SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);

		if (slider != null && slider.isOpened()) {
			slider.animateClose();
		}

		if (!ModuleRegistry.getInstance().getNavigation().navigate(this))
			super.onBackPressed();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Inflate from XML
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	/**
	 * Every transition this activity requests loses its animations, whatever ids are passed.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(0, 0);
	}

	/**
	 * Refresh reloads the current feed, Sections only opens the drawer, and returning false for
	 * any other item leaves it to the framework.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnu_refresh:
			refreshFeed();
			return true;
		case R.id.mnu_sections:
			SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);

			if (slider != null) {
				slider.animateOpen();
			}

			return true;
		default:
			return false;
		}
	}

	/**
	 * With no connection, only an error dialog is shown. Otherwise it picks the url and title the
	 * same way onCreate does, looks up that url as a key in the configured modules map, and starts
	 * a feed load, then shows the existing banner again.
	 */
	final void refreshFeed() {
		BaseActivity ctx = this;

		if (ConnectivityChecker.isConnected(ctx)) {
			showProgress();

			String baseUrl;
			String title;

			if (ModuleRegistry.getInstance().getNavigation().getLastAction() != null) {
				baseUrl = ModuleRegistry.getInstance().getNavigation()
						.getLastAction().url;
				title = ModuleRegistry.getInstance().getNavigation()
						.getLastAction().name;
			} else {
				baseUrl = ModuleRegistry.getInstance().getConfig()
						.getConfig().getHomeModule().getUrl();

				title = ModuleRegistry.getInstance().getConfig()
						.getConfig().getHomeModule().getName();
			}

			ModuleConfig module = (ModuleConfig) ModuleRegistry
					.getInstance().getConfig().getConfig()
					.getModules().get(baseUrl);

			FeedLoadHandler handler = null;

			// Type "album" loads into the grid with code 10003; any other type loads into the list
			// with 10001. Both use 10007 as the second code and false as the last flag.
			if (module.getType().equals("album")) {

				handler = new FeedLoadHandler(
						ctx, baseUrl, title, R.id.albumview,
					10003,
					10007, false);
			} else {

				handler = new FeedLoadHandler(
						ctx, baseUrl, title, R.id.feedview,
					10001,
					10007, false);
			}

			FeedLoader.getInstance().fetchFeed(ctx, baseUrl, handler);

			// The banner is shown again with no callback, after the reload has started.
			if (adView != null) {
				ModuleRegistry.getInstance().getAd().show(adView, null);
			}

		} else {
			DialogUtils.showError(this, "No Internet Connection");
		}
	}

	/**
	 * Hides the refresh icon and shows the progress indicator in its place.
	 */
	private final void showProgress() {
		View button = this.findViewById(R.id.slider_refresh);
		View progress = this.findViewById(R.id.slider_progress);

		progress.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);

	}
}
