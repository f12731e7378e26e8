/*
 * Carries one page of usage summary items with a total, a continuation token and a more-results
 * flag, and converts it to and from an object with snake_case keys, where fromJson reads the same
 * keys that toJson writes.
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

data class BillAdminListCozeSpaceUsageSummaryData(
    val items: List<BillEntityUsageSummaryItem>? = null,
    val total: String? = null,
    val pageToken: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The String total goes out through bamInt64NumberOrNull as an int64 value, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "total" to total.bamInt64NumberOrNull(),
        "page_token" to pageToken.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, and each items element is decoded with
        // BillEntityUsageSummaryItem.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListCozeSpaceUsageSummaryData? = json?.let {
            BillAdminListCozeSpaceUsageSummaryData(
                items = it.fields["items"].readList { item -> item.readObject { value -> BillEntityUsageSummaryItem.fromJson(value) } },
                total = it.fields["total"].readInt64(),
                pageToken = it.fields["page_token"].readString(),
                hasMore = it.fields["has_more"].readBoolean(),
            )
        }
    }
}
