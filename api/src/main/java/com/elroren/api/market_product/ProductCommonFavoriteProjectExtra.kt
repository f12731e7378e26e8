/*
 * Converts a favorited project's extra data between this data class and a BamValue object.
 * fromJson reads the same two keys that toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class ProductCommonFavoriteProjectExtra(
  public val projectId: String? = null,
  public val projectType: ProductCommonProjectType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "project_type" to bamValueOrNull(projectType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonFavoriteProjectExtra? {
      if (json == null) {
        return null
      }
      // projectType goes straight to the type's own fromJson with the raw field value instead of
      // through readObject, and projectId stays a String read by readInt64.
      return ProductCommonFavoriteProjectExtra(
        projectId = readInt64(json.fields["project_id"]),
        projectType = ProductCommonProjectType.fromJson(json.fields["project_type"]),
      )
    }
  }
}
