/*
 * Models the code-and-message response to a reward-product creation request and maps it to and
 * from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiPublicCreateRewardProductResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    // A null object yields null; code is a Double, so a code of 0 is held as 0.0.
    fun fromJson(json: BamValue.ObjectValue?): ApiPublicCreateRewardProductResponse? {
      if (json == null) return null
      return ApiPublicCreateRewardProductResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
