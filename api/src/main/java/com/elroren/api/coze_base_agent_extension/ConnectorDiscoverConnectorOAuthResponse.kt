/*
 * Response envelope with a numeric code, a message and optional discovery data, mapped to the keys
 * code, msg and data. Encoding and decoding list the same three keys, so renaming one means
 * changing both methods.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double because the decoder reads it with readDouble, and every field defaults to null,
 * so an empty instance is valid.
 */
data class ConnectorDiscoverConnectorOAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ConnectorConnectorOAuthDiscovery? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null, and each field is otherwise read on its own, with data decoded
        // by ConnectorConnectorOAuthDiscovery.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ConnectorDiscoverConnectorOAuthResponse? {
            if (json == null) return null
            return ConnectorDiscoverConnectorOAuthResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ConnectorConnectorOAuthDiscovery.fromJson(it) },
            )
        }
    }
}
