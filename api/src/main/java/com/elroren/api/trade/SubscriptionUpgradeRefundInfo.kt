/*
 * Moves upgrade-and-refund prompt data between a data class and a BamValue object. It holds a
 * boolean flag, a nested CommonRefundLowerSubsDecision, a decided_at int64 stamp kept as a String
 * and a Double remind_days. Each field is paired with an encoder in toJson and a matching reader
 * in fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64

// ------------------------------- SubscriptionUpgradeRefundInfo -------------------------------

/** 升退订套餐提示信息 */
data class SubscriptionUpgradeRefundInfo(
  val needRefundDecision: Boolean? = null,
  val refundLowerSubsDecision: CommonRefundLowerSubsDecision? = null,
  val decidedAt: String? = null,
  val remindDays: Double? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "need_refund_decision" to bamValueOrNull(needRefundDecision),
      "refund_lower_subs_decision" to bamValueOrNull(refundLowerSubsDecision),
      "decided_at" to bamInt64NumberOrNull(decidedAt),
      "remind_days" to bamValueOrNull(remindDays),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionUpgradeRefundInfo? {
      // A null object returns null before any field is read.
      if (json == null) return null
      val modelInstance = SubscriptionUpgradeRefundInfo(
        needRefundDecision = readBoolean(json.fields["need_refund_decision"]),
        refundLowerSubsDecision = CommonRefundLowerSubsDecision.fromJson(json.fields["refund_lower_subs_decision"]),
        decidedAt = readInt64(json.fields["decided_at"]),
        remindDays = readDouble(json.fields["remind_days"]),
      )
      return modelInstance
    }
  }
}
