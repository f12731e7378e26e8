/*
 * Carries the result of setting a user skill environment variable as a numeric code plus a
 * message, converting it to and from a BAM object keyed "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiSetUserSkillEnvVarResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null rather than a response with both fields unset.
        fun fromJson(json: ObjectValue?): PublicApiSetUserSkillEnvVarResponse? = json?.let { PublicApiSetUserSkillEnvVarResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
        ) }
    }
}
