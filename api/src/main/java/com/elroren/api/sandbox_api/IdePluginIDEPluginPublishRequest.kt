/*
 * Describes a publish call with five optional strings, among them a function id, a language and a
 * bucket and key pair, and maps it to and from a BamValue object. Both directions use the same
 * snake_case keys, so the names used for writing and reading stay in step.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginPublishRequest(
    val functionId: String? = null,
    val language: String? = null,
    val tosBucket: String? = null,
    val tosKey: String? = null,
    val bizFunctionId: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "function_id" to bamValueOrNull(this.functionId),
            "language" to bamValueOrNull(this.language),
            "tos_bucket" to bamValueOrNull(this.tosBucket),
            "tos_key" to bamValueOrNull(this.tosKey),
            "biz_function_id" to bamValueOrNull(this.bizFunctionId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginPublishRequest? {
            if (json == null) return null
            return IdePluginIDEPluginPublishRequest(
                functionId = readString(json.fields["function_id"]),
                language = readString(json.fields["language"]),
                tosBucket = readString(json.fields["tos_bucket"]),
                tosKey = readString(json.fields["tos_key"]),
                bizFunctionId = readString(json.fields["biz_function_id"])
            )
        }
    }
}
