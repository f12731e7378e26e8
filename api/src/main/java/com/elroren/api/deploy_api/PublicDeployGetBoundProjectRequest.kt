/*
 * Holds the connector and related identifiers of a get-bound-project request and converts them to
 * and from a BamValue object under connector_id and related_id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployGetBoundProjectRequest(
    val connectorId: String? = null,
    val relatedId: String? = null
) : BamJsonSerializable {
    /**
     * The camelCase properties map to the snake_case keys that fromJson looks up.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "related_id" to bamValueOrNull(relatedId)
    )

    companion object {
        // A null object gives null. Otherwise each key is read with readString, separately from
        // the other.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetBoundProjectRequest? = json?.let {
            PublicDeployGetBoundProjectRequest(
                connectorId = readString(it.fields["connector_id"]),
                relatedId = readString(it.fields["related_id"])
            )
        }
    }
}
