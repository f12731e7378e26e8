/*
 * Wraps a computer-task reply as a numeric code, a message and a nested task result. It converts
 * the reply to and from a BamValue object under the keys code, msg and data, the same keys that
 * toJson writes and fromJson reads.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayComputerOperateComputerTaskResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerTaskResponse? {
            // A null input returns null rather than an empty response.
            if (json == null) return null
            return CozeClawGatewayComputerOperateComputerTaskResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { CozeClawGatewayComputerOperateComputerTaskResult.fromJson(it) }
            )
        }
    }
}
