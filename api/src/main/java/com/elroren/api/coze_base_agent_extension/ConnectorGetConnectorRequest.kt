/*
 * Request that names one connector by id, mapped to the key connector_id in both directions.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ConnectorGetConnectorRequest(
    val connectorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
    )

    companion object {
        // Returns null for a null object; otherwise it always builds a request, even if the id
        // reads as null.
        fun fromJson(json: BamValue.ObjectValue?): ConnectorGetConnectorRequest? {
            if (json == null) return null
            return ConnectorGetConnectorRequest(
                connectorId = readString(json.fields["connector_id"]),
            )
        }
    }
}
