/*
 * Opens a web URL and reports whether it was opened or rejected.
 */
package com.elroren.plugin.runtime.service

import com.elroren.web.policy.WebUrl

interface PluginExternalLinkPort {
    suspend fun open(url: WebUrl): PluginExternalLinkResult
}
