package com.cyvotia.app354688.cache.dir;

/**
 * Use reflection to ensure that the required cache methods exist.
 */
public final class CacheSupport {

  /**
   * Stays false unless the lookup below succeeds.
   */
  private static boolean supported = false;
  
  static {
    try {
      final Class c = Class.forName("android.content.Context");
      // getDeclaredMethod only finds methods declared on Context itself, not inherited ones.
      c.getDeclaredMethod("getExternalFilesDir", new Class[] { String.class });
      supported = true;
    } catch(final ClassNotFoundException e) {
      // This makes class initialization fail, so any use of CacheSupport throws.
      throw new RuntimeException(e);
    } catch(final NoSuchMethodException e) {
      //method wasn't found! cannot set the supported flag.  
    }
  }
  
  public static boolean isSupported() {
    return supported;
  }
  
}
