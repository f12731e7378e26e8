/*
 * Holds one detail entry of a bill item scene: entity and space info, a total, a change amount
 * kept as a string, and a ratio. The entry converts to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same five keys, so an entry written by one can be
 * read back by the other. Renaming a key in only one of them would lose that field on a round
 * trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillItemSceneDetailEntry(
    val entityInfo: BillBillEntityInfo? = null,
    val spaceInfo: BillBillSpaceInfo? = null,
    val total: Double? = null,
    val changeAmountStr: String? = null,
    val ratio: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_info" to entityInfo.bamValueOrNull(),
            "space_info" to spaceInfo.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
            "change_amount_str" to changeAmountStr.bamValueOrNull(),
            "ratio" to ratio.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives null rather than an entry with every field null, so callers can tell
         * an absent entry from an empty one.
         */
        fun fromJson(json: BamValue.ObjectValue?): BillItemSceneDetailEntry? {
            if (json == null) return null
            return BillItemSceneDetailEntry(
                entityInfo = json.fields["entity_info"].readObject { BillBillEntityInfo.fromJson(it) },
                spaceInfo = json.fields["space_info"].readObject { BillBillSpaceInfo.fromJson(it) },
                total = json.fields["total"].readDouble(),
                changeAmountStr = json.fields["change_amount_str"].readString(),
                ratio = json.fields["ratio"].readDouble(),
            )
        }
    }
}
