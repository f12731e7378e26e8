package com.elroren.launcher

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.runtime.settings.CozeAppSettings
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.runtime.settings.CozeSettingsService
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Static local with a null default; replacing the provided controller recomposes the whole content
 * subtree.
 */
private val LocalCozeAppearanceController = staticCompositionLocalOf<CozeAppearanceController?> { null }

@Composable
expect fun rememberCozeAppearanceController(
    appearance: CozeAppearance = CozeAppearance.System
): CozeAppearanceController

@Composable
internal fun rememberCozeAppearanceControllerInternal(
    appearance: CozeAppearance = CozeAppearance.System
): CozeAppearanceController {
    // Keyless remember: a later appearance argument is ignored, so change the appearance through
    // update().
    return remember { CozeAppearanceController(appearance) }
}

@Composable
expect fun CozeAppearanceTheme(
    controller: CozeAppearanceController,
    content: @Composable () -> Unit
)

@Composable
internal fun CozeAppearanceThemeInternal(
    controller: CozeAppearanceController,
    content: @Composable () -> Unit
) {
    // The host theme is fixed to Light; the dark/light choice is resolved from the controller.
    KotlinAndroidUITheme(CozeThemeMode.Light, false) {
        CompositionLocalProvider(
            LocalCozeAppearanceController provides controller,
            content = content
        )
    }
}

@Composable
internal fun CozeAppearanceController.resolveIsDarkTheme(): Boolean {
    // Reading appearance subscribes the caller to controller updates; System also follows the
    // device dark setting.
    return when (appearance) {
        CozeAppearance.System -> isSystemInDarkTheme()
        CozeAppearance.Light -> false
        CozeAppearance.Dark -> true
    }
}

@Composable
internal fun currentCozeDarkTheme(): Boolean {
    val controller = LocalCozeAppearanceController.current
    // Outside CozeAppearanceThemeInternal no controller is provided, so the shared theme's own
    // dark flag decides.
    return controller?.resolveIsDarkTheme() ?: CozeTheme.isDark
}

/**
 * Applies the shared Coze palette using the effective dark/light choice from launcher appearance.
 */
@Composable
fun CozeCurrentAppearanceTheme(
    content: @Composable () -> Unit
) {
    CozeThemeBoundary(
        dark = currentCozeDarkTheme(),
        content = content
    )
}

/**
 * Resolve the effective dark/light choice for a [CozeAppearance].
 */
fun CozeAppearance.resolveDarkTheme(systemDarkTheme: Boolean): Boolean = when (this) {
    // Non-composable counterpart of resolveIsDarkTheme; the caller supplies the system dark flag.
    CozeAppearance.System -> systemDarkTheme
    CozeAppearance.Light -> false
    CozeAppearance.Dark -> true
}

/**
 * Honor the explicit persisted appearance only when the user opted out of system mode.
 */
fun CozeAppSettings.resolvedAppearance(): CozeAppearance =
    if (useSystemAppearance) CozeAppearance.System else appearance

/**
 * Map launcher appearance to the shared Coze UI theme boundary.
 */
fun CozeAppearance.toCozeThemeMode(): CozeThemeMode = when (this) {
    CozeAppearance.System -> CozeThemeMode.System
    CozeAppearance.Light -> CozeThemeMode.Light
    CozeAppearance.Dark -> CozeThemeMode.Dark
}

/**
 * Persist a user appearance choice; choosing System also turns on system appearance mode.
 */
suspend fun CozeSettingsService.updateAppearance(appearance: CozeAppearance) {
    // Copies the current settings so only useSystemAppearance and appearance change; e.g. Dark
    // stores false and Dark.
    val current = appSettings()
    updateAppSettings(
        current.copy(
            useSystemAppearance = appearance == CozeAppearance.System,
            appearance = appearance
        )
    )
}
