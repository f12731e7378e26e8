/*
 * Wraps the single share_id that selects the product share to fetch, written and read under that
 * key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicApiGetProductShareDetailRequest(
  public val shareId: String? = null,
) : BamJsonSerializable {
  /**
   * shareId stays a String but is written with the int64 helper and read back with readInt64, so
   * both sides must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "share_id" to bamInt64NumberOrNull(shareId),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductShareDetailRequest? {
      if (json == null) return null
      return PublicApiGetProductShareDetailRequest(
          shareId = readInt64(json.fields["share_id"]),
          )
    }
  }
}
