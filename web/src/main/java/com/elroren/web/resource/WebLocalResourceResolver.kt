/*
 * A single-method interface, usable as a lambda, that maps a plugin resource request to a
 * response, or null when it has none.
 */
package com.elroren.web.resource

import com.elroren.runtime.plugin.PluginResourceRequest
import com.elroren.runtime.plugin.PluginResourceResponse

public fun interface WebLocalResourceResolver {
    public fun resolve(request: PluginResourceRequest): PluginResourceResponse?
}
