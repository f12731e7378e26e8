/*
 * Asks the host session to publish its active draft when run.
 */
package com.elroren.launcher

internal class PublishActiveDraftAction(private val host: CozeProductionPluginSessionHost) {
    suspend fun run() { host.publishActiveDraft() }
}
