/*
 * Holds the reply to an image upload token request as a numeric code, a message and a nested
 * token, mapped to and from a BamValue object under the keys code, message and data. toJson and
 * fromJson use the same three keys, and fromJson hands the nested token to
 * SecurityImageUploadToken.fromJson.
 */
package com.elroren.api.trade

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
        // A null object gives a null response, not one whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetImageUploadTokenResponse? = json?.let {
            SecurityGetImageUploadTokenResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { value -> SecurityImageUploadToken.fromJson(value) },
            )
        }
    }
}
