/*
 * Holds the state behind the toast host: the toast on screen, whether it is visible, the attached
 * renderers and the declarative toast presentations. Show and dismiss calls replace or clear the
 * current toast. Attach and detach calls keep ordered lists, so the latest registrations decide
 * which renderer, or which presentation per position, owns drawing.
 */
package com.elroren.ui.components.toast

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State holder for [CozeToastHost].
 *
 * Owns the currently visible toast and dismissal state, the attached renderers
 * and the declarative toast presentations.
 */
@Stable
class CozeToastHostState {
    internal var currentToast: ToastData? by mutableStateOf(null)
        private set

    internal var visible: Boolean by mutableStateOf(false)
        private set
    private val renderers = mutableStateListOf<Any>()
    private val nativeWebRenderers = mutableStateListOf<Any>()
    private val presentations = mutableStateListOf<ToastPresentation>()

    internal fun show(data: ToastData) {
        currentToast = data
        visible = true
    }

    internal fun dismiss() {
        visible = false
        currentToast = null
    }

    /**
     * Does nothing when the key belongs to a toast that has since been replaced or cleared.
     */
    internal fun dismiss(key: String) {
        if (currentToast?.key == key) dismiss()
    }

    /**
     * Registers a renderer. Renderers attached with [presentOverNativeWeb] take
     * precedence over the others in [ownsPresentation].
     */
    internal fun attachRenderer(
        renderer: Any,
        presentOverNativeWeb: Boolean = false,
    ) {
        renderers.add(renderer)
        // Such a renderer goes into both lists, and detachRenderer removes it from both.
        if (presentOverNativeWeb) nativeWebRenderers.add(renderer)
    }

    internal fun detachRenderer(renderer: Any) {
        renderers.remove(renderer)
        nativeWebRenderers.remove(renderer)
    }

    /**
     * Example: attach A, then B over native web, then C: B owns, because any native-web renderer
     * outranks the plain stack.
     */
    internal fun ownsPresentation(renderer: Any): Boolean =
        (nativeWebRenderers.lastOrNull() ?: renderers.lastOrNull()) === renderer

    internal fun attachToast(
        owner: Any,
        position: ToastPosition,
        variant: ToastVariant,
    ) {
        presentations.add(ToastPresentation(owner, position, variant))
    }

    internal fun detachToast(owner: Any) {
        presentations.removeAll { it.owner === owner }
    }

    /**
     * Reversing first means maxByOrNull, which keeps the first maximum, gives a priority tie to
     * the most recently attached owner.
     */
    internal fun ownsToastPresentation(
        owner: Any,
        position: ToastPosition,
    ): Boolean =
        presentations
            .asReversed()
            .filter { it.position == position }
            .maxByOrNull { it.priority }
            ?.owner === owner
}
