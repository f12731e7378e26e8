package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/** Registers the popup's own view with CozePopupSnapshotRegistry while [content] is shown. */
@Composable
internal fun CozePopupSnapshotLayer(content: @Composable () -> Unit) {
    val view = LocalView.current
    DisposableEffect(view) {
        val registration = CozePopupSnapshotRegistry.register(view)
        onDispose { registration.unregister() }
    }
    content()
}
