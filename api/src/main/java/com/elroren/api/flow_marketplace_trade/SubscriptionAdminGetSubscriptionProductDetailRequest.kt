/*
 * Carries the admin request that names one subscription product by type and id, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * @property productType 商品类型
 * @property productId 商品id
 */
public data class SubscriptionAdminGetSubscriptionProductDetailRequest(
  public val productType: ProductCommonProductEntityType? = null,
  public val productId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_type" to bamValueOrNull(productType),
    "product_id" to bamInt64NumberOrNull(productId),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailRequest? {
      if (`value` == null) return null
      return SubscriptionAdminGetSubscriptionProductDetailRequest(
        productType = ProductCommonProductEntityType.fromJson(`value`.fields["product_type"]),
        productId = readInt64(`value`.fields["product_id"]),
      )
    }
  }
}
