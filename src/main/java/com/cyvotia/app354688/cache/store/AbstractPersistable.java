/*
 * Empty base that passes the Persistable map contract on to FilePersistable without implementing
 * it.
 */
package com.cyvotia.app354688.cache.store;

public abstract class AbstractPersistable implements Persistable {

}
