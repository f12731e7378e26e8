/*
 * Suspends on the given session host's expand call until it returns.
 */
package com.elroren.launcher

internal suspend fun expandFloatingHost(host: CozeProductionPluginSessionHost) {
    host.expand()
}
