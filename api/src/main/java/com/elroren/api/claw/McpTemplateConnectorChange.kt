/*
 * Describes one change to a template's connectors: an action, the target connector's id, and
 * optionally its auth configuration. These are serialized under the keys action, connector_id and
 * auth_config.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpTemplateConnectorChange(val action: McpTemplateConnectorChangeAction? = null, val connectorId: String? = null, val authConfig: McpTemplateConnectorAuthConfiguration? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("action" to bamValueOrNull(action), "connector_id" to bamValueOrNull(connectorId), "auth_config" to bamValueOrNull(authConfig))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateConnectorChange? {
            if (json == null) return null
            // The action enum is decoded straight from the raw value, while auth_config goes
            // through readObject first because McpTemplateConnectorAuthConfiguration.fromJson
            // takes only an ObjectValue.
            return McpTemplateConnectorChange(McpTemplateConnectorChangeAction.fromJson(json.fields["action"]), readString(json.fields["connector_id"]), readObject(json.fields["auth_config"]) { McpTemplateConnectorAuthConfiguration.fromJson(it) })
        }
    }
}
