/*
 * Describes one bill credit request entry and maps it to and from a BamValue object under
 * snake_case keys. Amounts stay as strings and are not parsed here. On read, displayInfo is built
 * through BillCreditRequestDisplayInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillCreditRequestDetailItem(
    val changeAmountStr: String? = null,
    val refundAmountStr: String? = null,
    val consumeAt: String? = null,
    val bizScene: String? = null,
    val displayInfo: BillCreditRequestDisplayInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "change_amount_str" to bamValueOrNull(changeAmountStr),
            "refund_amount_str" to bamValueOrNull(refundAmountStr),
            "consume_at" to bamInt64NumberOrNull(consumeAt),
            "biz_scene" to bamValueOrNull(bizScene),
            "display_info" to bamValueOrNull(displayInfo),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDetailItem? {
            // A null object gives null; otherwise each key is looked up and its value handed to
            // the matching reader.
            if (json == null) return null
            return BillCreditRequestDetailItem(
                changeAmountStr = json.fields["change_amount_str"].readString(),
                refundAmountStr = json.fields["refund_amount_str"].readString(),
                consumeAt = json.fields["consume_at"].readInt64(),
                bizScene = json.fields["biz_scene"].readString(),
                displayInfo = json.fields["display_info"].readObject<BillCreditRequestDisplayInfo?> { BillCreditRequestDisplayInfo.fromJson(it) },
            )
        }

    }
}
