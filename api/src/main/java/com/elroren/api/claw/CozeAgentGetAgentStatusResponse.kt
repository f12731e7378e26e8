/*
 * Wraps the reply to an agent-status query in the same code, msg and data layout as the
 * permission-mode response. Its data holds a CozeAgentGetAgentStatusData with the per-agent
 * entries, so reading goes from response to data to each status entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetAgentStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGetAgentStatusData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null for a null object. The data key is passed to
        // CozeAgentGetAgentStatusData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentStatusResponse? {
            if (json == null) return null
            return CozeAgentGetAgentStatusResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeAgentGetAgentStatusData.fromJson(it) },
            )
        }
    }
}
