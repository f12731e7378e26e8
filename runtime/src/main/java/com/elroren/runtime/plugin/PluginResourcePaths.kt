package com.elroren.runtime.plugin

import okio.ByteString.Companion.encodeUtf8

/**
 * The bundle's ready marker; an archive may not supply a file under this path.
 */
internal const val PLUGIN_MANIFEST_PATH = ".coze-plugin-ready"

/**
 * Gives the canonical relative path, or null for a path that could leave the bundle: absolute
 * paths, backslashes, control characters, empty, "." or ".." segments, or more than
 * PluginResourceLimits.MAX_PATH_LENGTH characters or MAX_PATH_DEPTH segments.
 */
fun normalizePluginResourcePath(path: String): String? {
    val value = path.removePrefix("./")
    if (value.isEmpty() || value.length > PluginResourceLimits.MAX_PATH_LENGTH) return null
    if (value.startsWith('/') || value.any { it == '\\' || it.code < 0x20 || it.code == 0x7f }) return null
    val segments = value.split('/')
    if (segments.size > PluginResourceLimits.MAX_PATH_DEPTH) return null
    if (segments.any { it.isEmpty() || it == "." || it == ".." }) return null
    return segments.joinToString("/")
}

/**
 * SHA-256 over the identity and both URLs, as 64 lowercase hex characters. Each field is
 * length-prefixed, so moving text between fields changes the key.
 */
fun pluginResourceCacheKey(
    pluginId: String,
    revision: String,
    assetRootUrl: String,
    bundleUrl: String,
): String = listOf(pluginId, revision, assetRootUrl, bundleUrl)
    .joinToString("") { "${it.length}:$it;" }
    .encodeUtf8()
    .sha256()
    .hex()
