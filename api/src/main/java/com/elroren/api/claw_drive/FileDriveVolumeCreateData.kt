/*
 * Carries the payload returned when a volume is created, which is the volume id and its prefix
 * path, and maps it to and from Bam JSON.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** JSON model. */
data class FileDriveVolumeCreateData(
    public val volumeId: String? = null,
    public val prefixPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "volume_id" to volumeId.bamInt64NumberOrNull(),
            "prefix_path" to prefixPath.bamValueOrNull()
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateData? {
            if (json == null) {
                return null
            }
            return FileDriveVolumeCreateData(
                    volumeId = json.fields["volume_id"].readInt64(),
                    prefixPath = json.fields["prefix_path"].readString()
            )
        }
    }
}
