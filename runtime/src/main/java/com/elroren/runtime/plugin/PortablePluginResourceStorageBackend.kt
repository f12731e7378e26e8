package com.elroren.runtime.plugin

import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.stability.newStabilityId

import kotlin.text.Regex

import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem

/**
 * Hex of a SHA-256 digest, so always 64 lowercase characters.
 */
private fun newOpaqueToken(): String = newStabilityId().encodeUtf8().sha256().hex()

fun createPortablePluginResourceStore(
    network: CozeNetworkService,
    platformNamespace: String,
): PluginResourceStore {
    // The namespace becomes a path segment; this pattern excludes separators, dots and uppercase.
    require(Regex("[a-z0-9-]{2,24}").matches(platformNamespace)) {
        "Plugin resource platform namespace is invalid"
    }
    val cacheRoot = FileSystem.SYSTEM_TEMPORARY_DIRECTORY
        .resolve("coze-plugin-runtime-$platformNamespace")
        .resolve("resources")
    return DefaultPluginResourceStore(
        network = network,
        backend = PortablePluginResourceStorageBackend(cacheRoot.toString()),
    )
}
