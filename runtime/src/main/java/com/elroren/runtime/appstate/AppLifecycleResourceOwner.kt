/*
 * Guards a release callback so that, through compareAndSet, only the first release call runs it.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.MutableStateFlow

public class AppLifecycleResourceOwner(
    private val onRelease: () -> Unit,
) {
    private val released = MutableStateFlow(false)

    public fun release() {
        if (released.compareAndSet(false, true)) {
            onRelease()
        }
    }
}
