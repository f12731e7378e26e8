/*
 * Holds the result data of a plugin deletion: the plugin id and a list of blockers, each parsed by
 * PluginPluginDeletionBlocker.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginDeleteMyPluginData(
    val pluginId: String? = null,
    val blockers: List<PluginPluginDeletionBlocker>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * plugin_id is read with readInt64 into a String. For blockers, readList walks the array,
         * and the inner it in each lambda is the current element, which readObject hands to the
         * blocker parser.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginDeleteMyPluginData? = json?.let {
            PluginDeleteMyPluginData(
                pluginId = readInt64(it.fields["plugin_id"]),
                blockers = readList(it.fields["blockers"]) { readObject(it) { PluginPluginDeletionBlocker.fromJson(it) } },
            )
        }
    }

    /**
     * The blocker list goes to bamValueOrNull as a whole, while plugin_id uses
     * bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "blockers" to bamValueOrNull(blockers),
    )
}
