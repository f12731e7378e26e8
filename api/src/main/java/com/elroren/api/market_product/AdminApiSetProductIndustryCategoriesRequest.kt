/*
 * Encodes a product ID plus a list of category IDs into a BamValue ObjectValue, both as int64
 * values though the class keeps them as Strings, and fromJson rebuilds the class by reading
 * "product_id" and each "category_ids" element with readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

public data class AdminApiSetProductIndustryCategoriesRequest(
  public val productId: String? = null,
  public val categoryIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "category_ids" to bamInt64ListOrNull(categoryIds),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): AdminApiSetProductIndustryCategoriesRequest? = json?.let {
        AdminApiSetProductIndustryCategoriesRequest(
          productId = readInt64(it.fields["product_id"]),
          categoryIds = readList(it.fields["category_ids"]) { value ->
            readInt64(value)
          },
        )
      }
  }
}
