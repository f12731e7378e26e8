/*
 * Converts a charge line, made up of its rule price, its usage amount and its change amount text,
 * to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * costRulePrice nests another object, and the change amount is carried as a string rather than a
 * number.
 */
data class BillChargeDetail(
    val costRulePrice: BillCostRulePrice? = null,
    val usage: Double? = null,
    val changeAmountStr: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cost_rule_price" to costRulePrice.bamValueOrNull(),
        "usage" to usage.bamValueOrNull(),
        "change_amount_str" to changeAmountStr.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillChargeDetail? = json?.let {
            BillChargeDetail(
                costRulePrice = it.fields["cost_rule_price"].readObject { nested -> BillCostRulePrice.fromJson(nested) },
                usage = it.fields["usage"].readDouble(),
                changeAmountStr = it.fields["change_amount_str"].readString(),
            )
        }
    }
}
