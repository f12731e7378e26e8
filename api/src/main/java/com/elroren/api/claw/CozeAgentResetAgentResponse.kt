/*
 * Models a reply holding just a numeric code and a message, mapped to and from the JSON keys code
 * and msg. It carries no nested data object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeAgentResetAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null argument returns null instead of an empty response.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentResetAgentResponse? = json?.let {
            CozeAgentResetAgentResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
