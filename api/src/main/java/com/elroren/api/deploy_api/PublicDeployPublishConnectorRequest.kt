package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployPublishConnectorRequest(
    val projectId: String? = null,
    val connectorConfigs: List<CommonDeployConnectorConfig>? = null
) : BamJsonSerializable {
    /**
     * project_id is kept as a String here but written through bamInt64NumberOrNull, so it goes out
     * as a number. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "connector_configs" to bamValueOrNull(connectorConfigs)
    )

    companion object {
        // Returns null only when the object itself is null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployPublishConnectorRequest? {
            if (json == null) return null
            return PublicDeployPublishConnectorRequest(readInt64(json.fields["project_id"]), readList(json.fields["connector_configs"]) { readObject(it) { CommonDeployConnectorConfig.fromJson(it) } })
        }
    }
}
