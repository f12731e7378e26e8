/*
 * Converts an added-plugin record to and from a JSON object, with the id held as a String but
 * passed through the int64 helpers and the source as plain text.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 已添加插件信息 */
data class PluginPluginAddItem(
    val pluginId: String? = null,
    val source: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamInt64NumberOrNull(pluginId),
            "source" to bamValueOrNull(source),
        )

    companion object {
        // A null object yields null instead of an item with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginAddItem? = json?.let { obj -> PluginPluginAddItem(pluginId = obj.fields["plugin_id"].readInt64(), source = obj.fields["source"].readString()) }
    }
}
