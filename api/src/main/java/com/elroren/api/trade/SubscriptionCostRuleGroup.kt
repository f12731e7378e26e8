/*
 * Maps a named group of subscription cost rules to and from a BamValue object, with each property
 * stored under a snake_case key. toJson writes the keys and the companion fromJson reads the same
 * keys back, so a key renamed in one must be renamed in the other. Nested rules go through
 * SubscriptionCostRule's own conversion.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRuleGroup(
    val costGroupType: SubscriptionCostGroupType? = null,
    val costGroupName: String? = null,
    val tipsLink: String? = null,
    val costRules: List<SubscriptionCostRule>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cost_group_type" to costGroupType.bamValueOrNull(),
        "cost_group_name" to costGroupName.bamValueOrNull(),
        "tips_link" to tipsLink.bamValueOrNull(),
        "cost_rules" to costRules.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null input; otherwise it builds a group from whatever each field
        // reader yields.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRuleGroup? {
            if (json == null) return null
            return SubscriptionCostRuleGroup(
                costGroupType = SubscriptionCostGroupType.fromJson(json.fields["cost_group_type"]),
                costGroupName = json.fields["cost_group_name"].readString(),
                tipsLink = json.fields["tips_link"].readString(),
                costRules = json.fields["cost_rules"].readList { it.readObject { v -> SubscriptionCostRule.fromJson(v) } }
            )
        }
    }
}
