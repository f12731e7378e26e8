/*
 * Carries the list of featured-product entries and converts it to and from a BamValue object under
 * the key featured_info_list.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiGetCurrentFeaturedProductData(
  public val featuredInfoList: List<PublicApiFeaturedInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject("featured_info_list" to bamValueOrNull(featuredInfoList))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentFeaturedProductData? {
      if (json == null) return null
      // Each list element is read as an object and handed to PublicApiFeaturedInfo.fromJson,
      // following the same nested readList and readObject pattern as the leads-form steps.
      return PublicApiGetCurrentFeaturedProductData(featuredInfoList = readList(json.fields["featured_info_list"])
          { value -> readObject(value) { value2 ->
          PublicApiFeaturedInfo.fromJson(value2)
          } })
    }
  }
}
