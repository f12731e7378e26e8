/*
 * Adapts the runtime's logWarn into a plain String callback that can be handed around.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal fun CozeRuntimeDepend.warnLogger(): (String) -> Unit = { message ->
    logWarn(message)
}
