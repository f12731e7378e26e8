/*
 * Wraps a computer-operation reply as a numeric code, a message and a nested result. It converts
 * the reply to and from a BamValue object under the keys code, msg and data. toJson writes these
 * keys and fromJson reads them, so the two must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayComputerOperateComputerResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerResponse? {
            if (json == null) return null
            return CozeClawGatewayComputerOperateComputerResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { CozeClawGatewayComputerOperateComputerResult.fromJson(it) }
            )
        }
    }
}
