/*
 * Reports whether a redeem code passed confirmation and, if it did not, why. Both fields are
 * converted to and from a BamValue object under success and reject_reason.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * @property success true 表示兑换码有效，false 表示兑换码无效
 * @property rejectReason string 表示校验失败的原因
 */
data class ApiConfirmRedeemCodeData(
    val success: Boolean? = null,
    val rejectReason: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to bamValueOrNull(success),
    "reject_reason" to bamValueOrNull(rejectReason),
  )

  companion object {
    // A null input yields null rather than an instance with default fields, so a missing payload
    // stays distinct from a present one.
    fun fromJson(json: BamValue.ObjectValue?): ApiConfirmRedeemCodeData? {
      if (json == null) return null
      return ApiConfirmRedeemCodeData(
        success = readBoolean(json.fields["success"]),
        rejectReason = readString(json.fields["reject_reason"]),
      )
    }
  }
}
