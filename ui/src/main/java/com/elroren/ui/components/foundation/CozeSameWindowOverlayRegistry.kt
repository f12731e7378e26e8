package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf

/** Stacking order of same-window overlays: a higher zIndex is drawn above a lower one. */
enum class CozeSameWindowOverlayPriority(val zIndex: Float) {
    Default(1f),
    Elevated(2f),
    Critical(3f),
}

/** One portal's content as a host shows it; the states are the portal's latest values. */
internal class CozeSameWindowOverlayEntry(
    val enabled: State<Boolean>,
    val scopeEnabled: State<Boolean>,
    val priority: State<CozeSameWindowOverlayPriority>,
    val content: @Composable () -> Unit,
)

/** The portals registered with one host, in registration order; the host recomposes as it changes. */
internal class CozeSameWindowOverlayRegistry {
    val entries = mutableStateListOf<CozeSameWindowOverlayEntry>()

    class Registration(private val unregisterAction: () -> Unit) {
        private var registered = true

        fun unregister() {
            if (!registered) return
            registered = false
            unregisterAction()
        }
    }

    fun register(entry: CozeSameWindowOverlayEntry): Registration {
        entries += entry
        return Registration { entries.remove(entry) }
    }
}
