/*
 * Holds the parameters of a file drive name check and converts them to and from a BamValue object.
 * toJson and the companion fromJson use the same snake_case keys, so both must change together
 * when a field is added.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class FileDriveCheckNameRequest(
    val checkType: FileDriveCheckNameType? = null,
    val name: String? = null,
    val volumeId: String? = null,
    val paths: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "check_type" to bamValueOrNull(checkType),
            "name" to bamValueOrNull(name),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "paths" to bamValueOrNull(paths),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameRequest? {
            if (json == null) return null
            return FileDriveCheckNameRequest(
                FileDriveCheckNameType.fromJson(json.fields["check_type"]),
                readString(json.fields["name"]),
                readInt64(json.fields["volume_id"]),
                readList(json.fields["paths"]) { readString(it) },
            )
        }
    }
}
