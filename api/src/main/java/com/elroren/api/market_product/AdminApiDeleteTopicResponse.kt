/*
 * Carries a numeric code and a message, with the same shape as
 * AdminApiDeleteProductRecommendConfigResponse; toJson and fromJson use the same two keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiDeleteTopicResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteTopicResponse? {
      // Null input gives a null result, so callers must handle a missing response object.
      if (json == null) return null
      return AdminApiDeleteTopicResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
