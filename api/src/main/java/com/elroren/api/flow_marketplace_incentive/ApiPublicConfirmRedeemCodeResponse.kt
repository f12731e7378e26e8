/*
 * Holds a numeric code, a message and an ApiConfirmRedeemCodeData payload, and converts them to
 * and from a BamValue object. Its shape matches the activity reward response, and only the payload
 * type differs.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiPublicConfirmRedeemCodeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiConfirmRedeemCodeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null object; the data field is parsed by
        // ApiConfirmRedeemCodeData.fromJson, and the code is held as a Double.
        fun fromJson(json: BamValue.ObjectValue?): ApiPublicConfirmRedeemCodeResponse? {
            if (json == null) return null
            return ApiPublicConfirmRedeemCodeResponse(
                json.fields["code"].readDouble(),
                json.fields["message"].readString(),
                json.fields["data"].readObject { ApiConfirmRedeemCodeData.fromJson(it) }
            )
        }
    }
}
