/*
 * Holds one page of purchased-template orders plus the has_more and next_index values, and
 * converts it to and from the BAM object model. Reading parses each list element through
 * OrderTemplatePurchaseOrder.fromJson, while writing hands the whole list to bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 列出目标空间下用户已购买的模板列表Data
 */
public data class OrderTemplatePurchaseOrderData(
  public val orderList: List<OrderTemplatePurchaseOrder>? = null,
  public val hasMore: Boolean? = null,
  public val nextIndex: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "order_list" to bamValueOrNull(orderList),
    "has_more" to bamValueOrNull(hasMore),
    "next_index" to bamValueOrNull(nextIndex),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderTemplatePurchaseOrderData? = json?.let {
      // Each order_list element must be an object to reach OrderTemplatePurchaseOrder.fromJson, so
      // all per-item parsing rules live in that class. A null input object gives null here, never
      // an empty instance.
      OrderTemplatePurchaseOrderData(
        orderList = json.fields["order_list"].readList { item ->
          item.readObject { itemJson ->
            OrderTemplatePurchaseOrder.fromJson(itemJson)
          }
        },
        hasMore = json.fields["has_more"].readBoolean(),
        nextIndex = json.fields["next_index"].readString(),
      )
    }
  }
}
