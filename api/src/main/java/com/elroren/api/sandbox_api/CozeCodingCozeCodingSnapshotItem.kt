/*
 * Holds one snapshot record as seven optional strings and converts it to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson use the same key set, so an item that is
 * read and then written again keeps the same keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Status, region and the time fields stay as raw strings, so nothing is parsed or checked here.
 */
data class CozeCodingCozeCodingSnapshotItem(
    val snapshotId: String? = null,
    val status: String? = null,
    val source: String? = null,
    val sourceConfigName: String? = null,
    val createdAt: String? = null,
    val region: String? = null,
    val deadlineTime: String? = null,
) : BamJsonSerializable {
    /**
     * Each key string must stay identical to the one read in fromJson, or that field is lost when
     * the object is read back.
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

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSnapshotItem? {
            // Only a null argument yields null. An absent key hands null to readString for that
            // field alone.
            json ?: return null
            return CozeCodingCozeCodingSnapshotItem(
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
