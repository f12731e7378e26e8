/*
 * Converts a volume-delete request to and from a BamValue object. toJson writes the id through the
 * int64 helper, and fromJson reads it back from the same volume_id key with readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 删除卷
 */
data class FileDriveVolumeDeleteRequest(
    /** 卷id，以int64类型传参 */
    val volumeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volume_id" to bamInt64NumberOrNull(volumeId),
    )

    companion object {
        // Null input gives null, and a missing volume_id key hands readInt64 a null field.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeDeleteRequest? {
            if (json == null) return null
            return FileDriveVolumeDeleteRequest(
                volumeId = readInt64(json.fields["volume_id"]),
            )
        }
    }
}
