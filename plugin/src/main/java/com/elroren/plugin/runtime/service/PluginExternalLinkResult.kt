/*
 * Outcome that PluginExternalLinkPort.open returns: the link was opened or rejected.
 */
package com.elroren.plugin.runtime.service

enum class PluginExternalLinkResult {
    OPENED,
    REJECTED,
}
