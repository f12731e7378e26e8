/*
 * Models a response holding a config string plus a numeric code and a message. It converts to and
 * from a JSON object keyed config, code and msg.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionGetCustomMCPConfigResponse(
    val config: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The keys here match the ones read in fromJson, so toJson and fromJson round-trip the
        // same three fields.
        return bamObject(
            "config" to bamValueOrNull(config),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetCustomMCPConfigResponse? {
            if (json == null) return null
            // The code is read by readDouble into a Double, matching the Double type it is written
            // with in toJson.
            return SpaceExtensionGetCustomMCPConfigResponse(
                config = readString(json.fields["config"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
