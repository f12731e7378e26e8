/*
 * Wraps an OpenClaw settings payload with the reply's code and msg, converting to and from a
 * BamValue object under the keys data, code and msg. The data object's own conversion is delegated
 * to AgentOpenClawSettingsData.fromJson through readObject.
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

data class AgentGetOpenClawSettingsResponse(
    val data: AgentOpenClawSettingsData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * As in the model-list response, code is emitted with bamInt64NumberOrNull and parsed with
     * readInt64, although it is typed String.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetOpenClawSettingsResponse? {
            if (json == null) return null
            return AgentGetOpenClawSettingsResponse(
                data = readObject(json.fields["data"]) { value -> AgentOpenClawSettingsData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
