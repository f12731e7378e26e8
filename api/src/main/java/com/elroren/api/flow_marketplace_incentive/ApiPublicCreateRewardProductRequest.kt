/*
 * Carries a request to create a reward product and converts it to and from a BamValue object.
 * toJson writes each property under a fixed key, and the companion's fromJson reads the same keys
 * back, building the nested IncentiveCommonDeliveryInfo through its own fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiPublicCreateRewardProductRequest(
  val entityId: String? = null,
  val productType: String? = null,
  val productUri: String? = null,
  val count: Double? = null,
  val deliveryInfo: IncentiveCommonDeliveryInfo? = null,
  val cookie: String? = null,
  val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
  /**
   * "Cookie" and "Tt-Agw-Client-Ip" are header-style keys, unlike the snake_case ones, and
   * fromJson must use the same spelling to read them back.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "entity_id" to bamValueOrNull(entityId),
      "product_type" to bamValueOrNull(productType),
      "product_uri" to bamValueOrNull(productUri),
      "count" to bamValueOrNull(count),
      "delivery_info" to bamValueOrNull(deliveryInfo),
      "Cookie" to bamValueOrNull(cookie),
      "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

  companion object {
    // A null object yields null; count is held as a Double, so a count of 3 is stored as 3.0.
    fun fromJson(json: BamValue.ObjectValue?): ApiPublicCreateRewardProductRequest? {
      if (json == null) return null
      return ApiPublicCreateRewardProductRequest(
        entityId = json.fields["entity_id"].readString(),
        productType = json.fields["product_type"].readString(),
        productUri = json.fields["product_uri"].readString(),
        count = json.fields["count"].readDouble(),
        deliveryInfo = json.fields["delivery_info"].readObject { IncentiveCommonDeliveryInfo.fromJson(it) },
        cookie = json.fields["Cookie"].readString(),
        ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
      )
    }
  }
}
