/*
 * Has the same shape as the all-subscriptions response but declares code and message before data.
 * toJson and fromJson both use the keys code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetBenefitTypeInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: SubscriptionBenefitTypeInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetBenefitTypeInfoResponse? {
            if (json == null) {
                return null
            }
            // Constructor arguments are positional, so this order (code, message, data) must match
            // the property order above; a null input object has already returned null before this
            // point.
            return SubscriptionPublicGetBenefitTypeInfoResponse(readDouble(json.fields["code"]), readString(json.fields["message"]), readObject(json.fields["data"], { SubscriptionBenefitTypeInfoData.fromJson(it) }))
        }
    }

}
