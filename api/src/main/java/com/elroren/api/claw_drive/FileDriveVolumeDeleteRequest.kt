/*
 * Holds a request to delete a volume, keeping volumeId as a String while writing and reading it as
 * a 64-bit integer under the JSON key volume_id.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class FileDriveVolumeDeleteRequest(
    val volumeId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volume_id" to bamInt64NumberOrNull(volumeId)
    )

    companion object {
        // A null object gives null rather than an empty request, so callers must check the result.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeDeleteRequest? {
            if (json == null) return null
            return FileDriveVolumeDeleteRequest(
                volumeId = readInt64(json.fields["volume_id"])
            )
        }
    }
}
