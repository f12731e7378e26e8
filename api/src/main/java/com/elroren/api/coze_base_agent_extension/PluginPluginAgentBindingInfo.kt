/*
 * Converts an agent's plugin binding state to and from a JSON object. The two release ids are
 * Strings routed through the int64 helpers, while the three status fields travel as plain text.
 * toJson and fromJson use the same five keys, so renaming a key on one side alone breaks round
 * trips.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 智能体插件绑定信息 */
data class PluginPluginAgentBindingInfo(
    val enableStatus: String? = null,
    val targetReleaseId: String? = null,
    val effectiveReleaseId: String? = null,
    val prepareStatus: String? = null,
    val connectionStatus: String? = null,
) : BamJsonSerializable {
    /**
     * Release ids go through the int64 writer rather than the plain value writer, even though they
     * are stored as Strings.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "enable_status" to bamValueOrNull(enableStatus),
            "target_release_id" to bamInt64NumberOrNull(targetReleaseId),
            "effective_release_id" to bamInt64NumberOrNull(effectiveReleaseId),
            "prepare_status" to bamValueOrNull(prepareStatus),
            "connection_status" to bamValueOrNull(connectionStatus),
        )

    companion object {
        // Returns null only when the object itself is null.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginAgentBindingInfo? =
            json?.let { obj ->
                PluginPluginAgentBindingInfo(
                    enableStatus = obj.fields["enable_status"].readString(),
                    targetReleaseId = obj.fields["target_release_id"].readInt64(),
                    effectiveReleaseId = obj.fields["effective_release_id"].readInt64(),
                    prepareStatus = obj.fields["prepare_status"].readString(),
                    connectionStatus = obj.fields["connection_status"].readString(),
                )
            }
    }
}
