/*
 * Maps a request that reports a user action on a product to and from a BAM object keyed by
 * snake_case names. Every field is optional. productId is kept as a String in Kotlin, but it is
 * written through bamInt64NumberOrNull and read back with readInt64, so its JSON form goes through
 * the int64 helpers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiReportUserActionRequest(
  val productId: String? = null,
  val entityType: ProductCommonProductEntityType? = null,
  val operationType: ProductCommonUserActionType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId),
    "entity_type" to bamValueOrNull(entityType),
    "operation_type" to bamValueOrNull(operationType),
  )
  companion object {
    // A null object gives a null request, not an empty one. Each absent key is handed to its
    // reader or to the enum's fromJson as a missing entry.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiReportUserActionRequest? {
      if (json == null) return null
      return PublicApiReportUserActionRequest(
        productId = readInt64(json.fields["product_id"]),
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        operationType = ProductCommonUserActionType.fromJson(json.fields["operation_type"]),
      )
    }
  }
}
