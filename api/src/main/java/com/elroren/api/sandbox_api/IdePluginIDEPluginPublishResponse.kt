/*
 * Wraps the function id returned by a publish call and converts it to and from a BamValue object
 * under the key FunctionID.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginPublishResponse(
    val functionID: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "FunctionID" to bamValueOrNull(this.functionID)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginPublishResponse? {
            // Null input yields null; otherwise the FunctionID entry, present or absent, is passed
            // to readString.
            if (json == null) return null
            return IdePluginIDEPluginPublishResponse(
                functionID = readString(json.fields["FunctionID"])
            )
        }
    }
}
