/*
 * Holds one task action as a type tag plus three optional payloads: a bot query, a plugin call or
 * a workflow. Nothing here ties actionType to which payload is set, and any or all fields may be
 * null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotTaskCommonAction(
    val actionType: BotTaskCommonActionType? = null,
    val botQueryAction: BotTaskCommonActionBotQuery? = null,
    val pluginAction: BotTaskCommonActionPlugin? = null,
    val workflowAction: BotTaskCommonActionWorkflow? = null,
) : BamJsonSerializable {

    /**
     * Both the enum-like tag and the nested payload objects are passed to the same bamValueOrNull
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_type" to bamValueOrNull(this.actionType),
        "bot_query_action" to bamValueOrNull(this.botQueryAction),
        "plugin_action" to bamValueOrNull(this.pluginAction),
        "workflow_action" to bamValueOrNull(this.workflowAction),
    )

    companion object {
        // A null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonAction? {
            if (json == null) return null
            return BotTaskCommonAction(
                actionType = BotTaskCommonActionType.fromJson(json.fields["action_type"]),
                botQueryAction = readObject(json.fields["bot_query_action"]) { BotTaskCommonActionBotQuery.fromJson(it) },
                pluginAction = readObject(json.fields["plugin_action"]) { BotTaskCommonActionPlugin.fromJson(it) },
                workflowAction = readObject(json.fields["workflow_action"]) { BotTaskCommonActionWorkflow.fromJson(it) },
            )
        }
    }
}
