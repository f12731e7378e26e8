/*
 * Opens the device workspace docs page in an external browser through the runtime's system web
 * opener.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun openCozeSpaceDeviceDocs(runtime: CozeRuntimeDepend) {
    runtime.systemWeb.openExternal("https://docs.vendor.example/workspace_device", false)
}
