/*
 * Wraps one optional result string and converts it to and from a BamValue object under the
 * capitalised key Result.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginProxyResponse(
    val result: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Result" to bamValueOrNull(this.result)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginProxyResponse? {
            // A null object gives null instead of an empty response; for any other object the
            // Result entry is read, whether it is present or not.
            if (json == null) return null
            return IdePluginIDEPluginProxyResponse(
                result = readString(json.fields["Result"])
            )
        }
    }
}
