/*
 * Builds the request for one kind of listing info about a product entity; fromJson decodes the
 * kind through the enum's wire-value lookup and the entity through readObject, and toJson writes
 * both back under the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiGenerateProductListingInfoRequest(
    val generateType: PublicApiGenerateProductListingInfoType? = null,
    val entity: ProductCommonProductEntity? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGenerateProductListingInfoRequest? {
      if (json == null) return null
      return PublicApiGenerateProductListingInfoRequest(
        generateType = kotlin.run {
          // The raw field goes straight to the enum lookup, so a code with no matching entry
          // leaves generateType null instead of throwing.
          PublicApiGenerateProductListingInfoType.fromJson(json.fields["generate_type"])
        },
        entity = kotlin.run {
          readObject(json.fields["entity"]) {
            ProductCommonProductEntity.fromJson(
              it
            )
          }
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "generate_type" to bamValueOrNull(generateType),
      "entity" to bamValueOrNull(entity),
    )
  }
}
