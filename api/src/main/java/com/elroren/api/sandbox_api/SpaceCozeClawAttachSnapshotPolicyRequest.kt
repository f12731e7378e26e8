/*
 * Maps a snapshot-policy attach request to and from the Bam JSON tree, pairing each property with
 * one wire key that toJson and fromJson use identically.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SpaceCozeClawAttachSnapshotPolicyRequest(
    val instanceId: String? = null,
    val offset: String? = null,
    val count: Double? = null,
    val templateKey: String? = null,
) : BamJsonSerializable {
    /**
     * offset is held as a String but passes through the int64 helpers in both directions, unlike
     * instanceId and templateKey; count is a Double handled by the generic helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "offset" to bamInt64NumberOrNull(offset),
        "count" to bamValueOrNull(count),
        "template_key" to bamValueOrNull(templateKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawAttachSnapshotPolicyRequest? {
            // A null object gives null, not an empty request.
            if (json == null) return null
            return SpaceCozeClawAttachSnapshotPolicyRequest(
                instanceId = readString(json.fields["instance_id"]),
                offset = readInt64(json.fields["offset"]),
                count = readDouble(json.fields["count"]),
                templateKey = readString(json.fields["template_key"]),
            )
        }
    }
}
