/*
 * Wraps the listing result in a code and message envelope and converts it to and from Bam JSON,
 * handing the nested data object to PluginListMyPluginsData.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double, so numeric status values are read through readDouble.
 */
data class PluginListMyPluginsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginListMyPluginsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    companion object {
        // Returns null only for a null input; data goes through readObject into
        // PluginListMyPluginsData.fromJson, so its inner fields follow that class's parsing.
        fun fromJson(json: BamValue.ObjectValue?): PluginListMyPluginsResponse? {
            val obj = json ?: return null
            return PluginListMyPluginsResponse(
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"]) { PluginListMyPluginsData.fromJson(it) },
            )
        }
    }
}
