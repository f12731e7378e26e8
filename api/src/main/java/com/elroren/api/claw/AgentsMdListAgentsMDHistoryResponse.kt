/*
 * Holds the reply to a list-AGENTS.md-history call: a page of history in data, plus a numeric code
 * and a message. It uses the same data, code and msg layout as the get-AGENTS.md reply and differs
 * only in the type parsed for data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdListAgentsMDHistoryResponse(
    val data: AgentsMdListAgentsMDHistoryData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {

        // A null object gives null; data is parsed through
        // AgentsMdListAgentsMDHistoryData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdListAgentsMDHistoryResponse? = json?.let {
            AgentsMdListAgentsMDHistoryResponse(
                data = readObject(it.fields["data"]) { item -> AgentsMdListAgentsMDHistoryData.fromJson(item) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
