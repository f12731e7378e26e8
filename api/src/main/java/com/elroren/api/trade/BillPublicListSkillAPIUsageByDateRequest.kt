/*
 * Holds the filters and paging values for a date-based skill API usage query, which toJson writes
 * to snake_case JSON keys and fromJson reads back from the same keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * All properties default to null; the timestamps are Strings, yet they pass through the 64-bit
 * integer helpers.
 */
data class BillPublicListSkillAPIUsageByDateRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val enterpriseId: String? = null,
    val apiId: String? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null
) : BamJsonSerializable {
    /**
     * Timestamps go through bamInt64NumberOrNull here and through readInt64 in fromJson, so
     * changing one side without the other breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "api_id" to bamValueOrNull(apiId),
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIUsageByDateRequest? {
            // A null object yields a null request, not an empty one.
            if (json == null) return null
            return BillPublicListSkillAPIUsageByDateRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                apiId = readString(json.fields["api_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageToken = readString(json.fields["page_token"]),
            )
        }
    }
}
