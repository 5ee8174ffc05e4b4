/*
 * Shows a splash screen while the first feed loads, then moves to the login screen or
 * MainActivity. onCreate starts only the logger, config, navigation, compat, image, database and
 * feed components. When a splash url is configured, it fetches the feed of the last history entry
 * or the home module, and also starts a daemon SplashTimeoutThread that shares the same
 * SplashReadyCallback and uses the splash.max.ms limit (default 5000). A 10001 message waits until
 * at least splash.min.ms (default 3000) has passed since the splash appeared, then calls goToMain.
 * With no splash url, or on any startup error, goToMain runs at once.
 */
package com.cyvotia.app354688.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.FeedLoader;
import com.cyvotia.app354688.history.HistoryEntry;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.login.LoginActivity;
import com.cyvotia.app354688.util.StringUtils;

public class SplashActivity extends BaseActivity
{
	boolean splashDone;
	/**
	 * Set only when a splash url is configured; handleMessage measures the time elapsed since this
	 * moment.
	 */
	long startTime;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		splashDone = false;
		try
		{
			/* Module startup */
			ModuleRegistry.getInstance().getLogger().start(this);
			ModuleRegistry.getInstance().getConfig().start(this);
			ModuleRegistry.getInstance().getNavigation().start(this);
			ModuleRegistry.getInstance().getCompat().start(this);
			ModuleRegistry.getInstance().getImage().start(this);
			ModuleRegistry.getInstance().getDatabase().start(this);
			ModuleRegistry.getInstance().getFeed().start(this);

			LoggerComponent.getLogger().info(
					"Splash Activity Starting");

			getWindow().setWindowAnimations(0);

			if (!StringUtils.isNullString(ModuleRegistry.getInstance()
					.getConfig().getConfig().getSplashUrl()))
			{

				this.setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				int waitMaxMillis = ModuleRegistry.getInstance().getConfig()
						.getConfigManager().getInt(
								"splash.max.ms",
								5000);
				HistoryEntry cmd = ModuleRegistry.getInstance().getNavigation()
						.getLastAction();
				String feedUrl;

				if (cmd != null)
					feedUrl = cmd.url;
				else
					feedUrl = ModuleRegistry.getInstance().getConfig()
							.getConfig().getHomeModule().getUrl();

				SplashReadyCallback callback = new SplashReadyCallback(this);

				FeedLoader.getInstance().fetchFeed(this, feedUrl, callback);

				final SplashTimeoutThread timeoutThread = new SplashTimeoutThread(
						this, waitMaxMillis, callback);

				// As a daemon, the timeout thread does not keep the process alive by itself.
				timeoutThread.setDaemon(true);
				timeoutThread.start();
			} else
			{
				goToMain();
			}

		} catch (Exception e)
		{
			ErrorReporter.report(e);
			goToMain();
		}
	}

	final void goToMain()
	{

		LoggerComponent.getLogger().info(
				"Splash screen going to main...");

		// With login enabled, the configured login url goes to LoginActivity under the UiExtra.URL
		// key, and MainActivity is not started from here.
		if (ModuleRegistry.getInstance().getConfig().getConfig().getLogin())
		{
			String loginUrl = ModuleRegistry.getInstance().getConfig()
					.getConfig().getLoginUrl();

			Intent loginIntent = new Intent(this, LoginActivity.class);

			loginIntent.putExtra("com.cyvotia.app354688.UiExtra.URL", loginUrl);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(loginIntent);
			// In both branches, finish drops the splash from the back stack, and
			// overridePendingTransition(0, 0) removes the switch animation.
			finish();
			overridePendingTransition(0, 0);
		} else
		{
			Intent mainIntent = new Intent(this, MainActivity.class);

			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(mainIntent);
			finish();
			overridePendingTransition(0, 0);

		}
	}

	@Override
	protected final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10001:
		{
			try
			{
				splashDone = true;
				int waitMinMillis = ModuleRegistry.getInstance().getConfig()
						.getConfigManager().getInt(
								"splash.min.ms",
								3000);
				// Example: with the 3000 ms minimum and the feed ready after 1200 ms, the thread
				// sleeps 1800 ms; when the feed is ready after 3500 ms, it does not sleep.
				long timeDelta = System.currentTimeMillis() - startTime;

				if (timeDelta < waitMinMillis)
				{
					try
					{
						// An interrupt only shortens the wait; goToMain still follows.
						Thread.sleep(waitMinMillis - timeDelta);
					} catch (InterruptedException e)
					{
					}
				}
			} catch (Exception e)
			{
				ErrorReporter.report(e);

			} finally
			{
				// Because this runs in finally, even a failed config lookup still leaves the
				// splash.
				goToMain();
			}
			break;
		}

		default:
		}
	}
}
