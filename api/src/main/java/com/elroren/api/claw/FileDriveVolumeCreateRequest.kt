/*
 * Sends the single name field used to create a volume, mapping it to and from the name key of a
 * BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveVolumeCreateRequest(
    val name: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name)
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateRequest? {
            // A null object gives null, and a missing name key gives a request whose name is null.
            if (json == null) return null
            return FileDriveVolumeCreateRequest(
                name = json.fields["name"]?.readString()
            )
        }
    }

}
