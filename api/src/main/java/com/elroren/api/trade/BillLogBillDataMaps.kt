/*
 * Holds logBillMap and recordRootBillMap as BamValue maps, neither of which is parsed further into
 * typed entries.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class BillLogBillDataMaps(
    val logBillMap: Map<String, BamValue>? = null,
    val recordRootBillMap: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "log_bill_map" to logBillMap.bamValueOrNull(),
        "record_root_bill_map" to recordRootBillMap.bamValueOrNull()

    )

    companion object {
        // A null object gives null; otherwise both maps are read by position from the same keys
        // toJson writes, so renaming a key on only one side breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): BillLogBillDataMaps? {
            if (json == null) return null else {
                return BillLogBillDataMaps(
                        readJsonObject(json.fields["log_bill_map"]),
                        readJsonObject(json.fields["record_root_bill_map"])
                    )
            }
        }
    }
}
