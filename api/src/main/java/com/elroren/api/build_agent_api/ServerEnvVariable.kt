/*
 * Maps an environment-variable declaration of four optional strings to and from a BamValue object.
 * fromJson reads each string through readString, and toJson writes each through bamValueOrNull
 * under the same snake_case key, so renaming a key means editing both methods.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 环境变量声明。
 *
 * @property variableName 环境变量名称
 * @property apiKeyLocation API 密钥位置
 * @property apiKeyParamName API 密钥参数名
 * @property apiKeyPrefix API 密钥前缀
 */
data class ServerEnvVariable(
    val variableName: String? = null,
    val apiKeyLocation: String? = null,
    val apiKeyParamName: String? = null,
    val apiKeyPrefix: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerEnvVariable? {
            // Null input gives null, and a non-null object always produces an instance, whichever
            // of the four keys it holds.
            if (json == null) return null
            return ServerEnvVariable(
                variableName = readString(json.fields["variable_name"]),
                apiKeyLocation = readString(json.fields["api_key_location"]),
                apiKeyParamName = readString(json.fields["api_key_param_name"]),
                apiKeyPrefix = readString(json.fields["api_key_prefix"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // These keys mirror the ones read in fromJson, so each must stay spelled identically in
        // both places.
        return bamObject(
            "variable_name" to bamValueOrNull(variableName),
            "api_key_location" to bamValueOrNull(apiKeyLocation),
            "api_key_param_name" to bamValueOrNull(apiKeyParamName),
            "api_key_prefix" to bamValueOrNull(apiKeyPrefix),
        )
    }
}
