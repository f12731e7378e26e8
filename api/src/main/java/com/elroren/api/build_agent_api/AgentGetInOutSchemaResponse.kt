/*
 * Reply that carries an agent's input and output schema as strings, plus code and msg, converted
 * to and from a BAM object. The schemas stay as raw strings here and are not parsed.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64

data class AgentGetInOutSchemaResponse(
    val inputSchema: String? = null,
    val outputSchema: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "input_schema" to inputSchema.bamValueOrNull(),
            "output_schema" to outputSchema.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetInOutSchemaResponse? {
            return json?.let {
                AgentGetInOutSchemaResponse(
                    inputSchema = it.fields["input_schema"].readString(),
                    outputSchema = it.fields["output_schema"].readString(),
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString()
                )
            }
        }
    }
}
