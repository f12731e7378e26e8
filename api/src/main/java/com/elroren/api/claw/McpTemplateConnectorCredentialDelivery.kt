/*
 * Holds how credentials reach a connector, either through an HTTP request or through a process.
 * Each is an optional nested object, read and written on its own.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class McpTemplateConnectorCredentialDelivery(val httpRequest: McpTemplateHTTPRequestCredentialDelivery? = null, val process: McpTemplateProcessCredentialDelivery? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("http_request" to bamValueOrNull(httpRequest), "process" to bamValueOrNull(process))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateConnectorCredentialDelivery? {
            if (json == null) return null
            // Both keys pass through readObject before delegating, because each nested fromJson
            // accepts only an ObjectValue. toJson writes them back under http_request and process.
            return McpTemplateConnectorCredentialDelivery(readObject(json.fields["http_request"]) { McpTemplateHTTPRequestCredentialDelivery.fromJson(it) }, readObject(json.fields["process"]) { McpTemplateProcessCredentialDelivery.fromJson(it) })
        }
    }
}
