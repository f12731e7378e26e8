/*
 * Carries the result of a validity check as three optional fields and converts it to and from the
 * library's object value. It uses the same snake_case keys in both directions, so a value written
 * by toJson is read back by fromJson under the same names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * SystemCheckDouyinValidWithMomentResponse type declaration
 * @param isValid Boolean
 * @param code Double
 * @param message String
 */
data class SystemCheckDouyinValidWithMomentResponse(
    val isValid: Boolean? = null,
    val code: Double? = null,
    val message: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_valid" to bamValueOrNull(isValid),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Returns null only when json itself is null. Otherwise an instance is always built, with
        // each field read independently from its own key.
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckDouyinValidWithMomentResponse? = json?.let {
            SystemCheckDouyinValidWithMomentResponse(
                isValid = readBoolean(json.fields["is_valid"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
