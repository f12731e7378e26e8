package com.elroren.runtime.plugin

import kotlinx.coroutines.flow.Flow

/**
 * Where bundles are staged, extracted and published. A staging area takes the archive bytes, then
 * its entries one at a time, then a ready marker before it can be published.
 */
interface PluginResourceStorageBackend {
    suspend fun findReady(cacheKey: String, persistence: PluginResourcePersistence): PluginResourceBundleRef?

    suspend fun createStaging(cacheKey: String, persistence: PluginResourcePersistence): PluginResourceStagingRef

    suspend fun appendArchive(staging: PluginResourceStagingRef, bytes: ByteArray)

    suspend fun finishArchive(staging: PluginResourceStagingRef)

    fun archiveEvents(staging: PluginResourceStagingRef): Flow<PluginResourceArchiveEvent>

    suspend fun beginEntry(staging: PluginResourceStagingRef, path: String, directory: Boolean)

    suspend fun appendEntry(staging: PluginResourceStagingRef, bytes: ByteArray)

    suspend fun finishEntry(staging: PluginResourceStagingRef)

    suspend fun writeReadyMarker(staging: PluginResourceStagingRef)

    suspend fun publish(
        staging: PluginResourceStagingRef,
        cacheKey: String,
        persistence: PluginResourcePersistence,
    ): PluginResourceBundleRef

    suspend fun discard(staging: PluginResourceStagingRef)

    suspend fun read(bundle: PluginResourceBundleRef, relativePath: String): ByteArray?

    /** With delete, the bundle's files go too; otherwise it only stops being in use. */
    suspend fun release(bundle: PluginResourceBundleRef, delete: Boolean)
}
