/*
 * Holds the reply to an OpenClaw update trigger, a code and a message, as a JSON object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AgentTriggerOpenClawUpdateResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * code is kept as a String but is written with bamInt64NumberOrNull and read with readInt64,
     * so it passes through the int64 helpers while msg uses the plain string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentTriggerOpenClawUpdateResponse? {
            if (json == null) return null
            return AgentTriggerOpenClawUpdateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
