/*
 * Two-valued outcome a message port returns: the send was accepted or rejected.
 */
package com.elroren.plugin.runtime.service

enum class PluginMessageSendResult {
    ACCEPTED,
    REJECTED,
}
