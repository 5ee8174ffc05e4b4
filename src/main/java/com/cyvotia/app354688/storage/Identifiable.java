/*
 * Supplies the key FeedSynchronizer uses to match remote items with stored ones.
 */
package com.cyvotia.app354688.storage;

public interface Identifiable {

    Object getIdentifier();

}
