/*
 * Converts an industry category record to and from a BamValue object with PascalCase keys. toJson
 * and the companion fromJson share the same five keys, and the ID is a String in Kotlin handled by
 * the Int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductIndustryCategory(
  val iD: String? = null,
  val name: String? = null,
  val description: String? = null,
  val isVisible: Boolean? = null,
  val isRecommend: Boolean? = null
) : BamJsonSerializable {
  /**
   * IsVisible and IsRecommend pass through as nullable Booleans, and fromJson reads them back with
   * readBoolean.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ID" to bamInt64NumberOrNull(iD),
    "Name" to bamValueOrNull(name),
    "Description" to bamValueOrNull(description),
    "IsVisible" to bamValueOrNull(isVisible),
    "IsRecommend" to bamValueOrNull(isRecommend)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductIndustryCategory? {
      // A null object yields null. Any present object yields an instance, and each field is left
      // to its read helper.
      if (json == null) return null
      return ProductIndustryCategory(
        iD = json.fields["ID"].readInt64(),
        name = json.fields["Name"].readString(),
        description = json.fields["Description"].readString(),
        isVisible = json.fields["IsVisible"].readBoolean(),
        isRecommend = json.fields["IsRecommend"].readBoolean()
      )
    }
  }
}
