/*
 * Holds the platforms list for the publish platforms call under the platforms key. toJson passes
 * the whole list to bamValueOrNull.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiGetPublishPlatformsData(
  public val platforms: List<PublicApiPlatformInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "platforms" to bamValueOrNull(platforms),
      )

  public companion object {
    // Reads the list with readList, turning each element into a PublicApiPlatformInfo by passing
    // it through readObject and then PublicApiPlatformInfo.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPublishPlatformsData? {
      if (json == null) return null
      return PublicApiGetPublishPlatformsData(
          platforms = readList(json.fields["platforms"]) { item -> readObject(item) { PublicApiPlatformInfo.fromJson(it) } },
          )
    }
  }
}
