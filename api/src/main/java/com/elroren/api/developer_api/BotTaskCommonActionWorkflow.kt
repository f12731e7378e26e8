/*
 * Describes a workflow action as four optional strings (a workflow id, a plugin id, params and
 * extra) and converts it to and from a BamValue object. The plugin_id, params and extra keys are
 * spelled the same as in the plugin action, and toJson and fromJson share one key list that must
 * stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotTaskCommonActionWorkflow(
    val workflowId: String? = null,
    val pluginId: String? = null,
    val params: String? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "plugin_id" to bamValueOrNull(pluginId),
        "params" to bamValueOrNull(params),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonActionWorkflow? {
            // A null object yields null rather than a workflow with every field empty.
            if (json == null) return null
            return BotTaskCommonActionWorkflow(
                workflowId = readString(json.fields["workflow_id"]),
                pluginId = readString(json.fields["plugin_id"]),
                params = readString(json.fields["params"]),
                extra = readString(json.fields["extra"]),
            )
        }
    }
}
