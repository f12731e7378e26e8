/*
 * Builds the context a plugin UI is given about its host: theme, display mode, container size,
 * locale, time zone and safe-area insets, with sizes in dp. The composable reads these from
 * Compose locals for a fullscreen host. It rebuilds the context only when one of its inputs
 * changes, and it returns a lambda that always reads the newest context. The extension functions
 * adapt an existing context. withFallback fills its gaps from another context. The two viewport
 * functions replace the display mode, container size and insets but keep theme, locale and time
 * zone.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.service.PluginUiContainerDimensions
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.PluginUiSafeAreaInsets
import com.elroren.plugin.runtime.service.PluginUiTheme
import kotlinx.datetime.TimeZone

@Composable
internal fun rememberFullscreenPluginUiHostContextProvider(): () -> PluginUiHostContext {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // The window's size, from the configuration's dp size in pixels.
    val configuration = LocalConfiguration.current
    val containerSize = with(density) {
        IntSize(configuration.screenWidthDp.dp.roundToPx(), configuration.screenHeightDp.dp.roundToPx())
    }
    val safeDrawing = WindowInsets.safeDrawing
    // Insets are read in pixels at the current density and converted to dp when the context is
    // built.
    val top = safeDrawing.getTop(density)
    val end = safeDrawing.getRight(density, layoutDirection)
    val bottom = safeDrawing.getBottom(density)
    val start = safeDrawing.getLeft(density, layoutDirection)
    val darkTheme = currentCozeDarkTheme()
    // A blank language tag is replaced by "und", so locale is never empty.
    val locale = Locale.current.toLanguageTag().trim().ifEmpty { "und" }
    // Remembered without keys, so the zone is read once when this composable enters composition
    // and is not one of the keys that rebuild hostContext.
    val timeZone = remember { TimeZone.currentSystemDefault().id }
    // Pixel values are converted to dp; an unusable density falls back to 1.
    val validDensity = density.density.toDouble().takeIf { it.isFinite() && it > 0.0 } ?: 1.0

    // A new context is built only when one of these keys changes. For example, a 1080 px wide
    // window at density 2.75 yields a container width of about 392.7 dp.
    val hostContext = remember(
        containerSize,
        top,
        end,
        bottom,
        start,
        darkTheme,
        locale,
        validDensity,
    ) {
        PluginUiHostContext(
            theme = if (darkTheme) PluginUiTheme.DARK else PluginUiTheme.LIGHT,
            displayMode = PluginUiDisplayMode.FULLSCREEN,
            availableDisplayModes = setOf(PluginUiDisplayMode.FULLSCREEN),
            containerDimensions = PluginUiContainerDimensions(
                width = containerSize.width / validDensity,
                height = containerSize.height / validDensity,
            ),
            locale = locale,
            timeZone = timeZone,
            safeAreaInsets = PluginUiSafeAreaInsets(
                top = top / validDensity,
                end = end / validDensity,
                bottom = bottom / validDensity,
                start = start / validDensity,
            ),
        )
    }
    val currentContextState = rememberUpdatedState(hostContext)
    // The lambda keeps the same identity across recompositions, but each call returns the latest
    // hostContext through the updated state.
    return remember { { currentContextState.value } }
}

/**
 * Fields the receiver has set win. Null fields, and an empty availableDisplayModes set, take the
 * fallback's value.
 */
internal fun PluginUiHostContext.withFallback(fallback: PluginUiHostContext): PluginUiHostContext = copy(
    theme = theme ?: fallback.theme,
    displayMode = displayMode ?: fallback.displayMode,
    availableDisplayModes = availableDisplayModes.ifEmpty { fallback.availableDisplayModes },
    containerDimensions = containerDimensions ?: fallback.containerDimensions,
    locale = locale ?: fallback.locale,
    timeZone = timeZone ?: fallback.timeZone,
    safeAreaInsets = safeAreaInsets ?: fallback.safeAreaInsets,
)

internal fun PluginUiHostContext.forSurfaceViewport(
    presentation: PluginSurfacePresentation,
    viewportSize: IntSize,
    keyboardHeight: Int,
    density: Float,
): PluginUiHostContext {
    val validDensity = density.toDouble().takeIf { it.isFinite() && it > 0.0 } ?: 1.0
    // Only PAGE maps to FULLSCREEN; every other presentation becomes INLINE, which is also the
    // only mode offered.
    val displayMode = if (presentation == PluginSurfacePresentation.PAGE) {
        PluginUiDisplayMode.FULLSCREEN
    } else {
        PluginUiDisplayMode.INLINE
    }
    // The keyboard height is subtracted from the viewport height in pixels and clamped at 0 before
    // the dp conversion. For example, 2000 px minus 800 px at density 2 gives 600 dp, and a 2500
    // px keyboard gives 0.
    return copy(
        displayMode = displayMode,
        availableDisplayModes = setOf(displayMode),
        containerDimensions = PluginUiContainerDimensions(
            width = viewportSize.width / validDensity,
            height = (viewportSize.height - keyboardHeight).coerceAtLeast(0) / validDensity,
        ),
        safeAreaInsets = if (displayMode == PluginUiDisplayMode.FULLSCREEN) {
            // Fullscreen surfaces keep the receiver's insets; inline surfaces get all-zero insets
            // instead.
            safeAreaInsets
        } else {
            PluginUiSafeAreaInsets(top = 0.0, end = 0.0, bottom = 0.0, start = 0.0)
        },
    )
}

/**
 * The width and height are stored as given, with no density conversion. The insets are zeroed and
 * PIP is the only mode offered.
 */
internal fun PluginUiHostContext.forFloatingViewport(
    width: Double,
    height: Double,
): PluginUiHostContext = copy(
    displayMode = PluginUiDisplayMode.PIP,
    availableDisplayModes = setOf(PluginUiDisplayMode.PIP),
    containerDimensions = PluginUiContainerDimensions(width = width, height = height),
    safeAreaInsets = PluginUiSafeAreaInsets(top = 0.0, end = 0.0, bottom = 0.0, start = 0.0),
)
