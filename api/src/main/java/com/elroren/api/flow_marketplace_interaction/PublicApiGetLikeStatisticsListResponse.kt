/*
 * Wraps a like-statistics page in the same code, message and data envelope as the item-rating
 * response, with data parsed by PublicApiGetLikeStatisticsListData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetLikeStatisticsListResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: PublicApiGetLikeStatisticsListData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLikeStatisticsListResponse? {
      // A null object gives a null response; for an absent key, fields[...] yields null and that
      // null is passed on to the read helper.
      if (json == null) return null
      return PublicApiGetLikeStatisticsListResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { PublicApiGetLikeStatisticsListData.fromJson(it) }
      )
    }
  }

  /**
   * All three keys are emitted, so toJson writes the same key names that fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data)
  )
}
