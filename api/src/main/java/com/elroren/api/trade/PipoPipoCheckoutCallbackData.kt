/*
 * Carries the payload of a checkout callback as optional text fields plus a nested payment method
 * object, and converts it to and from a BamValue object. toJson writes each property under a
 * snake_case key. The companion fromJson reads the same keys back and hands the nested object to
 * PipoPaymentMethodInfo.fromJson, so the two key lists must be kept in step.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a callback missing any field still constructs; amount and
 * the times stay as strings and are not parsed here.
 */
public data class PipoPipoCheckoutCallbackData(
    public val failureCode: String? = null,
    public val failureMessage: String? = null,
    public val merchantId: String? = null,
    public val merchantOrderId: String? = null,
    public val createTime: String? = null,
    public val pspOrderId: String? = null,
    public val currency: String? = null,
    public val amount: String? = null,
    public val status: String? = null,
    public val successTime: String? = null,
    public val paymentMethodInfo: PipoPaymentMethodInfo? = null,
    public val expireTime: String? = null,
    public val description: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case while properties are camelCase, so renaming a property does not change
     * its JSON key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("failure_code" to failureCode.bamValueOrNull(), "failure_message" to failureMessage.bamValueOrNull(), "merchant_id" to merchantId.bamValueOrNull(), "merchant_order_id" to merchantOrderId.bamValueOrNull(), "create_time" to createTime.bamValueOrNull(), "psp_order_id" to pspOrderId.bamValueOrNull(), "currency" to currency.bamValueOrNull(), "amount" to amount.bamValueOrNull(), "status" to status.bamValueOrNull(), "success_time" to successTime.bamValueOrNull(), "payment_method_info" to paymentMethodInfo.bamValueOrNull(), "expire_time" to expireTime.bamValueOrNull(), "description" to description.bamValueOrNull())
    public companion object {
        // Returns null only for a null input. Otherwise the arguments are passed by position in
        // declaration order, and since nearly all are String?, moving a constructor property would
        // silently load a value into the wrong field.
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackData? = json?.let { PipoPipoCheckoutCallbackData(readString(json.fields["failure_code"]), readString(json.fields["failure_message"]), readString(json.fields["merchant_id"]), readString(json.fields["merchant_order_id"]), readString(json.fields["create_time"]), readString(json.fields["psp_order_id"]), readString(json.fields["currency"]), readString(json.fields["amount"]), readString(json.fields["status"]), readString(json.fields["success_time"]), readObject(json.fields["payment_method_info"], PipoPaymentMethodInfo::fromJson), readString(json.fields["expire_time"]), readString(json.fields["description"])) }
    }
}
