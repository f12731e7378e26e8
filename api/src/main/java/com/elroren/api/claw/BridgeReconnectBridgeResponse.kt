/*
 * Models the reply to a bridge reconnect call as an optional numeric code, message and nested data
 * object, written and read under the keys "code", "msg" and "data".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BridgeReconnectBridgeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BridgeReconnectBridgeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BridgeReconnectBridgeResponse? {
            if (json == null) return null
            return BridgeReconnectBridgeResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readObject(json.fields["data"]) { BridgeReconnectBridgeData.fromJson(it) },
            )
        }
    }
}
