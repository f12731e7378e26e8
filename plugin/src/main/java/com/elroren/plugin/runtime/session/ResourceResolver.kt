/*
 * Forwards a resource request to the store for the given handle and returns its response, or null,
 * unchanged.
 */
package com.elroren.plugin.runtime.session

import com.elroren.runtime.plugin.PluginResourceHandle
import com.elroren.runtime.plugin.PluginResourceRequest
import com.elroren.runtime.plugin.PluginResourceResponse
import com.elroren.runtime.plugin.PluginResourceStore

internal suspend fun resolveResource(
    store: PluginResourceStore,
    handle: PluginResourceHandle,
    request: PluginResourceRequest,
): PluginResourceResponse? = store.open(handle, request)
