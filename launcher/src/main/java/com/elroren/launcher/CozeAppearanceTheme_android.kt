/*
 * Android actuals that delegate to the shared internal functions, which remember one controller
 * per call site and provide it to themed content.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.runtime.settings.CozeAppearance

/**
 * Creates a remembered appearance controller.
 */
@Composable
actual fun rememberCozeAppearanceController(
    appearance: CozeAppearance
): CozeAppearanceController = rememberCozeAppearanceControllerInternal(appearance)

@Composable
actual fun CozeAppearanceTheme(
    controller: CozeAppearanceController,
    content: @Composable () -> Unit
) = CozeAppearanceThemeInternal(controller, content)

/**
 * System resolves through isSystemInDarkTheme, so call this only during composition.
 */
@Composable
fun CozeAppearanceController.isDarkTheme(): Boolean = resolveIsDarkTheme()
