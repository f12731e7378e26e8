/*
 * Suspends on the given session host's close call until it returns.
 */
package com.elroren.launcher

internal suspend fun closeFloatingHost(host: CozeProductionPluginSessionHost) {
    host.close()
}
