/*
 * Converts one price line between its data class and a BamValue object: a usage amount with its
 * unit, a cost amount with its unit, and the charge item's code and name. Each property sits under
 * its own snake_case key, and toJson and fromJson must use the same keys for a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SubscriptionCostRulePrice(
    val usageQuantity: Double? = null,
    val usageUnit: String? = null,
    val costQuantity: Double? = null,
    val costUnit: String? = null,
    val chargeItemCode: String? = null,
    val chargeItemName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "usage_quantity" to usageQuantity.bamValueOrNull(),
        "usage_unit" to usageUnit.bamValueOrNull(),
        "cost_quantity" to costQuantity.bamValueOrNull(),
        "cost_unit" to costUnit.bamValueOrNull(),
        "charge_item_code" to chargeItemCode.bamValueOrNull(),
        "charge_item_name" to chargeItemName.bamValueOrNull()
    )

    companion object {
        // Each quantity is read through readDouble and each text through readString, field by
        // field, so a unit can be present while its quantity is null.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRulePrice? {
            if (json == null) return null
            return SubscriptionCostRulePrice(
                usageQuantity = json.fields["usage_quantity"].readDouble(),
                usageUnit = json.fields["usage_unit"].readString(),
                costQuantity = json.fields["cost_quantity"].readDouble(),
                costUnit = json.fields["cost_unit"].readString(),
                chargeItemCode = json.fields["charge_item_code"].readString(),
                chargeItemName = json.fields["charge_item_name"].readString()
            )
        }
    }
}
