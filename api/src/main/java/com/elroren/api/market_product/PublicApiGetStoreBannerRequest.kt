/*
 * Request asking for store banners of one product entity type, mapped to and from a BamValue
 * object under entity_type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiGetStoreBannerRequest(
  val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "entity_type" to entityType.bamValueOrNull()
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetStoreBannerRequest? {
      json ?: return null
      return PublicApiGetStoreBannerRequest(
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"])
      )
    }
  }
}
