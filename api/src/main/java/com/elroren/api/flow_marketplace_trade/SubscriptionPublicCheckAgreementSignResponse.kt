/*
 * Models a response with a numeric code, a message and SubscriptionPublicCheckAgreementSignData,
 * and every field is optional with a null default. toJson and the companion fromJson map the
 * fields to and from the keys code, message and data. The nested data object is converted by
 * SubscriptionPublicCheckAgreementSignData's own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCheckAgreementSignResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: SubscriptionPublicCheckAgreementSignData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
      "data" to `data`.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignResponse? {
      // A null input gives a null response, not a response whose fields are all null.
      if (json == null) return null
    return SubscriptionPublicCheckAgreementSignResponse(
    json.fields["code"].readDouble(),
    json.fields["message"].readString(),
    json.fields["data"].readObject {
      SubscriptionPublicCheckAgreementSignData.fromJson(it)
    }
      )
    }
  }
}
