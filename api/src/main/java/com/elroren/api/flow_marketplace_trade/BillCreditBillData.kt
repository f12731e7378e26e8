/*
 * Carries one page of bill items, a more-pages flag and a next-page token, and converts them to
 * and from Bam JSON objects; toJson and fromJson use the same snake_case keys, so a renamed key
 * must change in both.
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

data class BillCreditBillData(
    val bills: List<BillBillItem>? = null, // 账单明细
    val hasMore: Boolean? = null, // 是否还有下一页
    val pageToken: String? = null // 分页 token
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bills" to bills.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "page_token" to pageToken.bamValueOrNull()
    )

    companion object {
        // A null object gives null; otherwise each key is read on its own and the result is built
        // from those separate reads.
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillData? =
            json?.let {
                BillCreditBillData(
                    bills = json.fields["bills"].readList { item -> item.readObject(BillBillItem.Companion::fromJson) },
                    hasMore = json.fields["has_more"].readBoolean(),
                    pageToken = json.fields["page_token"].readString()
                )
            }
    }
}
