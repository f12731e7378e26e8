/*
 * Carries the body of a chat message request and converts it to and from a BamValue JSON tree.
 * Each Kotlin property maps to a snake_case key. toJson writes every property through a small
 * helper. The companion fromJson reads the same keys back. Nested objects, lists and enum-like
 * values are handed to the matching type's own fromJson, so parsing recurses through those types.
 * No state is shared between calls, and neither direction needs the other to run first.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can build a request with only the
 * fields it needs. Adding a property means adding one pair in toJson and one argument in fromJson,
 * both using the same key string. If the two keys differ, the value is written under one name and
 * never read back.
 */
data class MessageCozeSpaceChatRequest(
    val taskId: String? = null,
    val query: String? = null,
    val files: List<CommonFile>? = null,
    val mcpList: List<CommonMcp>? = null,
    val chatType: String? = null,
    val pauseReason: String? = null,
    val taskRunMode: CommonTaskRunMode? = null,
    val expertAgentRunConfig: ExpertAgentExpertTaskRunConfig? = null,
    val scheduledTaskConfig: ScheduledTaskScheduledTaskConfig? = null,
    val disableTeamMode: Boolean? = null,
    val resumeData: MessageResumeData? = null,
    val abilityType: CommonAbilityType? = null,
    val allAuthorizedMcp: Boolean? = null,
    val referenceTemplateList: List<CommonReferenceTemplate>? = null,
    val agentIds: List<String>? = null,
    val routerControl: MessageRouterControl? = null,
    val favorites: List<CommonFavorite>? = null,
    val extraInfo: Map<String, BamValue>? = null,
    val referenceContent: String? = null,
    val guidingId: String? = null,
    val skillIdList: List<String>? = null,
    val isSkillDebug: Boolean? = null,
    val thinking: Boolean? = null,
    val referenceItems: List<MessageReferenceTaskItem>? = null,
    val planTemplateId: String? = null,
    val action: MessageUserActionType? = null,
    val assets: List<CommonAsset>? = null,
) : BamJsonSerializable {
    /**
     * Pairs each wire key with the helper's result for its property, in constructor order.
     * agent_ids is the only list written with bamInt64ListOrNull; every other list, including the
     * string list skill_id_list, goes through bamValueOrNull. The key strings here must match the
     * ones in fromJson character for character.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
        "files" to files.bamValueOrNull(),
        "mcp_list" to mcpList.bamValueOrNull(),
        "chat_type" to chatType.bamValueOrNull(),
        "pause_reason" to pauseReason.bamValueOrNull(),
        "task_run_mode" to taskRunMode.bamValueOrNull(),
        "expert_agent_run_config" to expertAgentRunConfig.bamValueOrNull(),
        "scheduled_task_config" to scheduledTaskConfig.bamValueOrNull(),
        "disable_team_mode" to disableTeamMode.bamValueOrNull(),
        "resume_data" to resumeData.bamValueOrNull(),
        "ability_type" to abilityType.bamValueOrNull(),
        "all_authorized_mcp" to allAuthorizedMcp.bamValueOrNull(),
        "reference_template_list" to referenceTemplateList.bamValueOrNull(),
        "agent_ids" to agentIds.bamInt64ListOrNull(),
        "router_control" to routerControl.bamValueOrNull(),
        "favorites" to favorites.bamValueOrNull(),
        "extra_info" to extraInfo.bamValueOrNull(),
        "reference_content" to referenceContent.bamValueOrNull(),
        "guiding_id" to guidingId.bamValueOrNull(),
        "skill_id_list" to skillIdList.bamValueOrNull(),
        "is_skill_debug" to isSkillDebug.bamValueOrNull(),
        "thinking" to thinking.bamValueOrNull(),
        "reference_items" to referenceItems.bamValueOrNull(),
        "plan_template_id" to planTemplateId.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
        "assets" to assets.bamValueOrNull(),
    )

    /**
     * Keeps the parser on the type, so callers write MessageCozeSpaceChatRequest.fromJson(obj)
     * without needing an instance.
     */
    companion object {
        // Object fields are read with readObject and passed to that type's fromJson. List fields
        // wrap a per-element reader in readList. extra_info is kept as a raw map through
        // readJsonObject. task_run_mode, ability_type and action instead pass the raw field
        // straight to their own fromJson, without readObject.
        fun fromJson(value: BamValue.ObjectValue?): MessageCozeSpaceChatRequest? {
            // A null input gives a null request rather than an empty one, so callers can tell a
            // missing object apart from one with no fields set.
            if (value == null) return null
            // Only the keys named below are looked up in value.fields, so any other key in the
            // incoming object is ignored. agent_ids is read element by element with readInt64,
            // which mirrors the Int64 helper used when it is written.
            return MessageCozeSpaceChatRequest(
                taskId = value.fields["task_id"].readString(),
                query = value.fields["query"].readString(),
                files = value.fields["files"].readList { element -> element.readObject { item -> CommonFile.fromJson(item) } },
                mcpList = value.fields["mcp_list"].readList { element -> element.readObject { item -> CommonMcp.fromJson(item) } },
                chatType = value.fields["chat_type"].readString(),
                pauseReason = value.fields["pause_reason"].readString(),
                taskRunMode = CommonTaskRunMode.fromJson(value.fields["task_run_mode"]),
                expertAgentRunConfig = value.fields["expert_agent_run_config"].readObject { item -> ExpertAgentExpertTaskRunConfig.fromJson(item) },
                scheduledTaskConfig = value.fields["scheduled_task_config"].readObject { item -> ScheduledTaskScheduledTaskConfig.fromJson(item) },
                disableTeamMode = value.fields["disable_team_mode"].readBoolean(),
                resumeData = value.fields["resume_data"].readObject { item -> MessageResumeData.fromJson(item) },
                abilityType = CommonAbilityType.fromJson(value.fields["ability_type"]),
                allAuthorizedMcp = value.fields["all_authorized_mcp"].readBoolean(),
                referenceTemplateList = value.fields["reference_template_list"].readList { element -> element.readObject { item -> CommonReferenceTemplate.fromJson(item) } },
                agentIds = value.fields["agent_ids"].readList { element -> element.readInt64() },
                routerControl = value.fields["router_control"].readObject { item -> MessageRouterControl.fromJson(item) },
                favorites = value.fields["favorites"].readList { element -> element.readObject { item -> CommonFavorite.fromJson(item) } },
                extraInfo = value.fields["extra_info"].readJsonObject(),
                referenceContent = value.fields["reference_content"].readString(),
                guidingId = value.fields["guiding_id"].readString(),
                skillIdList = value.fields["skill_id_list"].readList { element -> element.readString() },
                isSkillDebug = value.fields["is_skill_debug"].readBoolean(),
                thinking = value.fields["thinking"].readBoolean(),
                referenceItems = value.fields["reference_items"].readList { element -> element.readObject { item -> MessageReferenceTaskItem.fromJson(item) } },
                planTemplateId = value.fields["plan_template_id"].readString(),
                action = MessageUserActionType.fromJson(value.fields["action"]),
                assets = value.fields["assets"].readList { element -> element.readObject { item -> CommonAsset.fromJson(item) } },
            )
        }
    }
}
