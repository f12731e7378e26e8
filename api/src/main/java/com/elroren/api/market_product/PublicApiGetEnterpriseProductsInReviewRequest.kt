/*
 * Carries the paging query for enterprise products in review, converting between Kotlin properties
 * and a BamValue object whose keys are snake_case forms of the property names. fromJson and toJson
 * mirror each other key for key, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiGetEnterpriseProductsInReviewRequest(
  val cursor: String? = null,

  val pageSize: Double? = null,

  val enterpriseId: String? = null,

  val entityTypes: List<ProductCommonProductEntityType>? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null only when the object itself is null; each field is read on its own, and every
     * entity_types item goes through ProductCommonProductEntityType.fromJson one at a time.
     */
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductsInReviewRequest? {
      if (json == null) return null
      return PublicApiGetEnterpriseProductsInReviewRequest(
        cursor = readString(json.fields["cursor"]),
        pageSize = readDouble(json.fields["page_size"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
        entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.fromJson(it) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "cursor" to bamValueOrNull(this.cursor),
      "page_size" to bamValueOrNull(this.pageSize),
      "enterprise_id" to bamValueOrNull(this.enterpriseId),
      "entity_types" to bamValueOrNull(this.entityTypes),
    )
}
