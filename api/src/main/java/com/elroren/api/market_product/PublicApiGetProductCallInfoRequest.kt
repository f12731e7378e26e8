/*
 * Carries the request for a product's call info, naming the entity by its type and id plus an
 * enterprise id, and converts it to and from a Bam object tree.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiGetProductCallInfoRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "entity_type" to entityType.bamValueOrNull(),
          "entity_id" to entityId.bamInt64NumberOrNull(),
          "enterprise_id" to enterpriseId.bamValueOrNull()
      )

  companion object {
    fun fromJson(json: ObjectValue?): PublicApiGetProductCallInfoRequest? {
      if (json == null) return null
      return PublicApiGetProductCallInfoRequest(
          json.fields["entity_type"].let { value -> ProductCommonProductEntityType.fromJson(value) },
          json.fields["entity_id"].readInt64(),
          json.fields["enterprise_id"].readString()
      )
    }
  }
}
