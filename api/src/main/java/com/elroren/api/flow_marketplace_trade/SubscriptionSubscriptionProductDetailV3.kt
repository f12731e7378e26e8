/*
 * Holds a V3 subscription product detail and converts it to and from the BamValue JSON tree.
 * toJson writes each property under a snake_case key, and the companion's fromJson reads the same
 * four keys back. Nested objects are handed to the fromJson of ProductProductInfo,
 * SubscriptionSubscriptionProductDetailV3Item and SubscriptionDistributionExtInfo.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 订阅商品详情 V3
 */
public data class SubscriptionSubscriptionProductDetailV3(
  /**
   * 资源卡片信息
   */
  public val productInfo: ProductProductInfo? = null,

  /**
   * TeamPlan资源卡片信息
   */
  public val teamPlanInfo: ProductProductInfo? = null,

  /**
   * 订阅商品明细
   */
  public val items: List<SubscriptionSubscriptionProductDetailV3Item>? = null,

  /**
   * 订阅多方分销信息
   */
  public val distFallBackInfo: SubscriptionDistributionExtInfo? = null,
) : BamJsonSerializable {
  
  /**
   * The key names here must match the ones read in fromJson, or a round trip through JSON would
   * drop that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_info" to bamValueOrNull(productInfo),
    "team_plan_info" to bamValueOrNull(teamPlanInfo),
    "items" to bamValueOrNull(items),
    "dist_fall_back_info" to bamValueOrNull(distFallBackInfo),
  )

  public companion object {
    /**
     * Creates SubscriptionSubscriptionProductDetailV3 from JSON object value.
     */
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV3? =
        json?.let {
      // Each element of items goes through readList and then through readObject into the item's
      // fromJson. A null json never reaches this constructor, because let only runs on a non-null
      // object, so the whole result is null.
      SubscriptionSubscriptionProductDetailV3(
        productInfo = readObject(json.fields["product_info"]) { ProductProductInfo.fromJson(it) },
        teamPlanInfo = readObject(json.fields["team_plan_info"]) { ProductProductInfo.fromJson(it) },
        items = readList(json.fields["items"]) { readObject(it) { SubscriptionSubscriptionProductDetailV3Item.fromJson(it) } },
        distFallBackInfo = readObject(json.fields["dist_fall_back_info"]) { SubscriptionDistributionExtInfo.fromJson(it) },
      )
    }
  }
}
