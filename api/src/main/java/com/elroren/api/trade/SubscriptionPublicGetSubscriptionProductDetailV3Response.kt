/*
 * Holds a product-detail payload with a numeric code and a message, and converts the three to and
 * from a BamValue object. toJson writes the same three keys that fromJson reads, so renaming a key
 * means changing both places. The nested payload is decoded by
 * SubscriptionSubscriptionProductDetailV3.fromJson inside readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailV3Response(
  val data: SubscriptionSubscriptionProductDetailV3? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    // A null input object gives null, not a response with all fields unset.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV3Response? =
      json?.let {
        SubscriptionPublicGetSubscriptionProductDetailV3Response(
          data = readObject(it.fields["data"]) { value ->
            SubscriptionSubscriptionProductDetailV3.fromJson(value)
          },
          code = readDouble(it.fields["code"]),
          message = readString(it.fields["message"]),
        )
      }
  }
}
