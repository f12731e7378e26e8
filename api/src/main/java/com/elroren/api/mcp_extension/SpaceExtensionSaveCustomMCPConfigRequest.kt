/*
 * Holds one optional config string as a request body and converts it to and from a BAM object.
 * Both directions use the key "config", so a value written by toJson is read back by fromJson.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionSaveCustomMCPConfigRequest(
    val config: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "config" to config.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise it always builds a request
        // from whatever readString gives for the "config" field.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveCustomMCPConfigRequest? =
            json?.let {
            SpaceExtensionSaveCustomMCPConfigRequest(
                config = readString(json.fields["config"]),
            )
        }
    }
}
