package com.landebex.rl;

/**
 * Build settings, in the form the Android Gradle plugin generates; written by hand, as this build has no
 * Gradle. SITE_URL and MIGRATION_URL are the site before and after its migration, set to this machine.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = "1.9";
  public static final String SITE_URL = "http://localhost:8080/";
  public static final String MIGRATION_URL = "http://127.0.0.1:8080/";
}
