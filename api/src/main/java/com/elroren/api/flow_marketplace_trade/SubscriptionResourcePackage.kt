/*
 * Converts a resource package to and from a BamValue object. The detail field and each element of
 * item are nested SubscriptionResourcePackageDetail objects decoded by that type's fromJson, and
 * packageType goes through the enum's own fromJson; toJson passes all three to bamValueOrNull
 * under the same keys that fromJson reads.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 资源包详情
 */
data class SubscriptionResourcePackage(
    /**
     * 套餐资源包详情
     */
    val detail: SubscriptionResourcePackageDetail? = null,
    /**
     * 资源包类型
     */
    val packageType: CommonResourcePackageType? = null,
    /**
     * 资源包选择详情
     */
    val item: List<SubscriptionResourcePackageDetail>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "detail" to bamValueOrNull(detail),
      "package_type" to bamValueOrNull(packageType),
      "item" to bamValueOrNull(item)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePackage? {
      json ?: return null
      return SubscriptionResourcePackage(
          detail = readObject(json.fields["detail"]) { SubscriptionResourcePackageDetail.fromJson(it) },
          packageType = CommonResourcePackageType.fromJson(json.fields["package_type"]),
          item = readList(json.fields["item"]) { v -> readObject(v) { SubscriptionResourcePackageDetail.fromJson(it) } }
      )
    }
  }
}
