/*
 * Converts the public.checkAgreementSign response between this data class and a BamValue object
 * under the keys "code", "message" and "data". The nested data object is built by
 * SubscriptionPublicCheckAgreementSignData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * public.checkAgreementSign 的响应。
 * @property code 返回码
 * @property message 返回消息
 * @property data 返回 data
 */
public data class SubscriptionPublicCheckAgreementSignResponse(val code: Double? = null, val message: String? = null,
        val data: SubscriptionPublicCheckAgreementSignData? = null) : BamJsonSerializable {
    /**
     * Each key name written here must match the one read in fromJson, or that value is lost on a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(), "data" to data.bamValueOrNull())

    public companion object {
        // A null input yields a null response rather than an empty one. code is read with
        // readDouble, matching its Double type.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignResponse? =
                if (json == null) null else
                        SubscriptionPublicCheckAgreementSignResponse(code = json.fields["code"].readDouble(),
            message = json.fields["message"].readString(), data =
                    json.fields["data"].readObject { SubscriptionPublicCheckAgreementSignData.fromJson(it) })
    }
}
