/*
 * Holds one optional config string as a request body and maps it to and from a BamValue object
 * under the key "config". Both toJson and fromJson use that key, so an object written by one reads
 * back through the other.
 */
package com.elroren.api.mcp_extension_mobile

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
        // A null input gives a null result, not an empty request. Any non-null object always
        // yields an instance.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveCustomMCPConfigRequest? = json?.let {
            SpaceExtensionSaveCustomMCPConfigRequest(
                config = it.fields["config"].readString(),
            )
        }
    }
}
