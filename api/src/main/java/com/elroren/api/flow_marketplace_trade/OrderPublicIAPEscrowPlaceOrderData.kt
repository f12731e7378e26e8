/*
 * Maps the order payload to and from a BamValue object with one nested entry, "common_data", whose
 * contents are read and written through OrderIAPCommonData.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OrderPublicIAPEscrowPlaceOrderData(
    val commonData: OrderIAPCommonData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "common_data" to bamValueOrNull(commonData)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderData? {
            // A null input yields null rather than an empty instance, so callers must handle a
            // missing object.
            if (json == null) return null
            return OrderPublicIAPEscrowPlaceOrderData(
                commonData = readObject(json.fields["common_data"], OrderIAPCommonData::fromJson)
            )
        }
    }
}
