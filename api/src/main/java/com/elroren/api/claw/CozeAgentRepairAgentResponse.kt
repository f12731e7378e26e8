/*
 * Models a reply with only a numeric code and a message, written to and read from the JSON keys
 * code and msg. Unlike the reconnect reply, it carries no data object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeAgentRepairAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null argument returns null rather than a response.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentRepairAgentResponse? = json?.let {
            CozeAgentRepairAgentResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
