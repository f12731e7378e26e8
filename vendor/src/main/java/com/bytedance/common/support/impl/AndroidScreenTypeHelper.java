/*
 * Classifies the running device into one of four screen-type strings: phone, pad, large foldable
 * or small foldable. getAndroidScreenType gathers signals and passes them to
 * resolveAndroidScreenType, which applies a fixed priority. The signals are a model list, vendor
 * fold-type probes, generic and vendor fold features, and vendor tablet probes. Most probes reach
 * hidden platform or vendor classes by reflection and catch any Throwable, returning false, a
 * default or a fallback check, so a missing class on another device counts as no signal. No state
 * is kept, and each call probes afresh.
 */
package com.bytedance.common.support.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Android 动态屏幕类型解析工具。
 *
 * "1" - Android Phone
 * "2" - Android Pad
 * "3" - Android Large Screen Foldable Phone
 * "4" - Android Foldable Mini Phone
 */
final class AndroidScreenTypeHelper {

    static final String KEY_ANDROID_SCREEN_TYPE = "android_screen_type";

    private static final String SCREEN_TYPE_ANDROID_PHONE = "1";
    private static final String SCREEN_TYPE_ANDROID_PAD = "2";
    private static final String SCREEN_TYPE_LARGE_FOLD = "3";
    private static final String SCREEN_TYPE_SMALL_FOLD = "4";

    /**
     * Fold orientation codes from getFoldTypeFromBrand; resolveAndroidScreenType maps VERTICAL to
     * the small-fold type and HORIZONTAL to the large-fold type.
     */
    static final int FOLD_TYPE_UNKNOWN = 0;
    static final int FOLD_TYPE_HORIZONTAL = 1;
    static final int FOLD_TYPE_VERTICAL = 2;

    private static final String FEATURE_HINGE_ANGLE = "android.hardware.sensor.hinge_angle";
    private static final String FEATURE_HUAWEI_POSTURE = "com.huawei.hardware.sensor.posture";
    private static final String FEATURE_HONOR_POSTURE = "com.hihonor.hardware.sensor.posture";

    /**
     * Entries are separated by commas, with a leading and a trailing comma, so isSmallFoldModel
     * can wrap the model in commas and match whole entries only; for example "SM-F700" does not
     * match inside "SM-F7000,". New entries must be uppercase and end with a comma, because the
     * model is uppercased before matching.
     */
    private static final String SMALL_FOLD_MODELS =
            ",BAL-AL00,"
                    + "PGT110,"
                    + "SM-F7000,"
                    + "SM-F700N,"
                    + "SM-F7070,"
                    + "SM-F7110,"
                    + "SM-F7210,"
                    + "SM-F7310,"
                    + "SM-W7023,"
                    + "V2256A,"
                    + "SM-W7024,"
                    + "SM-F707N,"
                    + "SM-F711U,"
                    + "SM-F721N,"
                    + "SM-F721U,"
                    + "XT2251-1,"
                    + "XT2323-3,"
                    + "XT2321-2,"
                    + "2405CPX3DC,";

    private AndroidScreenTypeHelper() {
    }

    /**
     * 获取当前设备对应的 {@link #KEY_ANDROID_SCREEN_TYPE} 取值。
     */
    public static String getAndroidScreenType(Context context) {
        // The orientation comes only from the vendor probes; the model list and the broader
        // feature checks feed only the separate foldDevice flag.
        boolean smallFold = isSmallFoldModel(Build.MODEL);
        int foldTypeFromBrand = getFoldTypeFromBrand();
        int foldType = foldTypeFromBrand;
        // With short-circuit evaluation, isFoldDeviceFromBrand and its reflective probes run only
        // when neither the fold type nor the model list already marks the device as foldable.
        boolean foldDevice = foldTypeFromBrand != FOLD_TYPE_UNKNOWN || smallFold || isFoldDeviceFromBrand(context);
        boolean padDevice = isPadDevice(context);
        // The pad flag is computed even for foldables, but the resolver tests fold signals first,
        // so a foldable that also looks like a tablet still reports a fold type.
        return resolveAndroidScreenType(foldType, smallFold, foldDevice, padDevice);
    }

    private static boolean isPadDevice(Context context) {
        return isPadDeviceFromBrand(context);
    }

    private static int getFoldTypeFromBrand() {
        // A null brand becomes the empty string, so no branch matches and the result is UNKNOWN.
        // Locale.ROOT keeps the lowercasing independent of the default locale.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        if ("huawei".equals(brand)) {
            // Only "flipPhone" or "foldPhone" set an orientation; any other value, including the
            // empty default, falls through to UNKNOWN.
            String phoneType = getSystemProperty("hw_sc.build.os.phonetype", "");
            if ("flipPhone".equals(phoneType)) {
                return FOLD_TYPE_VERTICAL;
            }
            if ("foldPhone".equals(phoneType)) {
                return FOLD_TYPE_HORIZONTAL;
            }
        } else if ("samsung".equals(brand)) {
            // Flip is tested before fold in each vendor branch, so a device reporting both counts
            // as VERTICAL.
            if (isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP")) {
                return FOLD_TYPE_VERTICAL;
            }
            if (isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")) {
                return FOLD_TYPE_HORIZONTAL;
            }
        } else if ("oppo".equals(brand) || "oneplus".equals(brand) || "realme".equals(brand)) {
            if (hasOplusFeature("oplus.hardware.type.flip")) {
                return FOLD_TYPE_VERTICAL;
            }
            if (hasOplusFeature("oplus.hardware.type.fold")) {
                return FOLD_TYPE_HORIZONTAL;
            }
        }
        return FOLD_TYPE_UNKNOWN;
    }

    /**
     * Any one probe marks the device as foldable, whatever the brand, and evaluation stops at the
     * first true. No orientation comes from here, so a hit here alone leads to the large-fold
     * type.
     */
    private static boolean isFoldDeviceFromBrand(Context context) {
        return hasSystemFeature(context, FEATURE_HINGE_ANGLE)
                || hasSystemFeature(context, FEATURE_HUAWEI_POSTURE)
                || hasSystemFeature(context, FEATURE_HONOR_POSTURE)
                || hasOplusFeature("oplus.hardware.type.fold")
                || hasOplusFeature("oplus.hardware.type.flip")
                || isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
                || isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP")
                || isVivoFoldDevice()
                || isXiaomiFoldDevice();
    }

    /**
     * A brand with a dedicated check returns that answer directly, without the screen-size test.
     * Unlisted brands need both the tablet build characteristic and a large screen.
     */
    private static boolean isPadDeviceFromBrand(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        if ("huawei".equals(brand) || "himatepad".equals(brand)) {
            return isHuaweiTabletDevice();
        }
        if ("vivo".equals(brand)) {
            return isVivoTabletDevice();
        }
        if ("oppo".equals(brand) || "realme".equals(brand)) {
            return hasOplusFeature("oplus.hardware.type.tablet");
        }
        if ("oneplus".equals(brand)) {
            return hasOplusFeature("oplus.hardware.type.tablet") || isOnePlusTabletDevice();
        }
        if ("lenovo".equals(brand)) {
            return isLenovoTabletDevice();
        }
        // These brands rely on the build-characteristics property alone.
        if ("xiaomi".equals(brand) || "redmi".equals(brand) || "xiaodu".equals(brand) || "honor".equals(brand)) {
            return isTabletSystemProperty();
        }
        return isTabletSystemProperty() && isLargeTabletScreen(context);
    }

    private static boolean isSmallFoldModel(String buildModel) {
        if (TextUtils.isEmpty(buildModel)) {
            return false;
        }
        // For example, model "sm-f7000" becomes ",SM-F7000," and matches; an empty or null model
        // has already returned false.
        return SMALL_FOLD_MODELS.contains("," + buildModel.toUpperCase(Locale.ROOT) + ",");
    }

    private static boolean hasSystemFeature(Context context, String featureName) {
        try {
            // A null context or package manager gives false instead of throwing.
            return context != null
                    && context.getPackageManager() != null
                    && context.getPackageManager().hasSystemFeature(featureName);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isHuaweiTabletDevice() {
        try {
            // If the vendor class or method is missing, the catch falls back to the standard
            // system-property check of the same characteristics.
            Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Object value = clazz.getMethod("get", String.class, String.class)
                    .invoke(clazz.newInstance(), "ro.build.characteristics", "");
            return "tablet".equals(value);
        } catch (Throwable ignored) {
            return isTabletSystemProperty();
        }
    }

    private static boolean isVivoTabletDevice() {
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            // The result is compared as an object, so a null or non-string return gives false.
            Object value = clazz.getMethod("getDeviceType").invoke(clazz);
            return "tablet".equals(value);
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean isOnePlusTabletDevice() {
        return containsDeviceType(getSystemProperty("ro.build.characteristics", ""), "tablet");
    }

    private static boolean isLenovoTabletDevice() {
        // Each property is read on its own and compared ignoring case; any single match counts as
        // a tablet.
        return "pad".equalsIgnoreCase(getSystemProperty("ro.config.zui.devicetype", ""))
                || "pad_with_sim".equalsIgnoreCase(getSystemProperty("ro.config.zui.devicetype", ""))
                || "tablet".equalsIgnoreCase(getSystemProperty("ro.odm.lenovo.device", ""))
                || "tablet".equalsIgnoreCase(getSystemProperty("ro.lenovo.device", ""))
                || "pad".equalsIgnoreCase(getSystemProperty("ro.config.lgsi.device.type", ""));
    }

    private static boolean isTabletSystemProperty() {
        return containsDeviceType(getSystemProperty("ro.build.characteristics", ""), "tablet");
    }

    /**
     * The property is treated as a comma-separated list, and only whole trimmed entries are
     * matched, ignoring case. For example "nosdcard, Tablet" splits into "nosdcard" and " Tablet",
     * and the second one matches "tablet". Empty or null input gives false.
     */
    private static boolean containsDeviceType(String buildCharacteristics, String targetCharacteristics) {
        if (TextUtils.isEmpty(buildCharacteristics)) {
            return false;
        }
        String[] devices = buildCharacteristics.split(",");
        for (String device : devices) {
            if (targetCharacteristics.equalsIgnoreCase(device.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 如果 {@link #isTabletSystemProperty()} 返回 true, 但是没有平板的 feature，判断屏幕尺寸是否大于等于 7 英寸。
     */
    private static boolean isLargeTabletScreen(Context context) {
        try {
            if (context == null || context.getResources() == null) {
                return false;
            }

            // Masking keeps only the size bits of screenLayout; LARGE and XLARGE pass here without
            // measuring the display.
            int screenSize = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return true;
            }

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
            if (display == null) {
                return false;
            }

            // Fallback for smaller layout classes: measure the physical diagonal from pixels and
            // density.
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Both densities must be positive before dividing; otherwise the method gives false
            // rather than an infinite size.
            if (metrics.xdpi > 0 && metrics.ydpi > 0) {
                double widthInches = metrics.widthPixels / metrics.xdpi;
                double heightInches = metrics.heightPixels / metrics.ydpi;
                // Example: 1200×1920 pixels at 240 dpi on both axes gives 5 by 8 inches and a
                // diagonal of about 9.43, which passes. 720×1280 at 320 dpi gives 2.25 by 4 inches
                // and about 4.59, which fails.
                double diagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
                return diagonal >= 7.0d;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean hasOplusFeature(String featureName) {
        try {
            // The manager comes from the static getInstance. Only an actual Boolean.TRUE counts,
            // so null or any failure gives false.
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Object manager = clazz.getMethod("getInstance").invoke(null);
            Object result = clazz.getDeclaredMethod("hasFeature", String.class).invoke(manager, featureName);
            return Boolean.TRUE.equals(result);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isSamsungFeatureEnabled(String featureName) {
        try {
            Class<?> clazz = Class.forName("com.samsung.android.feature.SemFloatingFeature");
            Object manager = clazz.getMethod("getInstance").invoke(null);
            Object result = clazz.getDeclaredMethod("getString", String.class).invoke(manager, featureName);
            // String.valueOf turns a null result into "null", so only a case-insensitive "TRUE"
            // counts as enabled.
            return "TRUE".equalsIgnoreCase(String.valueOf(result));
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isVivoFoldDevice() {
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Object value = clazz.getMethod("getDeviceType").invoke(clazz);
            // Uses the same device-type call as the tablet check, but matches "foldable" instead.
            return "foldable".equals(value);
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean isXiaomiFoldDevice() {
        // Only the value 2 counts; the default 0 is used when the property is unset or the read
        // fails.
        return getSystemPropertyInt("persist.sys.muiltdisplay_type", 0) == 2;
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties
                    .getDeclaredMethod("get", String.class, String.class)
                    .invoke(null, key, defaultValue);
            // A non-String result or any failure returns the caller's default; every caller here
            // passes "", so the result is never null.
            return value instanceof String ? (String) value : defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    private static int getSystemPropertyInt(String key, int defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties
                    .getMethod("getInt", String.class, int.class)
                    .invoke(null, key, defaultValue);
            // Any Number result is narrowed to int; anything else, or a failure, gives the
            // default.
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * 给出 Android 动态屏幕类型（"1"/"2"/"3"/"4"）。
     * 无法判定时兜底为 "1"。
     *
     * @param foldType            Android 折叠类型：FOLD_TYPE_HORIZONTAL / FOLD_TYPE_VERTICAL / FOLD_TYPE_UNKNOWN
     * @param isSmallFold         是否小折叠白名单命中
     * @param isFoldableAggregate 是否为折叠屏设备的聚合判定
     * @param isAndroidPad        是否 Android Pad
     */
    public static String resolveAndroidScreenType(int foldType,
                                                  boolean isSmallFold,
                                                  boolean isFoldableAggregate,
                                                  boolean isAndroidPad) {
        // Priority order: a vertical fold or a model-list hit wins, then a horizontal fold or any
        // fold signal, then pad, and phone is the fallback. For example, a HORIZONTAL device on
        // the small-fold list gives "4", and a tablet that also reports a hinge feature gives "3".
        if (foldType == FOLD_TYPE_VERTICAL || isSmallFold) {
            return SCREEN_TYPE_SMALL_FOLD;
        }
        if (foldType == FOLD_TYPE_HORIZONTAL || isFoldableAggregate) {
            return SCREEN_TYPE_LARGE_FOLD;
        }
        if (isAndroidPad) {
            return SCREEN_TYPE_ANDROID_PAD;
        }
        return SCREEN_TYPE_ANDROID_PHONE;
    }
}
