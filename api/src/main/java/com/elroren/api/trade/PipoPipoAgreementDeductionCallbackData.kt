/*
 * Models the data payload of an agreement deduction callback as fourteen optional fields and
 * converts it to and from a BamValue object. toJson writes each property under a snake_case key
 * and fromJson reads the same keys back, so the two must stay in step for a round trip to keep a
 * field. The nested payment method info is handed to PipoPaymentMethodInfo in both directions.
 * Amounts and times stay strings and are never parsed here, so their format is whatever the sender
 * supplied.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so the class can be built from a payload that lacks any key,
 * and callers must null-check each field.
 */
data class PipoPipoAgreementDeductionCallbackData(
  val failureCode: String? = null,
  val failureMessage: String? = null,
  val merchantId: String? = null,
  val createTime: String? = null,
  val merchantOrderId: String? = null,
  val pspOrderId: String? = null,
  val currency: String? = null,
  val amount: String? = null,
  val status: String? = null,
  val successTime: String? = null,
  val pspAgreementId: String? = null,
  val paymentMethodInfo: PipoPaymentMethodInfo? = null,
  val expireTime: String? = null,
  val description: String? = null
  ) : BamJsonSerializable {
  /**
   * Keys here must match the ones read in fromJson exactly; renaming a key on only one side breaks
   * the round trip for that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "failure_code" to failureCode.bamValueOrNull(),
    "failure_message" to failureMessage.bamValueOrNull(),
    "merchant_id" to merchantId.bamValueOrNull(),
    "create_time" to createTime.bamValueOrNull(),
    "merchant_order_id" to merchantOrderId.bamValueOrNull(),
    "psp_order_id" to pspOrderId.bamValueOrNull(),
    "currency" to currency.bamValueOrNull(),
    "amount" to amount.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "success_time" to successTime.bamValueOrNull(),
    "psp_agreement_id" to pspAgreementId.bamValueOrNull(),
    "payment_method_info" to paymentMethodInfo.bamValueOrNull(),
    "expire_time" to expireTime.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
 
  )

  companion object {
    // A null input yields null rather than an empty object, so an absent payload stays distinct
    // from one with no fields.
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackData? {
      if (json == null) return null
      // Each field is looked up by key in json.fields; payment_method_info goes through readObject
      // with PipoPaymentMethodInfo.fromJson as the nested parser, and every other field goes
      // through readString.
      return PipoPipoAgreementDeductionCallbackData(
        failureCode = readString(json.fields["failure_code"]),
        failureMessage = readString(json.fields["failure_message"]),
        merchantId = readString(json.fields["merchant_id"]),
        createTime = readString(json.fields["create_time"]),
        merchantOrderId = readString(json.fields["merchant_order_id"]),
        pspOrderId = readString(json.fields["psp_order_id"]),
        currency = readString(json.fields["currency"]),
        amount = readString(json.fields["amount"]),
        status = readString(json.fields["status"]),
        successTime = readString(json.fields["success_time"]),
        pspAgreementId = readString(json.fields["psp_agreement_id"]),
        paymentMethodInfo = readObject(json.fields["payment_method_info"]) { PipoPaymentMethodInfo.fromJson(it) },
        expireTime = readString(json.fields["expire_time"]),
        description = readString(json.fields["description"]),
      )
    }
  }
}
