/*
 * Holds an access token response with access_token, expires_in and token_type, turning it into a
 * BamValue object under those keys and back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenapiImpersonateCozeUserResponseData(
    val accessToken: String? = null,
    val expiresIn: String? = null,
    val tokenType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "access_token" to accessToken.bamValueOrNull(),
            "expires_in" to expiresIn.bamInt64NumberOrNull(),
            "token_type" to tokenType.bamValueOrNull(),
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): OpenapiImpersonateCozeUserResponseData? {
            if (json == null) return null
            return OpenapiImpersonateCozeUserResponseData(
                accessToken = json.fields["access_token"].readString(),
                expiresIn = json.fields["expires_in"].readInt64(),
                tokenType = json.fields["token_type"].readString()
            )
        }
    }
}
