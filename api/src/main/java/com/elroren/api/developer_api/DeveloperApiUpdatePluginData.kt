/*
 * Carries the single boolean result of an update-plugin call and converts it to and from a
 * BamValue object under the key res.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiUpdatePluginData (
    val res: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "res" to bamValueOrNull(res)
        )
    }
    companion object{
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdatePluginData? {
    // A null input returns null rather than an instance.
    if (json == null) return null

    return DeveloperApiUpdatePluginData(
        res = readBoolean(json.fields["res"])
    )
}

    }
}
