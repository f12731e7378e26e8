/*
 * Wraps the outcome of removing a plugin from an agent as a code, a message and a
 * PluginRemovePluginFromAgentData payload, converting the whole envelope to and from a BAM object.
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
 * code is read with readDouble, so an integer code such as 0 is held as 0.0.
 */
data class PluginRemovePluginFromAgentResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginRemovePluginFromAgentData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginRemovePluginFromAgentResponse? {
            json ?: return null
            // The data field is parsed only through PluginRemovePluginFromAgentData.fromJson,
            // which returns null when it is given no object.
            return PluginRemovePluginFromAgentResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { PluginRemovePluginFromAgentData.fromJson(it) },
            )
        }
    }
}
