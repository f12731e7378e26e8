/*
 * Carries the outcome of one audio generation as nullable fields: a success flag, a name,
 * locations and size data. toJson writes these fields under snake_case keys, and fromJson reads
 * them back from the same keys. Both directions share one key set, so a new property means
 * changing the constructor, toJson and fromJson together.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ToolsGenerateAudioItem(
    val success: Boolean? = null,
    val name: String? = null,
    val url: String? = null,
    val uri: String? = null,
    val durationMs: String? = null,
    val fileSize: String? = null,
    val filePath: String? = null,
    val workspacePath: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(this.success),
        "name" to bamValueOrNull(this.name),
        "url" to bamValueOrNull(this.url),
        "uri" to bamValueOrNull(this.uri),
        "duration_ms" to bamInt64NumberOrNull(this.durationMs),
        "file_size" to bamInt64NumberOrNull(this.fileSize),
        "file_path" to bamValueOrNull(this.filePath),
        "workspace_path" to bamValueOrNull(this.workspacePath)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsGenerateAudioItem? {
            // Null input returns null rather than an item whose fields are all null.
            if (json == null) {
                return null
            }
            return ToolsGenerateAudioItem(
                success = json.fields["success"].readBoolean(),
                name = json.fields["name"].readString(),
                url = json.fields["url"].readString(),
                uri = json.fields["uri"].readString(),
                durationMs = json.fields["duration_ms"].readInt64(),
                fileSize = json.fields["file_size"].readInt64(),
                filePath = json.fields["file_path"].readString(),
                workspacePath = json.fields["workspace_path"].readString()
            )
        }
    }
}
