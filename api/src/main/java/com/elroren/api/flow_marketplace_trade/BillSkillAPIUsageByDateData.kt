/*
 * Holds one page of per-day Skill API usage and converts it to and from a BamValue object tree
 * under snake_case keys. fromJson hands each element of items to
 * BillSkillAPIUsageByDateItem.fromJson, and toJson writes the same keys back, so the key names in
 * both methods must stay in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Skill API 按天使用明细数据（分页）
 */
data class BillSkillAPIUsageByDateData(
    val items: List<BillSkillAPIUsageByDateItem?>? = null,
    val hasMore: Boolean? = null,
    val pageToken: String? = null,
    val total: String? = null,
    val lastUpdatedAt: String? = null,
    val dataStartTimestamp: String? = null,
) : BamJsonSerializable {
    /**
     * The three int64 fields are kept as strings in Kotlin and passed to bamInt64NumberOrNull,
     * while the rest go through bamValueOrNull; this split mirrors the readInt64 calls in fromJson
     * so that a round trip keeps each field's type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "has_more" to bamValueOrNull(hasMore),
        "page_token" to bamValueOrNull(pageToken),
        "total" to bamInt64NumberOrNull(total),
        "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
        "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp),
    )

    companion object {
        // A null object yields null, not an empty instance; each list element is unwrapped with
        // readObject before the item parser runs.
        fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageByDateData? = json?.let {
            BillSkillAPIUsageByDateData(
                items = readList(it.fields["items"]) { value -> readObject(value) { obj -> BillSkillAPIUsageByDateItem.fromJson(obj) } },
                hasMore = readBoolean(it.fields["has_more"]),
                pageToken = readString(it.fields["page_token"]),
                total = readInt64(it.fields["total"]),
                lastUpdatedAt = readInt64(it.fields["last_updated_at"]),
                dataStartTimestamp = readInt64(it.fields["data_start_timestamp"]),
            )
        }
    }
}
