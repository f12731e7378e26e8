/*
 * Android versions of the web route pieces: the toolbar passes its state and callbacks unchanged
 * to DefaultLegacyWebBrowserToolbar, and toasts are shown through CozeToastHost.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.toast.CozeToastHost

@Composable
fun PlatformLegacyWebBrowserToolbar(
    canGoBack: Boolean,
    canGoForward: Boolean,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onClose: () -> Unit,
) {
    DefaultLegacyWebBrowserToolbar(
        canGoBack,
        canGoForward,
        onGoBack,
        onGoForward,
        onClose,
    )
}

@Composable
@Suppress("UnusedParameter")
fun platformWebRouteTopInsetModifier(enabled: Boolean): Modifier = Modifier

@Composable
fun PlatformWebToastHost() {
    CozeToastHost()
}
