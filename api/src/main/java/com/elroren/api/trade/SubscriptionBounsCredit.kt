/*
 * Holds a named bonus credit with its quota and expiry, and converts it to and from a Bam JSON
 * object. The expiry is kept as a String but sent as a 64-bit integer: toJson writes it with
 * bamInt64NumberOrNull, and fromJson reads it with readInt64.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionBounsCredit(
  val name: String? = null,
  val quota: Double? = null,
  val expiredAt: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "quota" to bamValueOrNull(quota),
    "expired_at" to bamInt64NumberOrNull(expiredAt),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBounsCredit? {
      // A null object gives null rather than a credit.
      if (json == null) return null
      return SubscriptionBounsCredit(
        name = com.elroren.api.readString(json.fields["name"]),
        quota = com.elroren.api.readDouble(json.fields["quota"]),
        expiredAt = com.elroren.api.readInt64(json.fields["expired_at"]),
      )
    }
  }
}
