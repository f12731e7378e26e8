/*
 * Builds a request naming an extension id and a SpaceExtensionUserPreferExtensionOperation. It
 * serializes them under "extension_id" and "operation" and parses them back from the same keys.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionUpdateUserPreferExtensionRequest(
    val extensionId: String? = null,
    val operation: SpaceExtensionUserPreferExtensionOperation? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to extensionId.bamValueOrNull(),
        "operation" to operation.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUpdateUserPreferExtensionRequest? = json?.let {
            SpaceExtensionUpdateUserPreferExtensionRequest(
                extensionId = it.fields["extension_id"].readString(),
                operation = SpaceExtensionUserPreferExtensionOperation.fromJson(it.fields["operation"]),
            )
        }
    }
}
