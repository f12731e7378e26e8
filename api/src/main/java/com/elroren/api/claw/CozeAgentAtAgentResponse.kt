/*
 * Wraps the reply to an at-agent request as data, code and msg, and converts it to and from a
 * BamValue object using the same three keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentAtAgentResponse(
    val data: CozeAgentAtAgentData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object yields null; otherwise the nested data object is parsed by
        // CozeAgentAtAgentData.fromJson and code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAtAgentResponse? {
            if (json == null) return null
            return CozeAgentAtAgentResponse(
                data = readObject(json.fields["data"]) { item -> CozeAgentAtAgentData.fromJson(item) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
