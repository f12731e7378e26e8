/*
 * Suspending port that sends a message request and reports its outcome.
 */
package com.elroren.plugin.runtime.service

interface PluginMessagePort {
    suspend fun send(request: PluginMessageSendRequest): PluginMessageSendResult
}
