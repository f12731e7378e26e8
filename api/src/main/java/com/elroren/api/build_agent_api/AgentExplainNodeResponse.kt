/*
 * Wraps the explain-node reply: a nested message plus code and msg, converted to and from a
 * BamValue object. data is decoded by delegating to AgentExplainNodeMessage.fromJson, so the
 * nested keys are defined there.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentExplainNodeResponse(
    val data: AgentExplainNodeMessage? = null,
    val code: String? = null,
    val msg: String? = null,
): BamJsonSerializable{
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
    companion object{
        fun fromJson(json: BamValue.ObjectValue?): AgentExplainNodeResponse? {
            if (json == null) return null
            
            return AgentExplainNodeResponse(
                data = readObject(json.fields["data"]) { AgentExplainNodeMessage.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
