/*
 * Binds a drive volume to a root path and turns caller paths into backend paths under it. create
 * trims and checks the volume id and prefix, then toBackendPath canonicalizes each path, confirms
 * it lies inside rootPath and rebases it onto backendRootPath.
 */
package com.elroren.launcher

import kotlin.text.removePrefix
import kotlin.text.startsWith

internal data class PluginDriveWorkspace(
    val volumeId: String,
    val rootPath: String,
    val backendRootPath: String,
) {
    fun toBackendPath(path: String, allowRoot: Boolean): String {
        val canonical = canonicalPathOrNull(path)
            ?: throw PluginDriveFault("invalid_argument", "Drive path is not canonical")
        // The "$rootPath/" form keeps a sibling such as /data2 from matching the root /data.
        val inside = rootPath == "/" ||
            canonical == rootPath ||
            canonical.startsWith("$rootPath/")
        if (!inside) {
            throw PluginDriveFault("invalid_argument", "Drive path is outside the workspace")
        }
        if (!allowRoot && canonical == rootPath) {
            throw PluginDriveFault("invalid_argument", "Drive workspace root cannot be mutated")
        }
        if (rootPath == "/") {
            return canonical
        }
        // With root /a and backend root /b, the path /a/x becomes /b/x.
        return canonicalPathOrNull(
            backendRootPath + canonical.removePrefix(rootPath),
        ) ?: throw PluginDriveFault("invalid_argument", "Drive path is invalid")
    }

    companion object {
        fun create(volumeId: String, prefixPath: String?): PluginDriveWorkspace {
            val normalizedVolumeId = volumeId.trim()
            // After trimming, a blank id and "0" both count as unbound.
            if (normalizedVolumeId.isBlank() || normalizedVolumeId == "0") {
                throw PluginDriveFault("workspace_not_bound", "Drive workspace is not bound")
            }
            // A null or blank prefix makes the whole volume the workspace.
            val logicalPrefix = prefixPath?.trim().orEmpty().ifBlank { "/" }
            val canonicalPrefix = canonicalPathOrNull(logicalPrefix)
                ?: throw PluginDriveFault("invalid_argument", "Drive workspace root is invalid")
            return PluginDriveWorkspace(
                volumeId = normalizedVolumeId,
                rootPath = canonicalPrefix,
                backendRootPath = canonicalPrefix,
            )
        }
    }
}
