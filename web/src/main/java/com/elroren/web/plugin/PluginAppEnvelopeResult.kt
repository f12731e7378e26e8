/*
 * Two outcomes: Accepted carries a payload, Rejected carries a category string.
 */
package com.elroren.web.plugin

sealed interface PluginAppEnvelopeResult {
    data class Accepted(val payload: String) : PluginAppEnvelopeResult
    data class Rejected(val category: String) : PluginAppEnvelopeResult
}
