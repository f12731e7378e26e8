/*
 * Carries one page of credit request detail items, a has_more flag, a page token and an
 * unattributed change amount kept as a string, and converts them to and from a BamValue object.
 * fromJson builds each nested item through BillCreditRequestDetailItem.fromJson, while toJson
 * passes the whole item list to bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillCreditRequestDetailData(
    val items: List<BillCreditRequestDetailItem>? = null,
    val hasMore: Boolean? = null,
    val pageToken: String? = null,
    val unattributedChangeAmountStr: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "has_more" to bamValueOrNull(hasMore),
        "page_token" to bamValueOrNull(pageToken),
        "unattributed_change_amount_str" to bamValueOrNull(unattributedChangeAmountStr),
    )

    companion object {
        // A null json yields null. Otherwise readList walks the items array and hands each element
        // to readObject with the item parser.
        fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDetailData? = json?.let {
            BillCreditRequestDetailData(
                items = readList(it.fields["items"]) { value -> readObject(value, BillCreditRequestDetailItem::fromJson) },
                hasMore = readBoolean(it.fields["has_more"]),
                pageToken = readString(it.fields["page_token"]),
                unattributedChangeAmountStr = readString(it.fields["unattributed_change_amount_str"]),
            )
        }
    }
}
