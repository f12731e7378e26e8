/*
 * Holds the result of a snapshot listing as four optional fields: a total, the snapshot items, a
 * synced count and an error string. fromJson builds each item through
 * CozeCodingCozeCodingSnapshotItem.fromJson, while toJson hands the whole list to bamValueOrNull.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeCodingCozeCodingListSnapshotsResponse(
    val total: Double? = null,
    val items: List<CozeCodingCozeCodingSnapshotItem>? = null,
    val syncedCount: Double? = null,
    val error: String? = null,
) : BamJsonSerializable {
    /**
     * items is passed to bamValueOrNull as a whole list, so how its elements are encoded is left
     * to that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to bamValueOrNull(total),
        "items" to bamValueOrNull(items),
        "synced_count" to bamValueOrNull(syncedCount),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingListSnapshotsResponse? {
            // Null input returns null.
            json ?: return null
            // Each element of items goes through readObject and then the item's own fromJson, and
            // the lambda's result becomes that element of the list.
            return CozeCodingCozeCodingListSnapshotsResponse(
                total = readDouble(json.fields["total"]),
                items = readList(json.fields["items"]) { readObject(it) { map -> CozeCodingCozeCodingSnapshotItem.fromJson(map) } },
                syncedCount = readDouble(json.fields["synced_count"]),
                error = readString(json.fields["error"]),
            )
        }
    }
}
