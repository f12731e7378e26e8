/*
 * Converts the response to a set-pin-status call to and from a BamValue object that holds only a
 * code and a message, with no data payload.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiSetSkillPinStatusResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null json yields null. Any other object always yields a response instance, whatever
        // keys it holds.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSkillPinStatusResponse? {
            val fields = json ?: return null
            return PublicApiSetSkillPinStatusResponse(
                code = readDouble(fields.fields["code"]),
                message = readString(fields.fields["message"]),
            )
        }
    }
}
