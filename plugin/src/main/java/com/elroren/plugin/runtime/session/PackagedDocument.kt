/*
 * Opens one packaged entry path through the resource store as a GET request on the given handle,
 * and returns the store's response, or null, unchanged.
 */
package com.elroren.plugin.runtime.session

import com.elroren.runtime.plugin.PluginResourceHandle
import com.elroren.runtime.plugin.PluginResourceMethod
import com.elroren.runtime.plugin.PluginResourceRequest
import com.elroren.runtime.plugin.PluginResourceResponse
import com.elroren.runtime.plugin.PluginResourceStore

internal suspend fun packagedDocument(
    store: PluginResourceStore,
    handle: PluginResourceHandle,
    entryPath: String,
): PluginResourceResponse? = store.open(handle, PluginResourceRequest(entryPath, PluginResourceMethod.GET))
