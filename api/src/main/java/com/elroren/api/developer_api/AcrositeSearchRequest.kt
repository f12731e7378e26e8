/*
 * Holds the filters and paging settings of an Acrosite search and converts them to and from a
 * BamValue object tree. fromJson maps snake_case keys onto the camelCase properties, and toJson
 * writes the same keys back, so the two key lists must stay in step for a request to round-trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so any subset may be set; skip, limit,
 * numberOfFragments and fragmentSize are Double, so a count such as 20 is held as 20.0.
 */
data class AcrositeSearchRequest(
    public val appId: String? = null,
    public val appIds: List<String>? = null,
    public val q: String? = null,
    public val lang: String? = null,
    public val type: String? = null,
    public val businessId: String? = null,
    public val skip: Double? = null,
    public val limit: Double? = null,
    public val numberOfFragments: Double? = null,
    public val fragmentSize: Double? = null,
    public val versionScope: String? = null,
    public val updateTimeStart: String? = null,
    public val updateTimeEnd: String? = null
): BamJsonSerializable {
    public companion object {
        /**
         * Returns null only when json is null; an absent key makes the fields lookup yield null,
         * and that null is handed to the read helper rather than raising.
         */
        public fun fromJson(json: BamValue.ObjectValue?): AcrositeSearchRequest? = json?.let {
            AcrositeSearchRequest(
                appId = (it.fields["app_id"]).readString(),
                appIds = (it.fields["app_ids"]).readList { it.readString() },
                q = (it.fields["q"]).readString(),
                lang = (it.fields["lang"]).readString(),
                type = (it.fields["type"]).readString(),
                businessId = (it.fields["business_id"]).readString(),
                skip = (it.fields["skip"]).readDouble(),
                limit = (it.fields["limit"]).readDouble(),
                numberOfFragments = (it.fields["number_of_fragments"]).readDouble(),
                fragmentSize = (it.fields["fragment_size"]).readDouble(),
                versionScope = (it.fields["version_scope"]).readString(),
                updateTimeStart = (it.fields["update_time_start"]).readString(),
                updateTimeEnd = (it.fields["update_time_end"]).readString()
            )
        }
    }

    /**
     * Writes all thirteen keys, spelled exactly as fromJson reads them.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "app_id" to appId.bamValueOrNull(),
            "app_ids" to appIds.bamValueOrNull(),
            "q" to q.bamValueOrNull(),
            "lang" to lang.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "business_id" to businessId.bamValueOrNull(),
            "skip" to skip.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
            "number_of_fragments" to numberOfFragments.bamValueOrNull(),
            "fragment_size" to fragmentSize.bamValueOrNull(),
            "version_scope" to versionScope.bamValueOrNull(),
            "update_time_start" to updateTimeStart.bamValueOrNull(),
            "update_time_end" to updateTimeEnd.bamValueOrNull()
        )
}
