package expo.modules.appletbridge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "expo.modules.appletbridge";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_AIPA_MOBILE = true;
}
