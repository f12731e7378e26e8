/*
 * Holds the reply to a get-AGENTS.md call, which is a nested data object with a numeric code and a
 * message. It converts the reply to and from BamValue object trees under the keys data, code and
 * msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdGetAgentsMDResponse(
    val data: AgentsMdGetAgentsMDData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {

        // A null object gives null; the nested data object is parsed through
        // AgentsMdGetAgentsMDData.fromJson, while code and msg use the plain readers.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdGetAgentsMDResponse? = json?.let {
            AgentsMdGetAgentsMDResponse(
                data = readObject(it.fields["data"]) { item -> AgentsMdGetAgentsMDData.fromJson(item) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
