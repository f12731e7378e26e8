/*
 * Carries the claw id and project id for a storage usage query and serializes them under
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * clawId travels as a plain string, while projectId is sent and read as a 64-bit number, so the
 * two ids use different wire types. The multimodal models request instead encodes claw_id as
 * int64.
 */
public data class ResourceGetStorageUsageRequest(
    public val clawId: String? = null,
    public val projectId: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull<String>(this.clawId),
        "project_id" to bamInt64NumberOrNull(this.projectId),
    )

    public companion object {
        // Reads the same key names and wire types that toJson writes. A null json returns null.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetStorageUsageRequest? = json?.let {
            ResourceGetStorageUsageRequest(
                clawId = readString(it.fields["claw_id"]),
                projectId = readInt64(it.fields["project_id"])
            )
        }
    }
}
