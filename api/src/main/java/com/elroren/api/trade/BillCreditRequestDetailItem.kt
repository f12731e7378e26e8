/*
 * Describes one credit request detail entry: change and refund amounts kept as strings, a
 * consume_at value, a biz_scene string and nested display info, with conversion to and from a
 * BamValue object. Display info is read through BillCreditRequestDisplayInfo.fromJson and written
 * through bamValueOrNull.
 */
package com.elroren.api.trade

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
    /**
     * consume_at is held as a String but written with bamInt64NumberOrNull, so it goes out as a
     * 64-bit integer number rather than as text. fromJson reads it back through readInt64 into the
     * same String property.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "change_amount_str" to bamValueOrNull(changeAmountStr),
        "refund_amount_str" to bamValueOrNull(refundAmountStr),
        "consume_at" to bamInt64NumberOrNull(consumeAt),
        "biz_scene" to bamValueOrNull(bizScene),
        "display_info" to bamValueOrNull(displayInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDetailItem? = json?.let {
            BillCreditRequestDetailItem(
                changeAmountStr = readString(it.fields["change_amount_str"]),
                refundAmountStr = readString(it.fields["refund_amount_str"]),
                consumeAt = readInt64(it.fields["consume_at"]),
                bizScene = readString(it.fields["biz_scene"]),
                displayInfo = readObject(it.fields["display_info"], BillCreditRequestDisplayInfo::fromJson),
            )
        }
    }
}
