/*
 * Small wrappers tie Compose content and effect cleanup to a CozeToastHostState: a composable
 * holder, a dismiss callback, and two DisposableEffectResult types that detach a renderer or a
 * toast when disposed.
 */
package com.elroren.ui.components.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult

class ToastContent internal constructor(
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() = content()
}

internal class DismissToastAction(
    private val state: CozeToastHostState,
) : () -> Unit {
    override fun invoke() = state.dismiss()
}

internal class RendererDisposable(
    private val state: CozeToastHostState,
    private val renderer: Any,
) : DisposableEffectResult {
    override fun dispose() = state.detachRenderer(renderer)
}

/**
 * A null host state makes dispose do nothing.
 */
internal class ToastPresentationDisposable(
    private val hostState: CozeToastHostState?,
    private val presentation: Any,
) : DisposableEffectResult {
    override fun dispose() {
        hostState?.detachToast(presentation)
    }
}
