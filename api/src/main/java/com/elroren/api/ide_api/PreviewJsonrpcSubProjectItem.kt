/*
 * Maps one sub-project entry to and from a wire object keyed sub_id, project_type and
 * preview_enabled. toJson writes all three keys through bamValueOrNull, and the companion's
 * fromJson reads each key back with the matching reader or the enum's own fromJson, so both sides
 * must spell the keys the same way for a value to round-trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PreviewJsonrpcSubProjectItem(
    val subId: String? = null,
    val projectType: PreviewJsonrpcGeneralSubProjectType? = null,
    val previewEnabled: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sub_id" to bamValueOrNull(subId),
        "project_type" to bamValueOrNull(projectType),
        "preview_enabled" to bamValueOrNull(previewEnabled),
    )

    companion object {
        // Returns null only when the object itself is null; how each missing key is read is left
        // to that field's reader.
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcSubProjectItem? {
            if (json == null) return null
            return PreviewJsonrpcSubProjectItem(
                subId = readString(json.fields["sub_id"]),
                projectType = PreviewJsonrpcGeneralSubProjectType.fromJson(json.fields["project_type"]),
                previewEnabled = readBoolean(json.fields["preview_enabled"]),
            )
        }
    }
}
