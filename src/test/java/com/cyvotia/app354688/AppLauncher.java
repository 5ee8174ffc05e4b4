/*
 * Drives the app from its launcher screen through every screen it goes on to start, inside one
 * Robolectric test. start() brings up the backend, grants permissions and sets up SplashActivity.
 * Each pass then lets settle() run the main looper until the activity starts another one or the
 * wait runs out, lets show() log the texts and draw a PNG, and builds the next activity from the
 * intent that was started. print() writes each line to standard output and to the log file, so log
 * must be open before anything is printed.
 */
package com.cyvotia.app354688;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app354688.activity.SplashActivity;
import com.cyvotia.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

/**
 * The start: runs the app the way Android would, under Robolectric (not a test; the plain test run
 * skips it). It starts the stub backend (system property stub.data names another data folder),
 * grants the manifest's permissions, launches SplashActivity and follows each activity it starts.
 * For each screen it prints the visible texts and writes a PNG under target/screens/ (texts also
 * go to target/screens/screens.txt). Run with:
 * mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 * System property launcher.wait.ms bounds the time given to each screen (default 8000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * The path is relative, so it resolves against the working directory; the files land under
	 * target/ only when the run starts in the project root.
	 */
	private final File screens = new File("target/screens");
	private PrintStream log;

	@Test
	public void start() throws Exception {
		screens.mkdirs();
		// Autoflush is on, so each println reaches the file even if the run fails midway.
		log = new PrintStream(new FileOutputStream(new File(screens, "screens.txt")), true, "UTF-8");
		StubBackend backend = new StubBackend();
		backend.start();
		Application app = RuntimeEnvironment.getApplication();
		try {
			// With GET_PERMISSIONS, requestedPermissions is filled from the manifest; it is null
			// when the manifest asks for none, hence the check.
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				shadowOf(app).grantPermissions(info.requestedPermissions);
				print("permissions granted: " + String.join(", ", info.requestedPermissions));
			}
			// A phone has a device id; Robolectric's has none until one is set.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
			// setup() takes the activity through create, start, postCreate, resume and visible, so
			// the first screen is fully up before settle runs.
			ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class, intent).setup();
			// Long.getLong returns the default when the property is unset or is not a number.
			long waitMs = Long.getLong("launcher.wait.ms", 8000L);
			// Screens are numbered from 1 in the order they appear, giving file names such as
			// 1-SplashActivity.png.
			for (int screen = 1; current != null; screen++) {
				// Settling happens before show(), so the texts and the screenshot include what
				// background loads put on the screen within the wait.
				Intent next = settle(current.get(), waitMs);
				show(screen, current.get());
				// An intent without a component, such as an implicit view intent, cannot be built
				// as a local activity, so the walk stops there.
				if (next == null || next.getComponent() == null) {
					break;
				}
				// as Android does: the old screen pauses, the new one comes up, the old one stops
				ActivityController<? extends Activity> previous = current;
				previous.pause();
				// The class is loaded by the name in the started intent; asSubclass throws
				// ClassCastException if that class is not an Activity.
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
				previous.stop();
				// Only an activity that called finish() is destroyed; the others stay stopped, as
				// they would on the back stack.
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
			print("requests at the backend: " + backend.getRequests());
		} finally {
			// Shutdown runs even when a screen fails: the modules stop first, then the backend,
			// and the log closes last so that every earlier line is kept.
			ModuleRegistry.getInstance().stop(app);
			backend.stop();
			log.close();
		}
	}

	/** Runs the main looper and waits for the app's threads until the activity starts another or the time is up. */
	private static Intent settle(Activity activity, long waitMs) throws InterruptedException {
		// The deadline is in nanoseconds: the default 8000 ms adds 8,000,000,000 ns to nanoTime,
		// which wall clock changes do not affect.
		long end = System.nanoTime() + waitMs * 1000000L;
		while (System.nanoTime() < end) {
			// This advances the main looper's clock 50 ms at a time so that delayed messages run;
			// a delay longer than the wait never fires.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Only in legacy looper mode do background tasks sit in a separate scheduler that has
			// to be flushed by hand.
			if (ShadowLooper.looperMode() == LooperMode.Mode.LEGACY) {
				Robolectric.flushBackgroundThreadScheduler();
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// A real sleep gives the app's worker threads wall time to finish and post back to the
			// main looper.
			Thread.sleep(50);
		}
		// One last idle runs work posted during the final sleep before the started intent is
		// checked; null means the screen started nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void show(int screen, Activity activity) throws Exception {
		String name = screen + "-" + activity.getClass().getSimpleName();
		print("== screen " + name);
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// A decor view that was never laid out reports 0 x 0. The display size is used instead,
		// and the view is measured and laid out at that size so that draw has something to paint.
		int w = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		int h = decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(screens, name + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print("   saved " + png.getPath());
	}

	private void printTexts(View view) {
		// isShown also checks the visibility of every ancestor, so a hidden subtree is skipped as
		// a whole.
		if (!view.isShown()) {
			return;
		}
		// Empty text views are left out, and line breaks become spaces so that each text stays on
		// one log line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			print("   " + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private void print(String line) {
		System.out.println(line);
		log.println(line);
	}
}
