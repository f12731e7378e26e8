/*
 * Wraps the reply to an agent-creation call as a numeric code, a message and a
 * CozeAgentCreateAgentData payload, and converts it to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentCreateAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentCreateAgentData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * Returns null for a null object. The code is read as a Double, and data is rebuilt
         * through CozeAgentCreateAgentData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentCreateAgentResponse? {
            if (json == null) return null
            return CozeAgentCreateAgentResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeAgentCreateAgentData.fromJson(it) },
            )
        }
    }
}
