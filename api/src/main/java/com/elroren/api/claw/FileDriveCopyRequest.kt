/*
 * Describes a copy from one volume and path to another, and converts it to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveCopyRequest(
    val sourceVolumeId: String? = null,
    val sourcePath: String? = null,
    val targetVolumeId: String? = null,
    val targetPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "source_volume_id" to bamInt64NumberOrNull(sourceVolumeId),
            "source_path" to bamValueOrNull(sourcePath),
            "target_volume_id" to bamInt64NumberOrNull(targetVolumeId),
            "target_path" to bamValueOrNull(targetPath),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCopyRequest? {
            if (json == null) return null
            // Arguments are passed by position, so their order must follow the constructor;
            // swapping the two path lines would silently swap source and target.
            return FileDriveCopyRequest(
                readInt64(json.fields["source_volume_id"]),
                readString(json.fields["source_path"]),
                readInt64(json.fields["target_volume_id"]),
                readString(json.fields["target_path"]),
            )
        }
    }
}
