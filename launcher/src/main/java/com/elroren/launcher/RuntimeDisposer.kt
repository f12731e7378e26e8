/*
 * Disposable-effect result that closes the runtime on dispose only if it implements AutoCloseable;
 * otherwise dispose does nothing.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.runtime.CozeRuntimeDepend

private class RuntimeDisposer(
    private val runtime: CozeRuntimeDepend,
) : DisposableEffectResult {
    override fun dispose() {
        (runtime as? AutoCloseable)?.close()
    }
}
