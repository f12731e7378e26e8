/*
 * Three outcomes of a local resource lookup: a response to serve, no match, or a refusal carrying
 * a category string.
 */
package com.elroren.web.resource

import com.elroren.runtime.plugin.PluginResourceResponse

public sealed interface WebLocalResourceResolution {
    public data class Hit(val response: PluginResourceResponse) : WebLocalResourceResolution
    public data object Miss : WebLocalResourceResolution
    public data class Blocked(val category: String) : WebLocalResourceResolution
}
