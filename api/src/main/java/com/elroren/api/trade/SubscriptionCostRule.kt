/*
 * Describes a chargeable cost rule: its entity type, name, list of rule items and tips link,
 * converted to and from a BamValue object. fromJson hands the type to CommonChargeableEntityType
 * and each list element to SubscriptionCostRuleItem, so nested parsing follows their rules.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRule(
    val type: CommonChargeableEntityType? = null,
    val name: String? = null,
    val items: List<SubscriptionCostRuleItem>? = null,
    val tipsLink: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "items" to bamValueOrNull(items),
        "tips_link" to bamValueOrNull(tipsLink),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            SubscriptionCostRule(
                type = CommonChargeableEntityType.fromJson(json.fields["type"]),
                name = readString(json.fields["name"]),
                items = readList(json.fields["items"]) {
                    // The inner it shadows the outer one: readObject gets the list element, and
                    // the item parser gets the unwrapped object.
                    readObject(it) { SubscriptionCostRuleItem.fromJson(it) }
                },
                tipsLink = readString(json.fields["tips_link"]),
            )
        }
    }
}
