/*
 * Carries a numeric code and a message, converting them to a BAM object with toJson and back with
 * the companion fromJson, both using the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiDeleteProductRecommendConfigResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteProductRecommendConfigResponse? {
      // A missing object gives null rather than an instance with every field null.
      if (json == null) return null
      return AdminApiDeleteProductRecommendConfigResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
