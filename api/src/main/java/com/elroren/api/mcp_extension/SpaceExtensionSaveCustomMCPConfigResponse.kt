/*
 * Holds a numeric code and a message string, and maps them to and from a BAM object with the keys
 * "code" and "msg". toJson and fromJson use the same two keys, so the pair survives a round trip.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionSaveCustomMCPConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise each key is looked up in fields and handed to its own
        // reader.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveCustomMCPConfigResponse? =
            json?.let {
            SpaceExtensionSaveCustomMCPConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
