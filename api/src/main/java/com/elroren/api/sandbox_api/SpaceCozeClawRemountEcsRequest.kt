/*
 * Converts a remount request, which holds only an instance id, to and from a Bam JSON object keyed
 * by instance_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SpaceCozeClawRemountEcsRequest(
    val instanceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
    )

    public companion object {
        // Null input gives null, and an object lacking instance_id gives a request whose
        // instanceId is null.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawRemountEcsRequest? = if (json == null) null else SpaceCozeClawRemountEcsRequest(
            instanceId = readString(json.fields["instance_id"]),
        )
    }
}
