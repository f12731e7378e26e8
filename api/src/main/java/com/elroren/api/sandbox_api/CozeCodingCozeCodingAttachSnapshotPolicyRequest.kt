/*
 * Maps a request holding a project id, template key, offset and count to and from a BamValue
 * object, using the same snake_case key names in both toJson and fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * offset is typed String, yet it is written with bamInt64NumberOrNull and read with readInt64, so
 * both directions go through the int64 helpers. count, by contrast, is a Double that uses the
 * plain value and double readers.
 */
data class CozeCodingCozeCodingAttachSnapshotPolicyRequest(
    val projectId: String? = null,
    val offset: String? = null,
    val count: Double? = null,
    val templateKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "offset" to offset.bamInt64NumberOrNull(),
        "count" to count.bamValueOrNull(),
        "template_key" to templateKey.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingAttachSnapshotPolicyRequest? {
            if (json == null) return null
            return CozeCodingCozeCodingAttachSnapshotPolicyRequest(
                projectId = readString(json.fields["project_id"]),
                offset = readInt64(json.fields["offset"]),
                count = readDouble(json.fields["count"]),
                templateKey = readString(json.fields["template_key"]),
            )
        }
    }
}
