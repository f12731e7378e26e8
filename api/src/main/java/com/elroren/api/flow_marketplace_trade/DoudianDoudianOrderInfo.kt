/*
 * Carries an order's identifiers, type, SKU name and business extra, and converts them to and from
 * an object with snake_case keys. On reading, strings go through readString, the type through
 * CommonOrderType.fromJson and the extra through readObject into
 * DoudianDoudianOrderBizExtra.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DoudianDoudianOrderInfo(
    val doudianOrderId: String? = null,
    val orderId: String? = null,
    val orderType: CommonOrderType? = null,
    val skuName: String? = null,
    val orderBizExtra: DoudianDoudianOrderBizExtra? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Each key here is the one fromJson reads back, so renaming it on only one side drops that
        // field on a round trip.
        return bamObject(
            "doudian_order_id" to bamValueOrNull(doudianOrderId),
            "order_id" to bamValueOrNull(orderId),
            "order_type" to bamValueOrNull(orderType),
            "sku_name" to bamValueOrNull(skuName),
            "order_biz_extra" to bamValueOrNull(orderBizExtra)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianOrderInfo? {
            // A null input returns null before any field is read.
            val obj = json ?: return null
            return DoudianDoudianOrderInfo(
                doudianOrderId = readString(obj.fields["doudian_order_id"]),
                orderId = readString(obj.fields["order_id"]),
                orderType = CommonOrderType.fromJson(obj.fields["order_type"]),
                skuName = readString(obj.fields["sku_name"]),
                orderBizExtra = readObject(
                    obj.fields["order_biz_extra"]
                ) { DoudianDoudianOrderBizExtra.fromJson(it) }
            )
        }
    }
}
