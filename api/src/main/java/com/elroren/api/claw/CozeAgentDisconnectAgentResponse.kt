/*
 * Holds the disconnect-agent reply. Unlike the delete reply, it has only a status code and a
 * message and no nested data object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeAgentDisconnectAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null input object gives a null result.
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentDisconnectAgentResponse? {
            value ?: return null
            return CozeAgentDisconnectAgentResponse(
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
