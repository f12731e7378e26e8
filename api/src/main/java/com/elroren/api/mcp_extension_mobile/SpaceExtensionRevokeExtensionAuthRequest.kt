/*
 * Describes a request to revoke an extension's authorization for an entity, sent as extension_id
 * and entity_id.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionRevokeExtensionAuthRequest(
    val extensionId: String? = null,
    val entityId: String? = null
) : BamJsonSerializable {
    /**
     * This request uses entity_id in snake_case, while SpaceExtensionOAuthSetting reads and writes
     * entityId, so the two key spellings are not interchangeable.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("extension_id" to bamValueOrNull(extensionId), "entity_id" to bamValueOrNull(entityId))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRevokeExtensionAuthRequest? {
        // A null object gives null.
        if (json == null) return null
        return SpaceExtensionRevokeExtensionAuthRequest(
        readString(json.fields["extension_id"]), 
        readString(json.fields["entity_id"])
        )

    }
    }
}
