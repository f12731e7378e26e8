/*
 * Holds one product-history result: a list of history records, two boolean flags and a numeric
 * total, converted to and from a BamValue object under snake_case keys that toJson and fromJson
 * share.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGlobalProductHistoryData(
    val records: List<AdminApiGlobalProductHistoryRecord>? = null,
    val hasMore: Boolean? = null,
    val isHitPpe: Boolean? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "records" to bamValueOrNull(records),
        "has_more" to bamValueOrNull(hasMore),
        "is_hit_ppe" to bamValueOrNull(isHitPpe),
        "total" to bamValueOrNull(total)
    )

    companion object {
        // Returns null for a null object. Otherwise, each records element goes through readObject
        // and then AdminApiGlobalProductHistoryRecord.fromJson, and total is read with readDouble
        // to match its Double type.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGlobalProductHistoryData? {
            val json = json ?: return null
            return AdminApiGlobalProductHistoryData(
                records = readList(json.fields["records"]) { readObject(it) { value -> AdminApiGlobalProductHistoryRecord.fromJson(value) } },
                hasMore = readBoolean(json.fields["has_more"]),
                isHitPpe = readBoolean(json.fields["is_hit_ppe"]),
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
