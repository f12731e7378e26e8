/*
 * Wraps the update result in a response envelope with a code and a message: toJson writes the
 * three fields, and fromJson rebuilds them, handing the nested data object to the data type's own
 * parser.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdApplyAgentsMDUpdateResponse(
    val data: AgentsMdApplyAgentsMDUpdateData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdApplyAgentsMDUpdateResponse? {
            return json?.let {
                AgentsMdApplyAgentsMDUpdateResponse(
        data = it.fields["data"].readObject { value ->
                        AgentsMdApplyAgentsMDUpdateData.fromJson(value)
                    },
                    code = it.fields["code"].readDouble(),
                    msg = it.fields["msg"].readString()
                )
            }
        }
    }
}
