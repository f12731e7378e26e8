/*
 * Converts a snapshot entry to and from a BamValue object whose keys are the snake_case forms of
 * the seven property names. toJson writes every property under its key, and fromJson reads the
 * same keys back. All properties are nullable Strings defaulting to null, so the two key lists
 * must stay identical for an item to round-trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * SpaceCozeClawSnapshotItem 快照条目
 */
public data class SpaceCozeClawSnapshotItem(
    val snapshotId: String? = null,
    val status: String? = null,
    val source: String? = null,
    val sourceConfigName: String? = null,
    val createdAt: String? = null,
    val region: String? = null,
    val deadlineTime: String? = null,
) : BamJsonSerializable {
    /**
     * Every property, including a null one, is passed to bamValueOrNull under its key; renaming a
     * key here without changing fromJson breaks round-tripping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "snapshot_id" to bamValueOrNull(snapshotId),
        "status" to bamValueOrNull(status),
        "source" to bamValueOrNull(source),
        "source_config_name" to bamValueOrNull(sourceConfigName),
        "created_at" to bamValueOrNull(createdAt),
        "region" to bamValueOrNull(region),
        "deadline_time" to bamValueOrNull(deadlineTime),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawSnapshotItem? {
            // A null object yields a null item, not an all-null item, so callers can tell an
            // absent entry from an empty one.
            if (json == null) return null
            return SpaceCozeClawSnapshotItem(
                snapshotId = readString(json.fields["snapshot_id"]),
                status = readString(json.fields["status"]),
                source = readString(json.fields["source"]),
                sourceConfigName = readString(json.fields["source_config_name"]),
                createdAt = readString(json.fields["created_at"]),
                region = readString(json.fields["region"]),
                deadlineTime = readString(json.fields["deadline_time"]),
            )
        }
    }
}
