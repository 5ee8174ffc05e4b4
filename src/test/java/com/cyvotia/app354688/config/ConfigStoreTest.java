package com.cyvotia.app354688.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app354688.lifecycle.WireBase;

import org.junit.Test;

public class ConfigStoreTest extends WireBase {

	@Test
	public void absentKeysGiveTheDefaults() throws Exception {
		set("switch.off", "false");
		set("blank", " ");
		set("number", "42");
		ConfigStore store = ConfigStore.getInstance();
		assertTrue(store.getBoolean("no.such.switch"));
		assertFalse(store.getBoolean("switch.off"));
		assertEquals(7, store.getInt("no.such.int", 7));
		assertEquals(42, store.getInt("number", 7));
		assertEquals(-1L, store.getLong("no.such.long", -1L));
		assertEquals(0f, store.getFloat("no.such.float"), 0f);
		assertEquals("d", store.getString("blank", "d"));
		assertEquals("d", store.getString("no.such.string", "d"));
	}
}
