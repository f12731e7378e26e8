/*
 * Holds the reply to the custom config save as a numeric code and a text message. Both map to the
 * keys "code" and "msg" in toJson and fromJson alike.
 */
package com.elroren.api.mcp_extension_mobile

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
        // The result is null only when the input object is null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveCustomMCPConfigResponse? = json?.let {
            SpaceExtensionSaveCustomMCPConfigResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
