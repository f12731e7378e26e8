/*
 * Holds the reply to a canvas info request: a nested AgentCanvasData payload plus code and msg. It
 * maps that reply to and from a BAM object under the keys data, code and msg.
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

data class AgentGetCanvasInfoResponse(
    val data: AgentCanvasData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // code is a String property but is written through bamInt64NumberOrNull, and fromJson
        // reads it back with readInt64, so the two sides must stay matched.
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetCanvasInfoResponse? {
            return json?.let {
                AgentGetCanvasInfoResponse(
                    data = it.fields["data"].readObject { value -> AgentCanvasData.fromJson(value) },
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString()
                )
            }
        }
    }
}
