/*
 * Models an umount response of instanceID, status and error strings, each defaulting to null, and
 * converts it to and from a BamValue object. fromJson reads each key through readString, and
 * toJson writes the same keys through bamValueOrNull.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosUmountResponse(
    val instanceID: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosUmountResponse? {
            // Null input returns null, so a missing object never turns into an instance with all
            // fields null.
            if (json == null) return null
            return SpaceCozeClawTosUmountResponse(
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
