/*
 * Holds the optional fields of one generated audio entry and converts them to and from a BamValue
 * object. Text and boolean fields pass through bamValueOrNull on the way out and through
 * readString or readBoolean on the way in. The two size-like fields use int64 helpers instead, and
 * keys are snake_case in both directions.
 */
package com.elroren.api.coze_base_agent_event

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
    /**
     * durationMs and fileSize stay Kotlin Strings but go to bamInt64NumberOrNull rather than
     * bamValueOrNull. In fromJson they come back through readInt64 as strings, so callers always
     * see text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "name" to bamValueOrNull(name),
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
        "duration_ms" to bamInt64NumberOrNull(durationMs),
        "file_size" to bamInt64NumberOrNull(fileSize),
        "file_path" to bamValueOrNull(filePath),
        "workspace_path" to bamValueOrNull(workspacePath)
    )

    companion object {
        // Returns null only for a null json. Otherwise each of the eight keys is read with the
        // helper that matches its property type.
        fun fromJson(json: BamValue.ObjectValue?): ToolsGenerateAudioItem? = json?.let { ToolsGenerateAudioItem(
            success = readBoolean(it.fields["success"]),
            name = readString(it.fields["name"]),
            url = readString(it.fields["url"]),
            uri = readString(it.fields["uri"]),
            durationMs = readInt64(it.fields["duration_ms"]),
            fileSize = readInt64(it.fields["file_size"]),
            filePath = readString(it.fields["file_path"]),
            workspacePath = readString(it.fields["workspace_path"])
        ) }
    }
}
