/*
 * Carries the fields of a checkout callback payload and converts them to and from a BamValue
 * object keyed by snake_case names. toJson writes every property under a fixed key, and the
 * companion's fromJson reads the same keys back, so both lists must change together when a field
 * is added or renamed. Amounts and times stay as plain strings, and nothing here parses or checks
 * them. The nested payment method info is handed to PipoPaymentMethodInfo in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a payload that
 * carries any subset of the keys.
 */
data class PipoPipoCheckoutCallbackData(
  val failureCode: String? = null,
  val failureMessage: String? = null,
  val merchantId: String? = null,
  val merchantOrderId: String? = null,
  val createTime: String? = null,
  val pspOrderId: String? = null,
  val currency: String? = null,
  val amount: String? = null,
  val status: String? = null,
  val successTime: String? = null,
  val paymentMethodInfo: PipoPaymentMethodInfo? = null,
  val expireTime: String? = null,
  val description: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "failure_code" to bamValueOrNull(failureCode),
    "failure_message" to bamValueOrNull(failureMessage),
    "merchant_id" to bamValueOrNull(merchantId),
    "merchant_order_id" to bamValueOrNull(merchantOrderId),
    "create_time" to bamValueOrNull(createTime),
    "psp_order_id" to bamValueOrNull(pspOrderId),
    "currency" to bamValueOrNull(currency),
    "amount" to bamValueOrNull(amount),
    "status" to bamValueOrNull(status),
    "success_time" to bamValueOrNull(successTime),
    "payment_method_info" to bamValueOrNull(paymentMethodInfo),
    "expire_time" to bamValueOrNull(expireTime),
    "description" to bamValueOrNull(description),
  )

  companion object {
    // Returns null only when the whole object is null. Otherwise each field is read on its own,
    // and a missing key gets whatever readString or readObject returns for an absent value.
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackData? {
      if (json == null) return null
      return PipoPipoCheckoutCallbackData(
        failureCode = readString(json.fields["failure_code"]),
        failureMessage = readString(json.fields["failure_message"]),
        merchantId = readString(json.fields["merchant_id"]),
        merchantOrderId = readString(json.fields["merchant_order_id"]),
        createTime = readString(json.fields["create_time"]),
        pspOrderId = readString(json.fields["psp_order_id"]),
        currency = readString(json.fields["currency"]),
        amount = readString(json.fields["amount"]),
        status = readString(json.fields["status"]),
        successTime = readString(json.fields["success_time"]),
        paymentMethodInfo = readObject(json.fields["payment_method_info"]) { PipoPaymentMethodInfo.fromJson(it) },
        expireTime = readString(json.fields["expire_time"]),
        description = readString(json.fields["description"]),
      )
    }
  }
}
