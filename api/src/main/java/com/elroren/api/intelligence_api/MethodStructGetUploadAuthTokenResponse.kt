/*
 * Holds a get-upload-auth-token reply made of a data object, a code and a message, and maps it to
 * and from a BamValue object. When reading, the nested data field is passed through readObject to
 * MethodStructGetUploadAuthTokenData.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MethodStructGetUploadAuthTokenResponse(
    val data: MethodStructGetUploadAuthTokenData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is typed as a String, yet it is written through bamInt64NumberOrNull and read back
     * through readInt64, not the string helpers used for msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructGetUploadAuthTokenResponse? {
            // A null object gives a null response rather than one with all three fields null.
            if (json == null) return null
            return MethodStructGetUploadAuthTokenResponse(
                data = readObject(json.fields["data"]) { MethodStructGetUploadAuthTokenData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
