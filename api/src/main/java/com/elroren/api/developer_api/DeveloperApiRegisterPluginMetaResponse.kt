/*
 * Holds the reply to a plugin-meta registration, a code, a message and a plugin id, and converts
 * it to and from a BamValue object under the keys code, msg and plugin_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiRegisterPluginMetaResponse(
    val code: String? = null,
    val msg: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRegisterPluginMetaResponse? {
            if (json == null) return null
            return DeveloperApiRegisterPluginMetaResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                pluginId = readString(json.fields["plugin_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "plugin_id" to bamValueOrNull(pluginId),
        )
}
