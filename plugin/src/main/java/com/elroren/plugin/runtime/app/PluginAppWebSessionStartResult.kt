/*
 * Outcome of a start: Started hands over the live connection, while Failed carries a stable code,
 * an optional WebError and a servicesReleased flag.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.contract.WebError

public sealed interface PluginAppWebSessionStartResult {
    public data class Started(
        val connection: PluginAppWebSessionConnection,
    ) : PluginAppWebSessionStartResult

    public data class Failed(
        val stableCode: String,
        val webError: WebError? = null,
        val servicesReleased: Boolean = false,
    ) : PluginAppWebSessionStartResult
}
