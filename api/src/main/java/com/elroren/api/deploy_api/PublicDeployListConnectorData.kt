/*
 * Wraps the connector list carried in the data part of the connector listing response, and maps it
 * to and from a BamValue object under the single key connectors.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployListConnectorData(
    val connectors: List<CommonDeployConnector>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "connectors" to bamValueOrNull(connectors)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListConnectorData? {
            if (json == null) {
                return null
            }
            // Each list item is first read as an object and then passed to
            // CommonDeployConnector.fromJson. A null input object returns null before any list is
            // read.
            return PublicDeployListConnectorData(
                connectors = readList(json.fields["connectors"]) { item -> readObject(item) { CommonDeployConnector.fromJson(it) } }
            )
        }
    }
}
