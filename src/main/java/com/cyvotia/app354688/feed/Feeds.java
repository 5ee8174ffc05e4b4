/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app354688.feed;

public final class Feeds {

}
