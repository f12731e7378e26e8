/*
 * Holds one user-message input event for an agent session and turns it into a BamValue object and
 * back again. The thirteen nullable properties each map to one snake_case key. toJson writes every
 * key through bamValueOrNull. The companion fromJson reads the same keys back and hands nested
 * objects to the matching type's fromJson. toJson and fromJson must keep the same key strings, or
 * a value one writes is not found by the other.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build an event from only the parts it has, for
 * example just content and clientMessageId.
 */
data class SessionUserMessageInputEvent(
  val modelConfig: SessionModelConfig? = null,
  val content: List<EventContentPart>? = null,
  val skills: List<EventSkillReference>? = null,
  val plugins: List<EventPluginReference>? = null,
  val followUpBehavior: String? = null,
  val identity: SessionIdentity? = null,
  val deviceInfo: EventDeviceInfo? = null,
  val clientMessageId: String? = null,
  val promptVariables: Map<String, BamValue>? = null,
  val workspace: SessionWorkspace? = null,
  val trace: EventTraceInfo? = null,
  val resourceRecordContext: SessionResourceRecordContext? = null,
  val toolContext: SessionToolContext? = null,
) : BamJsonSerializable {
  /**
   * Keys are written in the order the properties are declared. How an absent property appears in
   * the output is left to bamValueOrNull, not decided here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model_config" to modelConfig.bamValueOrNull(),
    "content" to content.bamValueOrNull(),
    "skills" to skills.bamValueOrNull(),
    "plugins" to plugins.bamValueOrNull(),
    "follow_up_behavior" to followUpBehavior.bamValueOrNull(),
    "identity" to identity.bamValueOrNull(),
    "device_info" to deviceInfo.bamValueOrNull(),
    "client_message_id" to clientMessageId.bamValueOrNull(),
    "prompt_variables" to promptVariables.bamValueOrNull(),
    "workspace" to workspace.bamValueOrNull(),
    "trace" to trace.bamValueOrNull(),
    "resource_record_context" to resourceRecordContext.bamValueOrNull(),
    "tool_context" to toolContext.bamValueOrNull(),
  )

  companion object {
    // Returns null only when json itself is null; any non-null object always produces an event,
    // and each field is left to its reader helper. For list fields, readList walks the elements
    // and readObject parses each one into its own type. prompt_variables is not parsed into a
    // typed class: readJsonObject keeps it as raw BamValue entries.
    fun fromJson(json: BamValue.ObjectValue?): SessionUserMessageInputEvent? = json?.let {
      SessionUserMessageInputEvent(
        modelConfig = it.fields["model_config"].readObject { value -> SessionModelConfig.fromJson(value) },
        content = it.fields["content"].readList { value -> value.readObject { inner -> EventContentPart.fromJson(inner) } },
        skills = it.fields["skills"].readList { value -> value.readObject { inner -> EventSkillReference.fromJson(inner) } },
        plugins = it.fields["plugins"].readList { value -> value.readObject { inner -> EventPluginReference.fromJson(inner) } },
        followUpBehavior = it.fields["follow_up_behavior"].readString(),
        identity = it.fields["identity"].readObject { value -> SessionIdentity.fromJson(value) },
        deviceInfo = it.fields["device_info"].readObject { value -> EventDeviceInfo.fromJson(value) },
        clientMessageId = it.fields["client_message_id"].readString(),
        promptVariables = it.fields["prompt_variables"].readJsonObject(),
        workspace = it.fields["workspace"].readObject { value -> SessionWorkspace.fromJson(value) },
        trace = it.fields["trace"].readObject { value -> EventTraceInfo.fromJson(value) },
        resourceRecordContext = it.fields["resource_record_context"].readObject { value -> SessionResourceRecordContext.fromJson(value) },
        toolContext = it.fields["tool_context"].readObject { value -> SessionToolContext.fromJson(value) },
      )
    }
  }
}
