/*
 * Holds the outcome of a remount: an instance id, a status and an error text. It maps them to and
 * from a Bam JSON object whose keys are instance_id, status and error.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SpaceCozeClawRemountEcsResponse(
    val instanceId: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        // Returns null for null input, and each missing key leaves its matching property null.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawRemountEcsResponse? = if (json == null) null else SpaceCozeClawRemountEcsResponse(
            instanceId = readString(json.fields["instance_id"]),
            status = readString(json.fields["status"]),
            error = readString(json.fields["error"]),
        )
    }
}
