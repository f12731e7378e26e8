/*
 * Shares text under a title through the runtime file service's share request.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeShareRequest

private suspend fun CozeShareTaskSharer(runtime: CozeRuntimeDepend, text: String, title: String) {
    runtime.file.share(CozeShareRequest(title = title, text = text))
}
