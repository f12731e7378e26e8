/*
 * Holds the reply to a canvas submission and converts it to and from a BamValue object keyed
 * query, code and msg.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentCanvasSubmitResponse(
    val query: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "query" to bamValueOrNull(query),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentCanvasSubmitResponse? = json?.let { value ->
            AgentCanvasSubmitResponse(
                query = value.fields["query"].readString(),
                code = value.fields["code"].readInt64(),
                msg = value.fields["msg"].readString(),
            )
        }
    }
}
