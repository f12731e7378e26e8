/*
 * Maps renewal credit details to and from a BamValue object; toJson and the companion fromJson use
 * matching snake_case keys, and the status enum is converted by its own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * 续费补偿额度详情
 */
data class SubscriptionRenewalCreditInfo(
    /**
     * 补偿额度状态枚举
     */
    val status: CommonRenewalCreditStatus? = null,
    /**
     * 补偿额度
     */
    val creditAmount: String? = null,
    /**
     * 预计到账时间
     */
    val arrivalTime: String? = null
) : BamJsonSerializable {
  /**
   * arrivalTime uses the same int64 number encoding as creditAmount, so the time is stored here as
   * a numeric string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "status" to bamValueOrNull(status),
      "credit_amount" to bamInt64NumberOrNull(creditAmount),
      "arrival_time" to bamInt64NumberOrNull(arrivalTime)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionRenewalCreditInfo? {
      // A null object gives null rather than an empty instance.
      json ?: return null
      return SubscriptionRenewalCreditInfo(
          status = CommonRenewalCreditStatus.fromJson(json.fields["status"]),
          creditAmount = readInt64(json.fields["credit_amount"]),
          arrivalTime = readInt64(json.fields["arrival_time"])
      )
    }
  }
}
