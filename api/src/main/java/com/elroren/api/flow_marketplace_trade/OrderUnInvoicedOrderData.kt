/*
 * Holds one page of orders awaiting invoicing plus the has_more and next_index values, and
 * converts it to and from the BAM object model. Its shape and flow match the purchased-template
 * page, except that the items are OrderOrderInfo values.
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
 * 待开票订单Data
 */
public data class OrderUnInvoicedOrderData(
  public val orderInfos: List<OrderOrderInfo>? = null,
  public val hasMore: Boolean? = null,
  public val nextIndex: String? = null,
) : BamJsonSerializable {
  /**
   * The list is written as a single value through bamValueOrNull rather than by calling each
   * item's toJson here, so item encoding depends on that helper.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "order_infos" to bamValueOrNull(orderInfos),
    "has_more" to bamValueOrNull(hasMore),
    "next_index" to bamValueOrNull(nextIndex),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderUnInvoicedOrderData? = json?.let {
      // Each order_infos element is read as an object and passed to OrderOrderInfo.fromJson, so
      // item parsing lives in that class. A null input object gives null, never an empty instance.
      OrderUnInvoicedOrderData(
        orderInfos = json.fields["order_infos"].readList { item ->
          item.readObject { itemJson ->
            OrderOrderInfo.fromJson(itemJson)
          }
        },
        hasMore = json.fields["has_more"].readBoolean(),
        nextIndex = json.fields["next_index"].readString(),
      )
    }
  }
}
