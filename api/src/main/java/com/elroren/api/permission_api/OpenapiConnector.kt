/*
 * Wraps one optional connector id, written and read under the connector_id key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiConnector(
    val connectorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
    )

    companion object {
        // Returns null only for a null object. An object that lacks connector_id still yields an
        // instance, built from a null map entry.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiConnector? = json?.let {
            OpenapiConnector(
                connectorId = readString(it.fields["connector_id"]),
            )
        }
    }
}
