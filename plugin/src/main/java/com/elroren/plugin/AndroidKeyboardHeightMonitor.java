/*
 * Measures the soft keyboard height with an invisible popup of zero width and full height whose
 * window resizes when the keyboard appears, and reports changes to a Listener. start() records the
 * full screen height and shows the popup over the activity's decor view. Each global layout of the
 * probe view subtracts the navigation bar and the visible frame bottom from the screen height. The
 * result is clamped at zero, treated as zero below 50 dp, converted to CSS pixels and passed on
 * only when that CSS value changes. release() removes the layout listener and dismisses the popup.
 */
package com.elroren.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

final class AndroidKeyboardHeightMonitor extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Heights below this many dp, converted to pixels, count as no keyboard.
     */
    private static final int KEYBOARD_VISIBLE_THRESHOLD_DP = 50;
    /**
     * Values as read from the secure navigation_mode setting; UNKNOWN marks a mode that could not
     * be determined.
     */
    private static final int NAVIGATION_MODE_THREE_BUTTON = 0;
    private static final int NAVIGATION_MODE_TWO_BUTTON = 1;
    private static final int NAVIGATION_MODE_GESTURAL = 2;
    private static final int NAVIGATION_MODE_UNKNOWN = -1;

    public interface Listener {
        void onKeyboardHeightChanged(int cssHeight, int physicalHeight);
    }

    private final Activity activity;
    private final View probeView;
    private final Listener listener;

    private int screenHeight;
    /**
     * Starts at -1 so the first layout pass always reports, even a height of 0.
     */
    private int lastKeyboardHeight = -1;

    public AndroidKeyboardHeightMonitor(Activity activity, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.probeView = new View(activity);

        // Zero width keeps the popup from covering content. The MATCH_PARENT height and
        // ADJUST_RESIZE make its window shrink when the keyboard opens, and INPUT_METHOD_NEEDED
        // makes the popup work with the input method even though it is not focusable.
        setContentView(probeView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        probeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void start() {
        // A second start() while the popup is showing does nothing, so the screen height is read
        // again only when the popup is shown again.
        if (isShowing()) return;
        screenHeight = getFullScreenHeight();
        showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
    }

    public void release() {
        removeLayoutListener();
        dismiss();
    }

    @Override
    public void onGlobalLayout() {
        // Covers a layout pass that runs before start() has recorded the height.
        if (screenHeight <= 0) {
            screenHeight = getFullScreenHeight();
        }

        Rect rect = new Rect();
        probeView.getWindowVisibleDisplayFrame(rect);

        int navigationBarHeight = getNavigationBarHeight();
        // Example: screen 2400 px, navigation bar 126 px and visible bottom 1400 px give 874 px.
        // At density 2.75 the 50 dp threshold is 138 px, so 874 px stands and is reported as 318
        // CSS px.
        int keyboardHeight = screenHeight - navigationBarHeight - rect.bottom;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        if (keyboardHeight < dpToPx(KEYBOARD_VISIBLE_THRESHOLD_DP)) {
            keyboardHeight = 0;
        }

        int cssKeyboardHeight = pxToCssPx(keyboardHeight);
        // Compared in CSS pixels, so pixel changes that round to the same CSS value are not
        // reported.
        if (cssKeyboardHeight == lastKeyboardHeight) return;

        lastKeyboardHeight = cssKeyboardHeight;
        listener.onKeyboardHeightChanged(cssKeyboardHeight, keyboardHeight);
    }

    private void removeLayoutListener() {
        ViewTreeObserver observer = probeView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    private int getFullScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    private int getNavigationBarHeight() {
        int navigationMode = getNavigationMode();
        // Gestural mode returns 0 without checking insets. Other modes try the insets first, and
        // only button or unknown modes fall back to the platform resource.
        if (navigationMode == NAVIGATION_MODE_GESTURAL) {
            return 0;
        }

        int insetsHeight = getNavigationBarHeightFromInsets();
        if (insetsHeight > 0) {
            return insetsHeight;
        }

        if (isButtonNavigation(navigationMode) || navigationMode == NAVIGATION_MODE_UNKNOWN) {
            return getNavigationBarHeightFromResources();
        }
        return 0;
    }

    private int getNavigationBarHeightFromInsets() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insets == null) return 0;

        // Takes the larger of the navigation-bar and system-bar bottom insets.
        int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        int systemBarsHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        return Math.max(navigationBarHeight, systemBarsHeight);
    }

    private int getNavigationBarHeightFromResources() {
        // Returns 0 when the platform dimension resource is absent.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId <= 0) return 0;
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    private int getNavigationMode() {
        try {
            // A missing setting falls through to the vendor settings check; any other error gives
            // UNKNOWN.
            return Settings.Secure.getInt(activity.getContentResolver(), "navigation_mode");
        } catch (Settings.SettingNotFoundException ignored) {
            return getHuaweiNavigationModeFallback();
        } catch (Exception ignored) {
            return NAVIGATION_MODE_UNKNOWN;
        }
    }

    private int getHuaweiNavigationModeFallback() {
        try {
            int gestureNav = Settings.Secure.getInt(activity.getContentResolver(), "secure_gesture_navigation");
            if (gestureNav == 1) return NAVIGATION_MODE_GESTURAL;
        } catch (Exception ignored) {
        }

        try {
            int navBarMinimum = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min");
            if (navBarMinimum == 1) return NAVIGATION_MODE_GESTURAL;
        } catch (Exception ignored) {
        }

        return NAVIGATION_MODE_UNKNOWN;
    }

    private boolean isButtonNavigation(int navigationMode) {
        return navigationMode == NAVIGATION_MODE_THREE_BUTTON
            || navigationMode == NAVIGATION_MODE_TWO_BUTTON;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Divides by density and rounds; a density of zero or less returns the pixel value unchanged.
     */
    private int pxToCssPx(int px) {
        float density = activity.getResources().getDisplayMetrics().density;
        if (density <= 0) return px;
        return Math.round(px / density);
    }
}
