/*
 * Carries the inputs of a cover generation request and converts them to and from a BAM JSON object
 * under snake_case keys. Nested values delegate to their own types: bamValueOrNull writes
 * resolution and mode, and the fromJson methods of ResourceResolution and ResourceScreenMode parse
 * them.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGenCoverRequest(
    val taskId: String? = null,
    val originalFileUri: String? = null,
    val resolution: ResourceResolution? = null,
    val mode: ResourceScreenMode? = null,
    val selectorStr: String? = null,
    val taskShareUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "original_file_uri" to bamValueOrNull(originalFileUri),
        "resolution" to bamValueOrNull(resolution),
        "mode" to bamValueOrNull(mode),
        "selector_str" to bamValueOrNull(selectorStr),
        "task_share_url" to bamValueOrNull(taskShareUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverRequest? {
            if (json == null) return null
            return ResourceGenCoverRequest(
                taskId = readString(json.fields["task_id"]),
                originalFileUri = readString(json.fields["original_file_uri"]),
                resolution = readObject(json.fields["resolution"]) { value -> ResourceResolution.fromJson(value) },
                mode = ResourceScreenMode.fromJson(json.fields["mode"]),
                selectorStr = readString(json.fields["selector_str"]),
                taskShareUrl = readString(json.fields["task_share_url"]),
            )
        }
    }
}
