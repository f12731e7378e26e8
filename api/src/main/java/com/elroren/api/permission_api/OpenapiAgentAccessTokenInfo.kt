/*
 * Holds an agent access token's ID and its masked form, mapped to and from a BAM object under the
 * keys token_id and masked_token.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Agent 访问令牌信息
 */
data class OpenapiAgentAccessTokenInfo(
    /** 令牌ID */
    val tokenId: String? = null,

    /** 脱敏后的令牌 */
    val maskedToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "token_id" to bamValueOrNull(tokenId),
            "masked_token" to bamValueOrNull(maskedToken)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAgentAccessTokenInfo? {
            // Null input returns null. A key renamed in toJson must also be renamed here, or that
            // field will not be read back.
            if (json == null) return null
            return OpenapiAgentAccessTokenInfo(
                tokenId = readString(json.fields["token_id"]),
                maskedToken = readString(json.fields["masked_token"])
            )
        }
    }
}
