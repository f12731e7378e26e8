/*
 * Models the request that names a project and the connectors to unpublish, mapping camelCase
 * properties to snake_case JSON keys in toJson and back in fromJson; both properties default to
 * null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class PublicDeployUnpublishConnectorRequest(
    public val projectId: String? = null,
    public val connectorIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * projectId is held as a String but written as a 64-bit integer number; fromJson reads the
     * same key back with readInt64.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "connector_ids" to bamValueOrNull(connectorIds),
    )

    public companion object {
        // Returns null only for a null input; readList hands each element of "connector_ids" to
        // readString, and the result of readInt64 fills the String property projectId.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnpublishConnectorRequest? {
            if (json == null) return null
            return PublicDeployUnpublishConnectorRequest(
                projectId = readInt64(json.fields["project_id"]),
                connectorIds = readList(json.fields["connector_ids"]) { item -> readString(item) },
            )
        }
    }
}
