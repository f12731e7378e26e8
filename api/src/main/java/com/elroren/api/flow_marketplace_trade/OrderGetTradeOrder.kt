/*
 * Holds an order's id, scene, status, type and pay status, and maps it to and from a BAM object.
 * toJson and fromJson share the same five snake_case keys, so renaming a key in one but not the
 * other breaks round trips.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderGetTradeOrder(
    val orderId: String? = null,
    val scene: CommonScene? = null,
    val status: CommonOrderStatus? = null,
    val orderType: CommonOrderType? = null,
    val payStatus: CommonPayStatus? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "order_id" to bamValueOrNull(orderId),
        "scene" to bamValueOrNull(scene),
        "status" to bamValueOrNull(status),
        "order_type" to bamValueOrNull(orderType),
        "pay_status" to bamValueOrNull(payStatus)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrder? {
            if (json == null) { return null }
            // Each Common type's fromJson gets the raw field value, so that type decides how an
            // absent or mistyped field is read.
            return OrderGetTradeOrder(
                orderId = readString(json.fields["order_id"]),
                scene = CommonScene.fromJson(json.fields["scene"]),
                status = CommonOrderStatus.fromJson(json.fields["status"]),
                orderType = CommonOrderType.fromJson(json.fields["order_type"]),
                payStatus = CommonPayStatus.fromJson(json.fields["pay_status"])
            )
        }
    }
}
