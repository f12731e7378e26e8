/*
 * Wraps a numeric status code, a message and a pairing-code payload as a response. It maps to and
 * from an object tree using the same three keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGeneratePairCodeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGeneratePairCodeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGeneratePairCodeResponse? = json?.let {
            CozeAgentGeneratePairCodeResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> CozeAgentGeneratePairCodeData.fromJson(value) },
            )
        }
    }
}
