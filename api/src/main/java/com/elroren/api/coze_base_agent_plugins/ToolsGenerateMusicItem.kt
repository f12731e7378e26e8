/*
 * Carries the outcome of one music generation as nullable fields, which toJson writes and fromJson
 * reads under the same snake_case keys. It has the fields of the audio item except duration and
 * file size. Every value passes through bamValueOrNull on output and through readString or
 * readBoolean on input.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ToolsGenerateMusicItem(
    val success: Boolean? = null,
    val name: String? = null,
    val url: String? = null,
    val uri: String? = null,
    val filePath: String? = null,
    val workspacePath: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(this.success),
        "name" to bamValueOrNull(this.name),
        "url" to bamValueOrNull(this.url),
        "uri" to bamValueOrNull(this.uri),
        "file_path" to bamValueOrNull(this.filePath),
        "workspace_path" to bamValueOrNull(this.workspacePath)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsGenerateMusicItem? {
            // Null input returns null.
            if (json == null) {
                return null
            }
            return ToolsGenerateMusicItem(
                success = json.fields["success"].readBoolean(),
                name = json.fields["name"].readString(),
                url = json.fields["url"].readString(),
                uri = json.fields["uri"].readString(),
                filePath = json.fields["file_path"].readString(),
                workspacePath = json.fields["workspace_path"].readString()
            )
        }
    }
}
