/*
 * Models the response to attaching a snapshot policy: counts, failed instance IDs, a paging
 * offset, an error and per-item results. toJson and the companion fromJson use the same snake_case
 * keys, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceCozeClawAttachSnapshotPolicyResponse(
    val total: Double? = null,
    val succeededCount: Double? = null,
    val failedInstanceIds: List<String>? = null,
    val nextOffset: String? = null,
    val error: String? = null,
    val items: List<SpaceCozeClawSnapshotPolicyAttachItem>? = null
) : BamJsonSerializable {
    /**
     * nextOffset is a String, yet it is written through bamInt64NumberOrNull to pair with
     * readInt64 in fromJson, while the other fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "total" to bamValueOrNull(total),
            "succeeded_count" to bamValueOrNull(succeededCount),
            "failed_instance_ids" to bamValueOrNull(failedInstanceIds),
            "next_offset" to bamInt64NumberOrNull(nextOffset),
            "error" to bamValueOrNull(error),
            "items" to bamValueOrNull(items)
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise each key is read on its own. Elements of items are
         * unwrapped by readObject before SpaceCozeClawSnapshotPolicyAttachItem.fromJson decodes
         * them, so the item parsing rules live in that class.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawAttachSnapshotPolicyResponse? {
            if (json == null) return null
            return SpaceCozeClawAttachSnapshotPolicyResponse(
                total = readDouble(json.fields["total"]),
                succeededCount = readDouble(json.fields["succeeded_count"]),
                failedInstanceIds = readList(json.fields["failed_instance_ids"]) { readString(it) },
                nextOffset = readInt64(json.fields["next_offset"]),
                error = readString(json.fields["error"]),
                items = readList(json.fields["items"]) { readObject(it) { it2 -> SpaceCozeClawSnapshotPolicyAttachItem.fromJson(it2) } }
            )
        }
    }
}
