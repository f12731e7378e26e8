package com.elroren.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * The system theme for the web shell: whether the app starts dark (the system's night mode), and the window
 * background and system bar appearance that go with it.
 */
@CapacitorPlugin(name = "SystemTheme")
public class SystemThemePlugin extends Plugin {
    private static final int DARK_BACKGROUND = 0xFF201E1D;
    private static final int LIGHT_BACKGROUND = 0xFFFFFFFF;

    public static boolean resolveStartupDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void applyActivityBackgroundAppearance(Activity activity, boolean isDarkMode) {
        activity.getWindow().getDecorView().setBackgroundColor(isDarkMode ? DARK_BACKGROUND : LIGHT_BACKGROUND);
    }

    /** Light system bar icons on a dark theme, dark icons on a light one. */
    public static void applyActivityThemeAppearance(Activity activity, boolean isDarkMode) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(!isDarkMode);
        controller.setAppearanceLightNavigationBars(!isDarkMode);
    }
}
