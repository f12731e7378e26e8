/*
 * Converts the response of a builtin tool call to and from a JSON object. toJson writes code, msg
 * and data under keys of the same names, and fromJson reads them back, passing the nested data
 * object to EventAgentToolResultEvent.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionCallBuiltinToolResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EventAgentToolResultEvent? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null, not an empty response, and each missing key leaves its field
        // null.
        fun fromJson(json: BamValue.ObjectValue?): SessionCallBuiltinToolResponse? {
            val map = json ?: return null
            return SessionCallBuiltinToolResponse(
                code = readDouble(map.fields["code"]),
                msg = readString(map.fields["msg"]),
                data = readObject(map.fields["data"]) { EventAgentToolResultEvent.fromJson(it) },
            )
        }
    }
}
