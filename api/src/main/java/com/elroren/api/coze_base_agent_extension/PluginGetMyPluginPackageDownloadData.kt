/*
 * Describes a plugin package download: plugin and release ids, a version, a file name, a download
 * URL and an expiry, each mapped to a snake_case key of a BamValue object. The ids and expires_at
 * use the int64 helpers, and the text fields use the plain value helpers. fromJson mirrors that
 * split key by key.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PluginGetMyPluginPackageDownloadData(
    public val pluginId: String? = null,
    public val releaseId: String? = null,
    public val version: String? = null,
    public val fileName: String? = null,
    public val downloadUrl: String? = null,
    public val expiresAt: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "release_id" to bamInt64NumberOrNull(releaseId),
        "version" to bamValueOrNull(version),
        "file_name" to bamValueOrNull(fileName),
        "download_url" to bamValueOrNull(downloadUrl),
        "expires_at" to bamInt64NumberOrNull(expiresAt),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginGetMyPluginPackageDownloadData? {
            // Null input gives null. Missing keys leave their field at its null default.
            if (json == null) return null
            return PluginGetMyPluginPackageDownloadData(
                pluginId = readInt64(json.fields["plugin_id"]),
                releaseId = readInt64(json.fields["release_id"]),
                version = readString(json.fields["version"]),
                fileName = readString(json.fields["file_name"]),
                downloadUrl = readString(json.fields["download_url"]),
                expiresAt = readInt64(json.fields["expires_at"]),
            )
        }
    }
}
