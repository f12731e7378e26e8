/*
 * Converts one entry of a subscription cost rule between its data class and a BamValue object. Its
 * price list holds nested SubscriptionCostRulePrice objects converted by that class. The tools map
 * is carried as raw BamValue entries without further parsing.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRuleItem(
    val name: String? = null,
    val iconUrl: String? = null,
    val priceList: List<SubscriptionCostRulePrice>? = null,
    val tools: Map<String, BamValue>? = null,
    val type: String? = null // int64
) : BamJsonSerializable {
    /**
     * type is held as a String but written with bamInt64NumberOrNull, and fromJson reads it back
     * with readInt64, so the string form in the class and the numeric form on the wire must stay
     * paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "price_list" to priceList.bamValueOrNull(),
        "tools" to tools.bamValueOrNull(),
        "type" to type.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRuleItem? {
            if (json == null) return null
            return SubscriptionCostRuleItem(
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                priceList = json.fields["price_list"].readList { it.readObject { v -> SubscriptionCostRulePrice.fromJson(v) } },
                tools = json.fields["tools"].readJsonObject(),
                type = json.fields["type"].readInt64()
            )
        }
    }
}
