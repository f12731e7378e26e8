/*
 * Update-status counterpart of the settings response, using the same data, code and msg keys. The
 * data object is decoded by AgentOpenClawUpdateStatusData.fromJson via readObject.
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

data class AgentGetOpenClawUpdateStatusResponse(
    val data: AgentOpenClawUpdateStatusData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetOpenClawUpdateStatusResponse? {
            // Only a null argument yields null; otherwise an instance is always built, with each
            // field set to whatever the read helpers return for its key.
            if (json == null) return null
            return AgentGetOpenClawUpdateStatusResponse(
                data = readObject(json.fields["data"]) { value ->
                    AgentOpenClawUpdateStatusData.fromJson(value)
                },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
