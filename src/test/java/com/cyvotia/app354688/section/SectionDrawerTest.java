package com.cyvotia.app354688.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.EmptyActivity;
import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.history.HistoryStack;
import com.cyvotia.app354688.lifecycle.ViewComponent;
import com.cyvotia.app354688.lifecycle.WireBase;
import com.cyvotia.app354688.messagepostage.MessagePostageActivity;
import com.cyvotia.app354688.phonegap.PhoneGapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SectionDrawerTest extends WireBase {

	@Test
	public void drawerOpensEachModuleAndBackWalksTheHistory() throws Exception {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		final TextView caption = (TextView) main.findViewById(R.id.slider_text);
		await(() -> flipper.getCurrentView().getId() == R.id.feedview && "Home".equals(caption.getText().toString()));

		List<ModuleConfig> modules = new ArrayList<ModuleConfig>(ModuleRegistry.getInstance().getConfig().getConfig().getModules().values());
		ListView list = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, list.getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(modules.get(i).getName(), ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}

		SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
		slider.open();
		list.performItemClick(null, 1, 1);
		assertFalse(slider.isOpened());
		await(() -> flipper.getCurrentView().getId() == R.id.albumview && "Photos".equals(caption.getText().toString()));

		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(modules.get(2).getUrl(), page.getStringExtra("section"));
		list.performItemClick(null, 3, 3);
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(modules.get(3).getUrl(), message.getStringExtra("com.cyvotia.app354688.UiExtra.URL"));

		// the page and message screens are not in the history: Back goes from Photos to Home, then out
		main.onBackPressed();
		await(() -> flipper.getCurrentView().getId() == R.id.feedview && "Home".equals(caption.getText().toString()));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyKeepsTheTenLatestEntries() {
		HistoryStack history = new HistoryStack();
		for (int i = 0; i < 12; i++) {
			history.push("u" + i, "n" + i, i);
		}
		for (int i = 10; i >= 2; i--) {
			assertEquals("n" + i, history.pop().name);
		}
		assertNull(history.pop());
	}

	@Test
	public void unknownOrMissingModuleTypeOpensTheFeedView() {
		assertEquals(R.id.feedview, ViewComponent.viewIdFor("ftp"));
		assertEquals(R.id.feedview, ViewComponent.viewIdFor(null));
		assertEquals(R.id.albumview, ViewComponent.viewIdFor("album"));
	}

	@Test
	public void emptyActivityShowsItsLayout() {
		EmptyActivity empty = Robolectric.setupActivity(EmptyActivity.class);
		TextView text = (TextView) ((ViewGroup) shadowOf(empty).getContentView()).getChildAt(0);
		assertEquals(app.getString(R.string.test_only), text.getText().toString());
	}
}
