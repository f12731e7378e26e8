/*
 * Holds one purchased template or workflow order and converts it to and from the BAM object model.
 * toJson and the companion fromJson use the same snake_case keys, so a value written by one can be
 * read back by the other. Every property is nullable and defaults to null. The id, amount,
 * purchase timestamp and product id are kept as strings in Kotlin but pass through the int64
 * helpers in both directions, while the three typed fields (order type, product type, user role)
 * delegate to their own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 已购买的对象
 */
public data class OrderTemplatePurchaseOrder(
  /**
   * 订单id
   */
  public val id: String? = null,
  /**
   * 用户在交易平台下单的订单id
   */
  public val orderId: String? = null,
  /**
   * 对应of=模板商品的图标或工作流的头像链接地址
   */
  public val productIcon: String? = null,
  /**
   * 对应of=模板商品的名称或工作流的名称
   */
  public val productName: String? = null,
  /**
   * 商品的简单说明
   */
  public val productDesc: String? = null,
  /**
   * registry: com.elroren.api.flow_marketplace_trade.CommonOrderType
   */
  public val orderType: CommonOrderType? = null,
  public val amount: String? = null,
  /**
   * 货币类型
   */
  public val currency: String? = null,
  /**
   * registry: com.elroren.api.flow_marketplace_trade.ProductCommonProductEntityType
   */
  public val productType: ProductCommonProductEntityType? = null,
  /**
   * registry: com.elroren.api.flow_marketplace_trade.MarketplaceCommonUserRole
   */
  public val placeOrderUserRole: MarketplaceCommonUserRole? = null,
  /**
   * 交易时间戳
   */
  public val purchaseTimestamp: String? = null,
  /**
   * 商品ID
   */
  public val productId: String? = null,
) : BamJsonSerializable {
  /**
   * Builds the object field by field, and each key must match the one fromJson reads, since a
   * renamed key here would no longer be found on the read side. The enum-like typed values go
   * through bamValueOrNull just like plain strings, so their encoding is left to that helper.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "order_id" to bamValueOrNull(orderId),
    "product_icon" to bamValueOrNull(productIcon),
    "product_name" to bamValueOrNull(productName),
    "product_desc" to bamValueOrNull(productDesc),
    "order_type" to bamValueOrNull(orderType),
    "amount" to bamInt64NumberOrNull(amount),
    "currency" to bamValueOrNull(currency),
    "product_type" to bamValueOrNull(productType),
    "place_order_user_role" to bamValueOrNull(placeOrderUserRole),
    "purchase_timestamp" to bamInt64NumberOrNull(purchaseTimestamp),
    "product_id" to bamInt64NumberOrNull(productId),
  )

  public companion object {
    // Returns null only when the incoming object itself is null; otherwise it always builds an
    // instance. What an empty object yields depends only on how the read helpers and the typed
    // fromJson calls treat a missing key.
    public fun fromJson(json: BamValue.ObjectValue?): OrderTemplatePurchaseOrder? = json?.let {
      // readInt64 on id, amount, purchase_timestamp and product_id mirrors the
      // bamInt64NumberOrNull writes in toJson, so change both sides together to keep the round
      // trip symmetric.
      OrderTemplatePurchaseOrder(
        id = json.fields["id"].readInt64(),
        orderId = json.fields["order_id"].readString(),
        productIcon = json.fields["product_icon"].readString(),
        productName = json.fields["product_name"].readString(),
        productDesc = json.fields["product_desc"].readString(),
        orderType = CommonOrderType.fromJson(json.fields["order_type"]),
        amount = json.fields["amount"].readInt64(),
        currency = json.fields["currency"].readString(),
        productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
        placeOrderUserRole = MarketplaceCommonUserRole.fromJson(json.fields["place_order_user_role"]),
        purchaseTimestamp = json.fields["purchase_timestamp"].readInt64(),
        productId = json.fields["product_id"].readInt64(),
      )
    }
  }
}
