/*
 * Maps one bill-item scene detail entry to and from a BamValue object keyed by snake_case names.
 * toJson writes the five properties under the same keys that fromJson reads, so a value written by
 * one can be read back by the other. The nested entity and space info are handed to their own
 * fromJson methods.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_info" to entityInfo.bamValueOrNull(),
        "space_info" to spaceInfo.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
        "change_amount_str" to changeAmountStr.bamValueOrNull(),
        "ratio" to ratio.bamValueOrNull()

    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillItemSceneDetailEntry? {
            if (json == null) return null else {
                // Arguments are positional and follow the constructor order, so reordering the
                // properties means reordering these reads.
                return BillItemSceneDetailEntry(
                        readObject(json.fields["entity_info"]) { BillBillEntityInfo.fromJson(it) },
                        readObject(json.fields["space_info"]) { BillBillSpaceInfo.fromJson(it) },
                        readDouble(json.fields["total"]),
                        readString(json.fields["change_amount_str"]),
                        readDouble(json.fields["ratio"])
                    )
            }
        }
    }
}
