/*
 * Wraps an optional list of BannerBannerInfo entries and converts it to and from a BamValue object
 * under the banner_infos key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BannerBannerData(
  val bannerInfos: List<BannerBannerInfo>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "banner_infos" to bamValueOrNull(bannerInfos)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BannerBannerData? {
      if (json == null) return null
      return BannerBannerData(
        bannerInfos = json.fields["banner_infos"].readList { it.readObject { value -> BannerBannerInfo.fromJson(value) } }
      )
    }
  }
}
