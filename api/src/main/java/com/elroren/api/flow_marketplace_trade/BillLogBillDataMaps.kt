/*
 * Pairs two string-keyed maps of raw BamValue entries, stored under log_bill_map and
 * record_root_bill_map, and converts them to and from a BamValue object. The values stay
 * undecoded, so reading each entry is left to the caller.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class BillLogBillDataMaps(
    val logBillMap: Map<String, BamValue>? = null,
    val recordRootBillMap: Map<String, BamValue>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "log_bill_map" to logBillMap.bamValueOrNull(),
            "record_root_bill_map" to recordRootBillMap.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillLogBillDataMaps? {
            if (json == null) return null
            return BillLogBillDataMaps(
                logBillMap = json.fields["log_bill_map"].readJsonObject(),
                recordRootBillMap = json.fields["record_root_bill_map"].readJsonObject(),
            )
        }
    }
}
