/*
 * Wraps a list of BillEntityResourceUsageSummary items in a BamValue object under the single key
 * "items", converting each element through its own fromJson when reading.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillEntityCreditDetailData(
    val items: List<BillEntityResourceUsageSummary>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditDetailData? {
            if (json == null) return null
            return BillEntityCreditDetailData(
                items = readList(json.fields["items"]) { readObject(it) { BillEntityResourceUsageSummary.fromJson(it) } },
            )
        }
    }
}
