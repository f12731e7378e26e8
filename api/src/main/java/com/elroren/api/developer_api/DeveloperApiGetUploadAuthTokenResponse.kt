/*
 * Wraps the upload-auth-token reply as a code, a message and an optional
 * DeveloperApiGetUploadAuthTokenData payload. The payload is parsed by that class's own fromJson,
 * so this response, its data and the nested auth info are parsed in a chain, each level under its
 * own key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiGetUploadAuthTokenResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: DeveloperApiGetUploadAuthTokenData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull<String>(msg),
        "data" to bamValueOrNull<DeveloperApiGetUploadAuthTokenData>(`data`),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUploadAuthTokenResponse? = json?.let {
            DeveloperApiGetUploadAuthTokenResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { value -> DeveloperApiGetUploadAuthTokenData.fromJson(value) },
            )
        }
    }
}
