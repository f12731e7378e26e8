/*
 * Models a reply made of a numeric code, a message and a nested favorite-list payload, and maps it
 * to and from a BamValue object under the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserFavoriteListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserFavoriteListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data),
  )

  companion object {
    // A null object returns null. The nested data is handed through readObject to
    // PublicApiGetUserFavoriteListData.fromJson, so that type alone decides how the payload is
    // parsed.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListResponse? {
      if (json == null) return null
      return PublicApiGetUserFavoriteListResponse(
          code = json.fields["code"].readDouble(),
          message = json.fields["message"].readString(),
          data = json.fields["data"].readObject { PublicApiGetUserFavoriteListData.fromJson(it) },
      )
    }
  }
}
