/*
 * Describes one charge line: a pricing rule, a numeric usage and the changed amount kept as text.
 * The nested rule is parsed through BillCostRulePrice.fromJson and serialised by passing the
 * object itself to bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillChargeDetail(
    val costRulePrice: BillCostRulePrice? = null,
    val usage: Double? = null,
    val changeAmountStr: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cost_rule_price" to bamValueOrNull(costRulePrice),
        "usage" to bamValueOrNull(usage),
        "change_amount_str" to bamValueOrNull(changeAmountStr)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillChargeDetail? = json?.let {
            // usage is read as a Double, while change_amount_str stays a string, so the amount is
            // never turned into a number here.
            BillChargeDetail(costRulePrice = readObject(it.fields["cost_rule_price"]) { bamObject -> BillCostRulePrice.fromJson(bamObject) }, usage = readDouble(it.fields["usage"]), changeAmountStr = readString(it.fields["change_amount_str"]))
        }
    }
}
