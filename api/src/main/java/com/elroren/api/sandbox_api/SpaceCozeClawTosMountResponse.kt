/*
 * Models a mount response made of instanceID, status and error strings, each of which may be null.
 * fromJson builds it from a BamValue object key by key, and toJson passes each value through
 * bamValueOrNull under the same keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosMountResponse(
    val instanceID: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object maps to a null response, not to an instance with all fields null.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosMountResponse? {
            if (json == null) return null
            return SpaceCozeClawTosMountResponse(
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
