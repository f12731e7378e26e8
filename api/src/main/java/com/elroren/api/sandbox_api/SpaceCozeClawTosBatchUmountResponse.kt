/*
 * Holds the instanceID, status and error strings of a batch umount response. It converts them to
 * and from a BamValue object: fromJson reads each field by its key, and toJson writes the same
 * three keys back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosBatchUmountResponse(
    val instanceID: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null instead of an instance whose fields are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosBatchUmountResponse? {
            if (json == null) return null
            return SpaceCozeClawTosBatchUmountResponse(
                instanceID = json.fields["instanceID"].readString(),
                status = json.fields["status"].readString(),
                error = json.fields["error"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instanceID" to bamValueOrNull(instanceID),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error),
    )
}
