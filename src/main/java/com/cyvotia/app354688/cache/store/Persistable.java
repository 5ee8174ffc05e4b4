/*
 * State round-trips through a map: toMap when saving, fromMap when restoring.
 */
package com.cyvotia.app354688.cache.store;

import java.util.Map;

public interface Persistable {
    void fromMap(Map map);

    Map toMap();
}
