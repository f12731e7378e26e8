/*
 * Holds the admin product detail payload and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same four keys, so the two directions stay
 * consistent only while those keys match.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject

/**
 * @property productInfo 商品详情
 * @property isActivated 是否激活商品
 * @property versionCode 商品基础信息版本号
 */
public data class SubscriptionAdminGetSubscriptionProductDetailData(
  public val productInfo: SubscriptionSubscriptionProductDetail? = null,
  public val isHitPpe: Boolean? = null,
  public val isActivated: Boolean? = null,
  public val versionCode: Double? = null,
) : BamJsonSerializable {
  /**
   * Each property, including the nested productInfo, is passed through bamValueOrNull under its
   * wire key.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_info" to bamValueOrNull(productInfo),
    "is_hit_ppe" to bamValueOrNull(isHitPpe),
    "is_activated" to bamValueOrNull(isActivated),
    "version_code" to bamValueOrNull(versionCode),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailData? {
      // A null object gives a null result, not an instance with every field unset.
      if (`value` == null) return null
      return SubscriptionAdminGetSubscriptionProductDetailData(
        productInfo = readObject(`value`.fields["product_info"]) { SubscriptionSubscriptionProductDetail.fromJson(it) },
        isHitPpe = readBoolean(`value`.fields["is_hit_ppe"]),
        isActivated = readBoolean(`value`.fields["is_activated"]),
        versionCode = readDouble(`value`.fields["version_code"]),
      )
    }
  }
}
