/*
 * Wraps the instance id of a describe request and converts it to and from a BAM object under the
 * key instance_id, with the same shape as the delete request.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawDescribeEcsRequest(
    val instanceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId)
    )

    companion object {
        // Null input returns null; an object without instance_id still yields a request whose id
        // is null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawDescribeEcsRequest? {
            if (json == null) return null
            return SpaceCozeClawDescribeEcsRequest(
                instanceId = json.fields["instance_id"].readString()
            )
        }
    }
}
