/*
 * Describes a run call as an optional function id, path and body, and maps it to and from a
 * BamValue object using snake_case keys shared by toJson and fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginRunRequest(
    val functionId: String? = null,
    val path: String? = null,
    val body: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "function_id" to bamValueOrNull(this.functionId),
            "path" to bamValueOrNull(this.path),
            "body" to bamValueOrNull(this.body)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginRunRequest? {
            if (json == null) return null
            return IdePluginIDEPluginRunRequest(
                functionId = readString(json.fields["function_id"]),
                path = readString(json.fields["path"]),
                body = readString(json.fields["body"])
            )
        }
    }
}
