/*
 * Holds the two ways a connector delivers credentials, HTTP request and process. Each is an
 * optional nested object serialized by its own class under "http_request" or "process".
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import kotlin.to

/**
 * 外部服务的凭证投递规则
 */
data class ConnectorConnectorCredentialDelivery(
    val httpRequest: ConnectorHTTPRequestCredentialDelivery? = null,
    val process: ConnectorProcessCredentialDelivery? = null
) : BamJsonSerializable {
    // These key names must match the ones fromJson reads below.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "http_request" to httpRequest.bamValueOrNull(),
        "process" to process.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConnectorConnectorCredentialDelivery? {
            // Null input returns null; otherwise each key is parsed by readObject with the nested
            // type's fromJson.
            json ?: return null
            return ConnectorConnectorCredentialDelivery(
                httpRequest = json.fields["http_request"].readObject({ ConnectorHTTPRequestCredentialDelivery.fromJson(it) }),
                process = json.fields["process"].readObject({ ConnectorProcessCredentialDelivery.fromJson(it) })
            )
        }
    }
}
