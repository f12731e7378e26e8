/*
 * Has the same single connector_id field and key as OpenapiConnector but is a separate type, so
 * the two are not interchangeable in Kotlin despite identical JSON.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiConnectorInfo(
    val connectorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
    )

    companion object {
        // A null object gives null. Otherwise an instance is always built, whatever other keys the
        // object holds.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiConnectorInfo? = json?.let {
            OpenapiConnectorInfo(
                connectorId = readString(it.fields["connector_id"]),
            )
        }
    }
}
