/*
 * Wraps one optional order-info object for reading and writing as a BAM object under the
 * "order_info" key. The response type in this package nests this class under its "data" field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DoudianDoudianRedeemVerifyOrderData(
    val orderInfo: DoudianDoudianOrderInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_info" to bamValueOrNull(orderInfo),
    )

    companion object {
        // Returns null when there is no object. Otherwise the nested field is handed to
        // DoudianDoudianOrderInfo.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyOrderData? {
            json ?: return null
            return DoudianDoudianRedeemVerifyOrderData(
                orderInfo = readObject(json.fields["order_info"], DoudianDoudianOrderInfo::fromJson),
            )
        }
    }
}
