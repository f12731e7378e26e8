/*
 * Holds one page of credit summary items plus paging fields, converted to and from a BamValue
 * object. The has_more and page_token fields travel with the items, and total is an int64 kept as
 * a String. Reading builds each item through BillEntityCreditSummaryItem.fromJson.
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

data class BillEntityCreditSummaryData(
    val items: List<BillEntityCreditSummaryItem>? = null,
    val hasMore: Boolean? = null,
    val pageToken: String? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * Writes the four keys matching what fromJson reads; total goes through bamInt64NumberOrNull
     * because it is held as a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "has_more" to bamValueOrNull(hasMore),
        "page_token" to bamValueOrNull(pageToken),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditSummaryData? {
            // A null object gives null before any field is read.
            if (json == null) return null
            return BillEntityCreditSummaryData(
                items = readList(json.fields["items"]) { readObject(it) { BillEntityCreditSummaryItem.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                pageToken = readString(json.fields["page_token"]),
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
