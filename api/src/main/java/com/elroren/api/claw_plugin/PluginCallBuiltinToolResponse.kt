/*
 * Models the envelope returned for a builtin tool call: a numeric code and a msg string beside an
 * optional data payload, which in turn holds the tool result. fromJson hands the nested object to
 * PluginCallBuiltinToolData.fromJson, mirroring how toJson writes it.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginCallBuiltinToolResponse(
    val data: PluginCallBuiltinToolData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // code is read as a Double, so an integer status such as 0 arrives here as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): PluginCallBuiltinToolResponse? {
            if (json == null) {
                return null
            }
            return PluginCallBuiltinToolResponse(
                data = readObject(json.fields["data"]) { PluginCallBuiltinToolData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
