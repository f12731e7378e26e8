/*
 * Models the create-subscription response with SubscriptionCreateSubscription data, a numeric code
 * and a message, and each field is nullable with a null default. toJson and fromJson use the keys
 * data, code and message, and the nested data goes through
 * SubscriptionCreateSubscription.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCreateSubscriptionResponse(
  public val `data`: SubscriptionCreateSubscription? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to `data`.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionResponse? {
      if (json == null) return null
    // The positional arguments follow this constructor's order of data, code, message, which
    // differs from the code, message, data order of the agreement-sign response.
    return SubscriptionPublicCreateSubscriptionResponse(
    json.fields["data"].readObject {
      SubscriptionCreateSubscription.fromJson(it)
    },
    json.fields["code"].readDouble(),
    json.fields["message"].readString()
      )
    }
  }
}
