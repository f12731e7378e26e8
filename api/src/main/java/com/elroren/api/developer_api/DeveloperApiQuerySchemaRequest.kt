/*
 * Carries the connector id and scene for a schema query, converting them to and from a BamValue
 * object under the keys connector_id and scene.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiQuerySchemaRequest(
    val connectorId: String? = null,
    val scene: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "connector_id" to bamValueOrNull(connectorId),
            "scene" to bamValueOrNull(scene)
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise both keys are read as strings.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQuerySchemaRequest? = if (json == null) null else DeveloperApiQuerySchemaRequest(
            connectorId = readString(json.fields["connector_id"]),
            scene = readString(json.fields["scene"])
        )
    }
}
