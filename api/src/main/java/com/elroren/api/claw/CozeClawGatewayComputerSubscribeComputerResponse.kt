/*
 * Wraps a code, a message and nested subscribe data, converting them to and from an object with
 * the keys code, msg and data. fromJson reads the nested object through readObject, which hands it
 * to CozeClawGatewayComputerSubscribeComputerData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerSubscribeComputerResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayComputerSubscribeComputerData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerSubscribeComputerResponse? {
            // A null input returns null without reading any field.
            json ?: return null
            return CozeClawGatewayComputerSubscribeComputerResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeClawGatewayComputerSubscribeComputerData.fromJson(it) }
            )
        }
    }
}
