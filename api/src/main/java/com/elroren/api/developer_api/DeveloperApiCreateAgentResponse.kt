/*
 * Converts a create-agent response, made of a code, a message and nested agent data, between a
 * data class and a BamValue object tree. toJson and fromJson use the same three keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCreateAgentResponse(
    val code: String? = null,
    val msg: String? = null,
    val agentData: DeveloperApiCreateAgentData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64, so it travels as a 64-bit number. The nested data uses the camelCase key
     * "agentData" in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "agentData" to bamValueOrNull(agentData)
    )

    companion object {
        // A null object gives a null response rather than an empty one.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateAgentResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiCreateAgentResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                agentData = readObject(json.fields["agentData"]) { value -> DeveloperApiCreateAgentData.fromJson(value) }
            )
        }
    }
}
