/*
 * Holds a connector id and an auth type and converts them to and from an object keyed connector_id
 * and auth_type, decoding the type through McpTemplateMcpAuthType.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class McpTemplateMcpConnector(
    val connectorId: String? = null,
    val authType: McpTemplateMcpAuthType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "auth_type" to bamValueOrNull(authType),
    )

    companion object {
        // A null object yields null rather than a connector with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateMcpConnector? = json?.let {
            McpTemplateMcpConnector(
                connectorId = readString(it.fields["connector_id"]),
                authType = McpTemplateMcpAuthType.fromJson(it.fields["auth_type"]),
            )
        }
    }
}
