/*
 * Models a response envelope: the nested AgentsMdProposeAgentsMDUpdateData payload plus a numeric
 * code and a msg string. fromJson passes the data field to readObject along with the nested type's
 * fromJson, so the payload is parsed only through that callback.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentsMdProposeAgentsMDUpdateResponse(
    val data: AgentsMdProposeAgentsMDUpdateData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentsMdProposeAgentsMDUpdateResponse? = json?.let {
            AgentsMdProposeAgentsMDUpdateResponse(
                data = readObject(it.fields["data"]) { value -> AgentsMdProposeAgentsMDUpdateData.fromJson(value) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
