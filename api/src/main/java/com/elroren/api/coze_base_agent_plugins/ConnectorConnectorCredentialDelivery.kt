/*
 * Describes how a connector credential is delivered, by an HTTP request, by a process, or both, as
 * two independent optional fields; nothing here requires exactly one of them to be set.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ConnectorConnectorCredentialDelivery(
    val httpRequest: ConnectorHTTPRequestCredentialDelivery? = null,
    val process: ConnectorProcessCredentialDelivery? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "http_request" to httpRequest.bamValueOrNull(),
        "process" to process.bamValueOrNull()
    )

    companion object {
        // Each nested object is handed to readObject with its own type's fromJson as the
        // converter, so parsing recurses into the delivery types.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ConnectorConnectorCredentialDelivery(
                readObject(it.fields["http_request"]) { value -> ConnectorHTTPRequestCredentialDelivery.fromJson(value) },
                readObject(it.fields["process"]) { value -> ConnectorProcessCredentialDelivery.fromJson(value) }
            )
        }
    }
}
