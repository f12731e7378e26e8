/*
 * Holds a nested PluginGetPluginSessionIdData, a numeric code and a message string, and converts
 * between this value and a BamValue object. toJson and fromJson both use the keys data, code and
 * msg.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class PluginGetPluginSessionIdResponse(
    val data: PluginGetPluginSessionIdData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "data" to com.elroren.api.bamValueOrNull(data),
        "code" to com.elroren.api.bamValueOrNull(code),
        "msg" to com.elroren.api.bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginSessionIdResponse? {
            if (json == null) return null
            // The nested data field is parsed by passing its raw value to readObject with a lambda
            // that hands the object to PluginGetPluginSessionIdData.fromJson.
            return PluginGetPluginSessionIdResponse(data = com.elroren.api.readObject(json.fields["data"]) { PluginGetPluginSessionIdData.fromJson(it) },
                code = com.elroren.api.readDouble(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"]))
        }
    }
}
