/*
 * Models a response envelope with a numeric code, a message and a nested
 * PluginListProjectPluginsData payload, and converts it to and from BamValue objects. toJson
 * writes the three fields under the same keys that fromJson reads. Parsing the payload is handed
 * to PluginListProjectPluginsData.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListProjectPluginsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginListProjectPluginsData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginListProjectPluginsResponse? {
            // A null object gives a null response rather than one with every field empty.
            if (json == null) return null
            return PluginListProjectPluginsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { item -> PluginListProjectPluginsData.fromJson(item) }
            )
        }
    }
}
