/*
 * Holds a single connector id. toJson stores it under "connector_id", and fromJson reads that key
 * back, returning null when it is given no object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetConnectorAuthStateRequest(
    val connectorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(("connector_id" to bamValueOrNull(connectorId)))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConnectorAuthStateRequest? {
            json ?: return null
            return DeveloperApiGetConnectorAuthStateRequest(connectorId = readString(json.fields["connector_id"]))
        }
    }
}
