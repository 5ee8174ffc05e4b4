package com.cyvotia.app354688.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Allows for quickly changing the view the user is currently looking at.
 * 
 */
public final class ViewComponent extends ComponentBase {

	/**
	 * Map of URI schemes to view IDs in our page flipper.
	 */
	private static final Map viewIds = new TreeMap();
	static {
		// Negative values are pseudo ids that NavigationComponent handles without the flipper.
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}

	private ViewFlipper flipper;
	private Activity activity;

	@Override
	protected final boolean initialize(Context context) {
		boolean success = true;
		// Start succeeds only with an Activity context whose layout has the flipper. Otherwise
		// start retries next time.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			this.flipper = (ViewFlipper) activity
					.findViewById(R.id.main_content_flipper);

			if (this.flipper != null) {
				this.flipper
						.setInAnimation(context, android.R.anim.fade_in);
				this.flipper.setOutAnimation(context,
						android.R.anim.fade_out);
			}

			success = flipper != null;
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Show a given view from the page flipper. This simply does a lookup on the
	 * ViewFlipper and sets the current view.
	 * 
	 * @param id
	 *            The resource id of the view which requires showing.
	 * @return The view on which navigation has been done.
	 */
	public final View showView(int id) {
		// The null is passed as the varargs array itself, so the view's existing tag is left
		// unchanged.
		return showViewWithTag(id, null);
	}

	/**
	 * Show a given view from the page flipper and associate its content with a
	 * particular tag.
	 * 
	 * @param viewId
	 *            The view ID to display.
	 * @param uris
	 *            An open array of URIs to associate with this view (should be
	 *            allowed to be null)
	 * @return The view on which navigation has been done.
	 */
	public final View showViewWithTag(int viewId, Object... uris) {
		// Do null check on flipper and try to recover
		ensureFlipper();
		final View targetView = this.flipper.findViewById(viewId);
		if (uris != null) {
			// The whole uris array becomes the tag.
			targetView.setTag(uris);
		}
		final int childIndex = flipper.indexOfChild(targetView);
		LoggerComponent.getLogger().info(
				"Showing view " + viewId + " at index " + childIndex);
		this.flipper.setDisplayedChild(childIndex);
		return targetView;
	}

	/**
	 * Look up the resource ID for a URI scheme.
	 * 
	 * @param uriScheme
	 *            The URI scheme to find the resource ID for.
	 * @return The ID of the desired resource, or R.id.feedview if we can't
	 *         figure out a better place to send the user
	 */
	public static int viewIdFor(String uriScheme) {
		// Null or unknown schemes fall back to the feed view, e.g. "html" gives -100 and "ftp"
		// gives R.id.feedview.
		if (uriScheme != null) {
			if (viewIds.containsKey(uriScheme)) {
				return (Integer) viewIds.get(uriScheme);
			}
		}
		return R.id.feedview;
	}

	/**
	 * Ensure that flipper is not null and try to recover if it is
	 */
	private final void ensureFlipper() {
		// Re-queries the activity when the flipper was not found at start.
		if (this.flipper == null && activity != null) {
			this.flipper = (ViewFlipper) activity
					.findViewById(R.id.main_content_flipper);
		}
	}
}
