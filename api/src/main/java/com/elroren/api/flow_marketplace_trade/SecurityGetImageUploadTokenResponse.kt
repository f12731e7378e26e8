/*
 * Carries a code, a message and a nested upload-token object, and converts them to and from a
 * BamValue object whose keys match the property names. When decoding, the nested token is built
 * through SecurityImageUploadToken.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SecurityGetImageUploadTokenResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: SecurityImageUploadToken? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input gives null. Otherwise a new instance is always built, and each field is
        // filled from whatever its read helper returns, so a partial object still yields a
        // response.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetImageUploadTokenResponse? {
            if (json == null) return null
            return SecurityGetImageUploadTokenResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { SecurityImageUploadToken.fromJson(it) },
            )
        }
    }
}
