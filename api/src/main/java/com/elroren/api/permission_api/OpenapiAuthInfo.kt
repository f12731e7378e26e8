/*
 * Holds optional credential details for an open API, one slot per authentication kind, and
 * converts them to and from the Bam JSON object model. Decoding passes each nested object to that
 * kind's own fromJson, and encoding writes the same three keys back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiAuthInfo(
    val apiKeyInfo: OpenapiApiKeyAuthInfo? = null,
    val wechatOfficialInfo: OpenapiWechatOfficialAuthInfo? = null,
    val oauth2Info: OpenapiOAuth2AuthInfo? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAuthInfo? {
            if (json == null) return null
            return OpenapiAuthInfo(
                apiKeyInfo = json.fields["api_key_info"].readObject { OpenapiApiKeyAuthInfo.fromJson(it) },
                wechatOfficialInfo = json.fields["wechat_official_info"].readObject { OpenapiWechatOfficialAuthInfo.fromJson(it) },
                oauth2Info = json.fields["oauth2_info"].readObject { OpenapiOAuth2AuthInfo.fromJson(it) },
            )
        }
    }

    /**
     * Uses the same key strings as fromJson, so a renamed key must change in both places for a
     * value to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "api_key_info" to apiKeyInfo.bamValueOrNull(),
            "wechat_official_info" to wechatOfficialInfo.bamValueOrNull(),
            "oauth2_info" to oauth2Info.bamValueOrNull(),
        )
}
