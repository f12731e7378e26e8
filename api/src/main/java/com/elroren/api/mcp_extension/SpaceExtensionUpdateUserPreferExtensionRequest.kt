/*
 * Carries an extension id and an operation value as a request body, keyed as extension_id and
 * operation. Decoding gives the operation field to
 * SpaceExtensionUserPreferExtensionOperation.fromJson, so that type decides how an operation is
 * read.
 */
package com.elroren.api.mcp_extension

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
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUpdateUserPreferExtensionRequest? =
            json?.let {
            // Unlike user_setting in the save-setting request, operation goes through no reader
            // helper: the raw field value is passed straight to
            // SpaceExtensionUserPreferExtensionOperation.fromJson.
            SpaceExtensionUpdateUserPreferExtensionRequest(
                extensionId = readString(json.fields["extension_id"]),
                operation = SpaceExtensionUserPreferExtensionOperation.fromJson(json.fields["operation"]),
            )
        }
    }
}
