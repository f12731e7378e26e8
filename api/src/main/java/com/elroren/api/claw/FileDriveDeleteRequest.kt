/*
 * Describes a request to delete paths on a volume, optionally permanently. It converts to and from
 * a BamValue object whose keys are snake_case, such as "volume_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class FileDriveDeleteRequest(
    val volumeId: String? = null,
    val paths: List<String>? = null,
    val permanent: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "paths" to bamValueOrNull(paths),
            "permanent" to bamValueOrNull(permanent),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteRequest? {
            if (json == null) return null
            return FileDriveDeleteRequest(
                volumeId = readInt64(json.fields["volume_id"]),
                paths = readList(json.fields["paths"]) { readString(it) },
                permanent = readBoolean(json.fields["permanent"]),
            )
        }
    }
}
