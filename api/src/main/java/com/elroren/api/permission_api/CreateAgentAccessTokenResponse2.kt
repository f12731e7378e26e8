/*
 * Holds the reply to an agent-access-token request, made up of a numeric code, a message and the
 * issued token string, and converts it to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CreateAgentAccessTokenResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val accessToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "access_token" to bamValueOrNull(accessToken)
        )

    companion object {
        // Null input yields null; otherwise access_token is read as a plain string, so unlike the
        // other responses here there is no nested data object to parse.
        fun fromJson(json: BamValue.ObjectValue?): CreateAgentAccessTokenResponse2? =
            json?.let {
                CreateAgentAccessTokenResponse2(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readString(it.fields["access_token"])
                )
            }
    }
}
