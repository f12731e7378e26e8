/*
 * Carries a volume id and a list of paths for an affected-items check, converting them to and from
 * a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class FileDriveCheckAffectedRequest(
    val volumeId: String? = null,
    val paths: List<String>? = null
) : BamJsonSerializable {
    /**
     * volume_id goes through bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "paths" to bamValueOrNull(paths)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckAffectedRequest? =
            json?.let {
                FileDriveCheckAffectedRequest(
                    readInt64(it.fields["volume_id"]),
                    paths = readList(it.fields["paths"]) { v -> readString(v) }
                )
            }
    }
}
