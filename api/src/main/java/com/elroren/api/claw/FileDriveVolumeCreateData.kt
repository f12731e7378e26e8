/*
 * Holds the volume id and prefix path that are returned as the data payload of
 * FileDriveVolumeCreateResponse, using the same key names in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveVolumeCreateData(
    val volumeId: String? = null,
    val prefixPath: String? = null
) : BamJsonSerializable {

    /**
     * As in the upload request, volumeId is a String written through bamInt64NumberOrNull and read
     * back with readInt64, while prefixPath uses the plain value helpers.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "prefix_path" to bamValueOrNull(prefixPath)
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateData? {
            if (json == null) return null
            return FileDriveVolumeCreateData(
                volumeId = json.fields["volume_id"]?.readInt64(),
                prefixPath = json.fields["prefix_path"]?.readString()
            )
        }
    }

}
