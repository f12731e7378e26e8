/*
 * Carries the list of store banners and converts it to and from a BamValue object under the key
 * banners.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetStoreBannerData(
  val banners: List<PublicApiBanner>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "banners" to banners.bamValueOrNull()
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetStoreBannerData? {
      json ?: return null
      return PublicApiGetStoreBannerData(
        banners = json.fields["banners"].readList { json -> json.readObject { PublicApiBanner.fromJson(it) } }
      )
    }
  }
}
