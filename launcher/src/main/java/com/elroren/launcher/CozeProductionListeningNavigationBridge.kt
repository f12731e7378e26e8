package com.elroren.launcher

/** Forwards listening navigation commands, holding a back request until a back handler is set. */
internal class CozeProductionListeningNavigationBridge {
    var navigate: ((String) -> Unit)? = null
    /**
     * Setting a non-null handler runs one held back request at once. Repeated back() calls before
     * that collapse into one.
     */
    var onBack: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null && pendingBack) {
                pendingBack = false
                value()
            }
        }

    private var pendingBack = false

    fun open(route: String) {
        navigate?.invoke(route)
    }

    fun back() {
        onBack?.invoke() ?: run {
            pendingBack = true
        }
    }
}
