/*
 * Carries a connector id and a param string for a bind-connector-user request, converting them to
 * and from a BamValue object under the keys connector_id and param.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiBindConnectorUserRequest(
    val connectorId: String? = null,
    val param: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(this.connectorId),
        "param" to bamValueOrNull(this.param)
    )
    companion object {
        // A null object returns null; otherwise both fields are read as strings from the same keys
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnectorUserRequest? {
            val obj = json ?: return null
            return DeveloperApiBindConnectorUserRequest(
                connectorId = readString(obj.fields["connector_id"]),
                param = readString(obj.fields["param"])
            )
        }
    }
}
