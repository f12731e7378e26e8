/*
 * Response to signing an agreement, with a numeric code and a message; its fields and key mapping
 * match PublicApiSetUserSkillEnvVarResponse.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiSignAgreementResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object returns null instead of a response with both fields unset.
        fun fromJson(json: ObjectValue?): PublicApiSignAgreementResponse? = json?.let { PublicApiSignAgreementResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
        ) }
    }
}
