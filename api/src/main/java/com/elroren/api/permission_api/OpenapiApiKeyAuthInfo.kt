/*
 * Carries API Key authentication settings, which are a list of key entries, the allowed domains
 * and a credential note, and converts them to and from a BAM object. fromJson builds the entry
 * list by passing each item through readObject and OpenapiApiKeyAuthInfoElement.fromJson, and
 * builds the domain list with readString per item. toJson hands both lists directly to
 * bamValueOrNull.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * API Key 鉴权配置详情
 */
data class OpenapiApiKeyAuthInfo(
    /** API Key 列表 */
    val elements: List<OpenapiApiKeyAuthInfoElement>? = null,

    /** 允许的域名 */
    val allowedDomains: List<String>? = null,

    /** 凭证说明 */
    val credentialTips: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "elements" to bamValueOrNull(elements),
            "allowed_domains" to bamValueOrNull(allowedDomains),
            "credential_tips" to bamValueOrNull(credentialTips)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiApiKeyAuthInfo? {
            // Null input gives null. Both lists are read under the same snake_case keys that
            // toJson writes.
            if (json == null) return null
            return OpenapiApiKeyAuthInfo(
                elements = readList(json.fields["elements"]) { readObject(it) { value -> OpenapiApiKeyAuthInfoElement.fromJson(value) } },
                allowedDomains = readList(json.fields["allowed_domains"]) { readString(it) },
                credentialTips = readString(json.fields["credential_tips"])
            )
        }
    }
}
