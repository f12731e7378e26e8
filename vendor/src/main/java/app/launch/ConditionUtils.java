/*
 * Stateless boolean helpers for startup decisions; each method only combines its arguments, so
 * callers read as named conditions.
 */
package app.launch;

/**
 * 启动相关的通用条件/判定工具。
 */
public final class ConditionUtils {

    // 布尔
    public static boolean not(boolean value) { // !value
        return !value;
    }

    // 范围/非负检查
    public static boolean isWithinPercent(int count, int percent, int total) { // count < total * percent / 100
        // count must lie in [0, total) and below total × percent / 100, computed in long to avoid
        // overflow; a percent outside 0..100 becomes 0 and makes the result false. Example: count
        // 4, percent 50, total 10 gives 4 < 5, true; count 5 gives false.
        return count >= 0 && count < total && total > 0 && count < ((long) clampPercent(percent, 0) * total) / 100;
    }

    // 过滤与判定
    public static boolean isMultipleOf(int count, int interval) {
        return count >= 0 && interval > 0 && (count % interval == 0);
    }
    public static boolean isNonBlank(boolean forceCustom, String customText) {
        return forceCustom && customText != null && !customText.trim().isEmpty();
    }

    public static boolean isAnyOrNotLast(boolean forcePrivacyFirst, boolean alreadyShown, boolean isLast) {
        // && binds tighter than ||, so this reads forcePrivacyFirst || (alreadyShown && !isLast).
        return forcePrivacyFirst || alreadyShown && !isLast;
    }

    // 逻辑组合
    public static boolean isBothEnabled(boolean typewriterEnabled, boolean splashEnabled) {
        return typewriterEnabled && splashEnabled;
    }
    public static boolean isFirstOnly(boolean typewriterEnabled, boolean splashEnabled) {
        return typewriterEnabled && !splashEnabled;
    }
    public static boolean isReadyToDisplay(boolean windowFocus, boolean visibleFlag, int x, int y, int width, int height, float alpha) {
        return windowFocus && visibleFlag && x == 0 && y == 0 && width > 0 && height > 0 && alpha > 0f;
    }

    // 双方都为 true
    public static boolean isBothSet(boolean typewriterExists, boolean cfgIntervalValid) {
        return typewriterExists && cfgIntervalValid;
    }

    public static int clampPercent(int percent, int fallback) {
        if (percent < 0 || percent > 100) return fallback;
        return percent;
    }

    public static boolean isBothTrue(boolean lastDrawCompleted, boolean aliveNow) {
        return lastDrawCompleted && aliveNow;
    }
}
