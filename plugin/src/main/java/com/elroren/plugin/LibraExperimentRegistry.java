/*
 * Holds a fixed, ordered table of experiment keys, each with a value type, a default value and a
 * description, built once in the static initializer. LibraExperimentService uses it in three ways:
 * it rejects unregistered keys, it picks the typed read and default for a key, and it walks the
 * whole table to collect exposure ids.
 */
package com.elroren.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LibraExperimentRegistry {

    /**
     * Each constant selects the class and cast that LibraExperimentService.getValue uses for a
     * key: Boolean, Integer or String.
     */
    public enum Type { BOOL, INT, STRING }

    /**
     * defaultValue must be the boxed type matching type, because getValue casts it directly. A
     * mismatch raises a ClassCastException, which getValue catches and turns into null.
     */
    public static final class Definition {
        public final String key;
        public final Type type;
        public final Object defaultValue;
        public final String description;

        public Definition(String key, Type type, Object defaultValue, String description) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
            this.description = description;
        }
    }

    /**
     * The LinkedHashMap keeps registration order, so all() and anything iterating it see keys in
     * the order put below. The unmodifiable wrapper blocks changes once class initialization ends.
     */
    private static final Map<String, Definition> DEFINITIONS;

    static {
        LinkedHashMap<String, Definition> map = new LinkedHashMap<>();
        put(map, "app_webview_fps_level", Type.INT, 0, "WebView FPS\u76d1\u63a7\u7b49\u7ea7");

        put(map, "app_feed_ui_diff", Type.BOOL, false, "Feed\u6d41\u6837\u5f0f");
        put(map, "design_skill_simplify_enable", Type.BOOL, false, "\u6a21\u677f\u6837\u5f0f");
        put(map, "app_onboarding_ui_diff", Type.BOOL, false, "Onboarding\u6837\u5f0f");
        put(map, "enable_related_article", Type.BOOL, false, "\u5173\u8054\u63a8\u8350\u6587\u7ae0");
        // Declared STRING, so its default is the text "0" and reads return a String, not an
        // Integer.
        put(map, "app_tt_webview_enable", Type.STRING, "0", "\u662f\u5426\u4f7f\u7528TTWebView");
        put(map, "app_enable_model_select", Type.BOOL, false, "\u6a21\u578b\u9009\u62e9");
        put(map, "display_single_month_plan_app", Type.BOOL, true, "\u662f\u5426\u5c55\u793a\u5355\u6708\u5957\u9910");
        put(map, "app_upgrade_payment_dialog_plan_selector", Type.BOOL, true, "\u5347\u7ea7\u652f\u4ed8\u5f39\u7a97\u5957\u9910\u9009\u62e9\u5668");
        put(map, "space.mobile.paywall_agree_check", Type.BOOL, false, "\u4ed8\u8d39\u5899\u534f\u8bae\u52fe\u9009\u6846");
        put(map, "app_subscription_manage_new", Type.BOOL, true, "App \u8ba2\u9605\u7ba1\u7406\u65b0\u6837\u5f0f");
        put(map, "coding.mobile.insite_notification_docs_preview", Type.BOOL, false, "\u6587\u6863\u9884\u89c8");
        put(map, "space.mobile.iap.restore", Type.BOOL, false, "\u6062\u590d\u5185\u8d2d");
        put(map, "space.mobile.invite_bar", Type.BOOL, false, "\u9080\u8bf7\u680f");
        put(map, "space.mobile.cloud_intercept_ignore", Type.BOOL, false, "\u4e91\u7aef\u62e6\u622a\u5ffd\u7565");
        put(map, "app_kmp_rollout_android", Type.BOOL, false, "Android KMP \u7070\u5ea6\u653e\u91cf");

        DEFINITIONS = Collections.unmodifiableMap(map);
    }

    /**
     * A repeated key replaces the earlier definition but keeps its first position, because
     * LinkedHashMap does not reorder on re-insertion.
     */
    private static void put(Map<String, Definition> map, String key, Type type,
                            Object defaultValue, String description) {
        map.put(key, new Definition(key, type, defaultValue, description));
    }

    public static Definition get(String key) {
        return DEFINITIONS.get(key);
    }

    public static boolean contains(String key) {
        return DEFINITIONS.containsKey(key);
    }

    public static Iterable<Definition> all() {
        return DEFINITIONS.values();
    }

    private LibraExperimentRegistry() {}
}
