/*
 * Holds one product tag as a tag id and a string value, written to and read from JSON under the
 * keys tag_id and tag_value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonProductTag(
  val tagId: ProductCommonProductTagID? = null,
  val tagValue: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "tag_id" to bamValueOrNull(tagId),
    "tag_value" to bamValueOrNull(tagValue)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProductCommonProductTag? {
      // A null object gives null instead of a tag with both fields empty.
      if (json == null) return null
      return ProductCommonProductTag(
        tagId = ProductCommonProductTagID.fromJson(json.fields["tag_id"]),
        tagValue = readString(json.fields["tag_value"])
      )
    }
  }
}
