package com.elroren.runtime.plugin

/**
 * Prepares plugin bundles once per cache key and serves their files through handles.
 */
interface PluginResourceStore {
    fun setTransitionObserver(observer: PluginResourceTransitionObserver)

    suspend fun prepare(descriptor: PluginResourceDescriptor, generation: Long): PluginResourceHandle

    /** Null when the handle is unknown or the path names no stored file. */
    suspend fun open(handle: PluginResourceHandle, request: PluginResourceRequest): PluginResourceResponse?

    suspend fun revokeGeneration(generation: Long)

    suspend fun revoke(handle: PluginResourceHandle)
}
