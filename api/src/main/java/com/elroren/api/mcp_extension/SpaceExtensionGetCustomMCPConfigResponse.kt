/*
 * Carries a config string, a numeric code and a msg string, and converts them to and from a
 * BamValue object. toJson and fromJson use the same key strings, config, code and msg, so the two
 * sides stay matched.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionGetCustomMCPConfigResponse(
    val config: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "config" to bamValueOrNull(config),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetCustomMCPConfigResponse? {
            // A null input yields null rather than a response with all fields unset.
            if (json == null) return null
            return SpaceExtensionGetCustomMCPConfigResponse(
                readString(json.fields["config"]),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
