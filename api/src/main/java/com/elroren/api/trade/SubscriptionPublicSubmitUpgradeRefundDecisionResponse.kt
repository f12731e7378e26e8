/*
 * Maps an upgrade-refund decision reply, a numeric code and a message, to and from a BamValue
 * object. toJson and fromJson use the same "code" and "message" keys, so output from one can be
 * read back by the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class SubscriptionPublicSubmitUpgradeRefundDecisionResponse(
  public val code: Double? = null,
  public val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )

  public companion object {
    // A null object yields null rather than an instance with both fields unset.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSubmitUpgradeRefundDecisionResponse? {
      if (json == null) return null
      return SubscriptionPublicSubmitUpgradeRefundDecisionResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
