/*
 * Carries a connector id and its free-form config map, and converts them to and from a JSON object
 * under the connector_id and connector_config keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class CommonDeployConnectorConfig(
    val connectorId: String? = null,
    val connectorConfig: Map<String, BamValue>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; otherwise an instance is always built, passing each looked-up
         * entry, which is null for a missing key, to its reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployConnectorConfig? {
            if (json == null) return null
            return CommonDeployConnectorConfig(
                connectorId = readString(json.fields["connector_id"]),
                connectorConfig = readJsonObject(json.fields["connector_config"])
            )
        }
    }

    /**
     * Both keys are written even when a property is null, and bamValueOrNull chooses their
     * encoding.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "connector_config" to bamValueOrNull(connectorConfig)
    )
}
