/*
 * Declares no members, and it is final, so it cannot be subclassed.
 */
package com.cyvotia.app354688;

public final class Constants {
}
