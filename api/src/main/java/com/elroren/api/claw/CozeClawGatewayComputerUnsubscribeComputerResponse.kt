/*
 * Holds the code and message of an unsubscribe reply, mapped to the keys code and msg. Unlike the
 * subscribe response, it has no data field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayComputerUnsubscribeComputerResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    companion object {
        // A null object yields null. Otherwise code is read with readDouble and msg with
        // readString, each from its key of the same name.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerUnsubscribeComputerResponse? {
            json ?: return null
            return CozeClawGatewayComputerUnsubscribeComputerResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
