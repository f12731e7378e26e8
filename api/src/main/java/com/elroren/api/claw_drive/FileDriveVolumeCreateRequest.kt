/*
 * Holds the single name field sent to create a volume and converts it to and from a Bam JSON
 * object under the key name.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** JSON model. */
data class FileDriveVolumeCreateRequest(
    public val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "name" to name.bamValueOrNull()
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateRequest? {
            // Null input returns null, so callers must handle a missing request.
            if (json == null) {
                return null
            }
            return FileDriveVolumeCreateRequest(
                    name = json.fields["name"].readString()
            )
        }
    }
}
