/*
 * Maps a batch result to and from a BamValue object: totals, failed project ids, a next offset, an
 * error string and a list of per-item records. toJson writes every property under a snake_case
 * key, and fromJson reads the same keys back. fromJson builds failedProjects by applying
 * readString to each element, and builds each item through readObject and the item class's own
 * fromJson.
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

/**
 * nextOffset is a String that passes through the int64 helpers in both directions, just like
 * offset in the request, so its value has the same type as the next request's offset.
 */
data class CozeCodingCozeCodingAttachSnapshotPolicyResponse(
    val total: Double? = null,
    val succeededCount: Double? = null,
    val failedProjects: List<String>? = null,
    val nextOffset: String? = null,
    val error: String? = null,
    val items: List<CozeCodingCozeCodingSnapshotPolicyAttachItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to total.bamValueOrNull(),
        "succeeded_count" to succeededCount.bamValueOrNull(),
        "failed_projects" to failedProjects.bamValueOrNull(),
        "next_offset" to nextOffset.bamInt64NumberOrNull(),
        "error" to error.bamValueOrNull(),
        "items" to items.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingAttachSnapshotPolicyResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingAttachSnapshotPolicyResponse(
                total = readDouble(json.fields["total"]),
                succeededCount = readDouble(json.fields["succeeded_count"]),
                failedProjects = readList(json.fields["failed_projects"]) { readString(it) },
                nextOffset = readInt64(json.fields["next_offset"]),
                error = readString(json.fields["error"]),
                items = readList(json.fields["items"]) { readObject(it) { obj -> CozeCodingCozeCodingSnapshotPolicyAttachItem.fromJson(obj) } },
            )
        }
    }
}
