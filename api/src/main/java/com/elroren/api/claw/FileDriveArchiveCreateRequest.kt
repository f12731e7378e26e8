/*
 * Requests an archive of a set of paths on one volume. It serializes to a BamValue object whose
 * volume_id goes through the int64 helpers while the String list goes through bamValueOrNull.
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

data class FileDriveArchiveCreateRequest(
    val volumeId: String? = null,
    val paths: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "paths" to bamValueOrNull(paths)
    )

    companion object {
        // A null object gives null; paths is read with readList, which applies readString to each
        // element value.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveArchiveCreateRequest? = json?.let {
            FileDriveArchiveCreateRequest(
                volumeId = readInt64(it.fields["volume_id"]),
                paths = readList(it.fields["paths"]) { value -> readString(value) }
            )
        }
    }
}
