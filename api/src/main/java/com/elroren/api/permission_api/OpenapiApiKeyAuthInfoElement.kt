/*
 * Represents one API Key entry with its ID, name and value, and converts it to and from a BAM
 * object. OpenapiApiKeyAuthInfo reads each item of its elements list into this type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * API Key 信息
 */
data class OpenapiApiKeyAuthInfoElement(
    /** API Key ID */
    val apiKeyId: String? = null,

    /** API Key 名称 */
    val apiKeyName: String? = null,

    /** API Key 值 */
    val apiKeyVal: String? = null
) : BamJsonSerializable {
    /**
     * apiKeyVal is written under api_key_val together with the ID and name, so the key value
     * itself is part of the produced object.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "api_key_id" to bamValueOrNull(apiKeyId),
            "api_key_name" to bamValueOrNull(apiKeyName),
            "api_key_val" to bamValueOrNull(apiKeyVal)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiApiKeyAuthInfoElement? {
            // Returns null for a null object. Each field is read on its own, so a missing key
            // affects only that field.
            if (json == null) return null
            return OpenapiApiKeyAuthInfoElement(
                apiKeyId = readString(json.fields["api_key_id"]),
                apiKeyName = readString(json.fields["api_key_name"]),
                apiKeyVal = readString(json.fields["api_key_val"])
            )
        }
    }
}
