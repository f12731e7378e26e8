/*
 * Composition local for the runtime dependency. Reading it without a provider throws
 * IllegalStateException.
 */
package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.runtime.CozeRuntimeDepend

val LocalCozeRuntime = staticCompositionLocalOf<CozeRuntimeDepend> {
    error("Coze runtime is not provided")
}
