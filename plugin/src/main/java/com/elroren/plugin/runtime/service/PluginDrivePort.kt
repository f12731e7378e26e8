/*
 * Defines a drive backend as suspending operations, each taking a path or a request object; every
 * method except copyFile and release returns a JSON object.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject

interface PluginDrivePort {
    /**
     * Operations this port reports as supported, one constant per operation method, which callers
     * can check before calling that method.
     */
    val capabilities: Set<PluginDriveCapability>

    suspend fun getCapabilities(): JsonObject

    suspend fun listEntries(request: PluginDriveListRequest): JsonObject

    suspend fun createDirectory(path: String): JsonObject

    suspend fun writeFile(request: PluginDriveWriteRequest): JsonObject

    suspend fun readFile(path: String): JsonObject

    suspend fun getUrl(path: String): JsonObject

    suspend fun downloadFile(path: String): JsonObject

    suspend fun copyFile(request: PluginDriveCopyRequest)

    suspend fun searchFiles(request: PluginDriveSearchRequest): JsonObject

    suspend fun renameEntry(request: PluginDriveRenameRequest): JsonObject

    suspend fun deleteEntry(path: String): JsonObject

    suspend fun release()
}
