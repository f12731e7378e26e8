/*
 * Holds the generated listing fields category_id, readme and use_scene, and converts them between
 * a BamValue object and Kotlin values; fromJson and toJson use the same snake_case keys, so a
 * round trip keeps every field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiGenerateProductListingInfoData(
    val categoryId: String? = null,
    val readme: String? = null,
    val useScene: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGenerateProductListingInfoData? {
      if (json == null) return null
      return PublicApiGenerateProductListingInfoData(
        categoryId = kotlin.run {
          // categoryId is typed String, yet it is read with readInt64 and written with
          // bamInt64NumberOrNull, so the id stays in text form on the Kotlin side.
          readInt64(json.fields["category_id"])
        },
        readme = kotlin.run {
          readString(json.fields["readme"])
        },
        useScene = kotlin.run {
          readString(json.fields["use_scene"])
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "category_id" to bamInt64NumberOrNull(categoryId),
      "readme" to bamValueOrNull(readme),
      "use_scene" to bamValueOrNull(useScene),
    )
  }
}
