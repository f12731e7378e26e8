/*
 * Describes one task action as a type tag plus optional bot-query, plugin and workflow payloads,
 * each stored under a snake_case key. fromJson hands each nested value to that type's own
 * fromJson, so the nested classes decide how their parts are parsed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 行为
 */
data class BotTaskCommonAction(
  /**
   * 行为
   */
  val actionType: BotTaskCommonActionType? = null,
  /**
   * 智能体搜索
   */
  val botQueryAction: BotTaskCommonActionBotQuery? = null,
  /**
   * 插件
   */
  val pluginAction: BotTaskCommonActionPlugin? = null,
  /**
   * 工作流
   */
  val workflowAction: BotTaskCommonActionWorkflow? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "action_type" to bamValueOrNull(actionType),
    "bot_query_action" to bamValueOrNull(botQueryAction),
    "plugin_action" to bamValueOrNull(pluginAction),
    "workflow_action" to bamValueOrNull(workflowAction),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonAction? = json?.let {
      // The type tag is parsed straight from the raw field value, while the three payloads go
      // through readObject with a lambda that builds the nested type.
      BotTaskCommonAction(
        actionType = BotTaskCommonActionType.fromJson(it.fields["action_type"]),
        botQueryAction = readObject(it.fields["bot_query_action"]) { v -> BotTaskCommonActionBotQuery.fromJson(v) },
        pluginAction = readObject(it.fields["plugin_action"]) { v -> BotTaskCommonActionPlugin.fromJson(v) },
        workflowAction = readObject(it.fields["workflow_action"]) { v -> BotTaskCommonActionWorkflow.fromJson(v) },
      )
    }
  }
}
