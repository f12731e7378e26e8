/*
 * Maps a renewal credit record to and from a BamValue object keyed by snake_case names. toJson and
 * the companion fromJson use the same three keys, so a value written by one is read back by the
 * other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class SubscriptionRenewalCreditInfo(
  val status: CommonRenewalCreditStatus? = null,
  val creditAmount: String? = null,
  val arrivalTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to bamValueOrNull(status),
    "credit_amount" to bamInt64NumberOrNull(creditAmount),
    "arrival_time" to bamInt64NumberOrNull(arrivalTime),
  )

  companion object {
    // A null json gives null rather than a record with every field unset.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionRenewalCreditInfo? = json?.let {
      SubscriptionRenewalCreditInfo(
        status = CommonRenewalCreditStatus.fromJson(it.fields["status"]),
        creditAmount = it.fields["credit_amount"].readInt64(),
        arrivalTime = it.fields["arrival_time"].readInt64(),
      )
    }
  }
}
