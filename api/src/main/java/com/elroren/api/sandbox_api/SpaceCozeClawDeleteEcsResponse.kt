/*
 * Holds the result of deleting an instance as an optional instance id, status and error, and maps
 * it to and from a BAM object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawDeleteEcsResponse(
    val instanceId: String? = null,
    val status: String? = null,
    val error: String? = null
) : BamJsonSerializable {
    /**
     * The keys written here must match those read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawDeleteEcsResponse? {
            // A null object returns null; otherwise each field is read separately.
            if (json == null) return null
            return SpaceCozeClawDeleteEcsResponse(
                instanceId = json.fields["instance_id"].readString(),
                status = json.fields["status"].readString(),
                error = json.fields["error"].readString()
            )
        }
    }
}
