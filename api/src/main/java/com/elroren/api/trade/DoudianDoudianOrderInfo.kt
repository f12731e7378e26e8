/*
 * Holds one order's two identifiers, its type, SKU name and optional biz extra, all nullable, and
 * maps them to and from a JSON-like object with snake_case keys. fromJson mirrors toJson key for
 * key. It hands the order type to CommonOrderType.fromJson and the biz extra to
 * DoudianDoudianOrderBizExtra.fromJson, which in turn parses the subscribe plan.
 */
package com.elroren.api.trade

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
    /**
     * doudian_order_id and order_id are separate fields, and neither is derived from the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doudian_order_id" to doudianOrderId.bamValueOrNull(),
        "order_id" to orderId.bamValueOrNull(),
        "order_type" to orderType.bamValueOrNull(),
        "sku_name" to skuName.bamValueOrNull(),
        "order_biz_extra" to orderBizExtra.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianOrderInfo? {
            // Null input gives null; otherwise each field is read from its own key alone.
            if (json == null) return null
            return DoudianDoudianOrderInfo(
                doudianOrderId = json.fields["doudian_order_id"].readString(),
                orderId = json.fields["order_id"].readString(),
                orderType = CommonOrderType.fromJson(json.fields["order_type"]),
                skuName = json.fields["sku_name"].readString(),
                orderBizExtra = json.fields["order_biz_extra"].readObject { DoudianDoudianOrderBizExtra.fromJson(it) }
            )
        }
    }
}
