/*
 * Carries the reply to an invoice application, made of a success flag plus a reject reason and
 * code, and converts it to and from a BamValue object under snake_case keys. toJson and fromJson
 * use the same three keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 申请发票响应
 */
data class OrderApplyInvoiceData(
  val success: Boolean? = null,
  val rejectReason: String? = null,
  val rejectCode: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to bamValueOrNull(success),
    "reject_reason" to bamValueOrNull(rejectReason),
    "reject_code" to bamValueOrNull(rejectCode),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderApplyInvoiceData? {
      if (json == null) return null
      return OrderApplyInvoiceData(
        success = readBoolean(json.fields["success"]),
        rejectReason = readString(json.fields["reject_reason"]),
        rejectCode = readString(json.fields["reject_code"]),
      )
    }
  }
}
