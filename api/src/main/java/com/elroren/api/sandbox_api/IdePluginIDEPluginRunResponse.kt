/*
 * Wraps the optional result string of a run call and converts it to and from a BamValue object
 * under the key Result, the same key the proxy response uses.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginRunResponse(
    val result: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Result" to bamValueOrNull(this.result)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginRunResponse? {
            // Null input gives null, not an empty response.
            if (json == null) return null
            return IdePluginIDEPluginRunResponse(
                result = readString(json.fields["Result"])
            )
        }
    }
}
