/*
 * Wraps a single redeem code for a preview request and converts it to and from a BamValue object
 * under the key "redeem_code".
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiPublicGetRedeemCodePreviewRequest(
  val redeemCode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "redeem_code" to bamValueOrNull(redeemCode),
    )

  companion object {
    // A null object yields null; otherwise the code is read from the same key that toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): ApiPublicGetRedeemCodePreviewRequest? {
      if (json == null) return null
      return ApiPublicGetRedeemCodePreviewRequest(
        redeemCode = json.fields["redeem_code"].readString(),
      )
    }
  }
}
