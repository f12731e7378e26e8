/*
 * Carries one page of bill credit request details and maps it to and from a BamValue object.
 * toJson and fromJson use the same snake_case keys and must be kept in step. Item objects are
 * built by BillCreditRequestDetailItem.fromJson, so item parsing lives in that class.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "items" to bamValueOrNull(items),
            "has_more" to bamValueOrNull(hasMore),
            "page_token" to bamValueOrNull(pageToken),
            "unattributed_change_amount_str" to bamValueOrNull(unattributedChangeAmountStr),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDetailData? {
            if (json == null) return null
            return BillCreditRequestDetailData(
                items = json.fields["items"].readList { it.readObject<BillCreditRequestDetailItem?> { value -> BillCreditRequestDetailItem.fromJson(value) } },
                hasMore = json.fields["has_more"].readBoolean(),
                pageToken = json.fields["page_token"].readString(),
                unattributedChangeAmountStr = json.fields["unattributed_change_amount_str"].readString(),
            )
        }

    }
}
