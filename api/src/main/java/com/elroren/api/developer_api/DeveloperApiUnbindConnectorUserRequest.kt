/*
 * Carries the connector id and connector user id for unbinding a user from a connector. Both
 * fields are stored as strings under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUnbindConnectorUserRequest(
    val connectorId: String? = null,
    val connectorUid: String? = null
) : BamJsonSerializable {
    /**
     * Both fields use bamValueOrNull, so neither goes through the int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "connector_uid" to bamValueOrNull(connectorUid)
    )

    companion object {
        // A null object yields null. Any missing key is handed to readString as null, since a map
        // lookup on an absent key returns null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUnbindConnectorUserRequest? = json?.let {
            DeveloperApiUnbindConnectorUserRequest(
            connectorId = readString(it.fields["connector_id"]),
            connectorUid = readString(it.fields["connector_uid"])
        )
        }
    }
}
