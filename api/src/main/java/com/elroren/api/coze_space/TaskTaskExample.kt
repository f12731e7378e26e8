/*
 * Converts a task example record to and from the BamValue JSON tree. toJson writes each property
 * under a snake_case key, and the companion's fromJson reads the same keys back, so both key lists
 * must change together when a field is added or renamed. Nested objects, lists and enum-like
 * values are handed to their own types' serialization and fromJson. task_type is the one field
 * whose Kotlin type differs from its wire form: it is a String in Kotlin but a 64-bit number in
 * JSON.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record built from partial JSON or with no arguments is
 * valid. The data class equality and copy cover all 24 properties.
 */
data class TaskTaskExample(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val categoryInfo: TaskTaskExampleCategory? = null,
    val userQuery: String? = null,
    val taskReplayUrl: String? = null,
    val taskType: String? = null,
    val mcpToolList: List<CommonMcp>? = null,
    val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
    val taskRunMode: CommonTaskRunMode? = null,
    val status: TaskTaskExampleStatus? = null,
    val files: List<CommonFile>? = null,
    val isTeamMode: Boolean? = null,
    val abilityType: CommonAbilityType? = null,
    val openAppUse: Boolean? = null,
    val appTitle: String? = null,
    val officialRecommend: Boolean? = null,
    val fileType: String? = null,
    val type: CommonTaskExampleType? = null,
    val closeMakeSame: Boolean? = null,
    val productInfo: CommonTaskExampleProduct? = null,
    val apiTemplateType: String? = null,
    val attachmentFiles: List<CommonFile>? = null
) : BamJsonSerializable {
    /**
     * Writes one entry per property in declaration order. Null properties go through
     * bamValueOrNull like the others, so that helper decides how an absent field appears. taskType
     * uses bamInt64NumberOrNull instead, so a value such as "42" is written as a number; this
     * pairs with readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "category_info" to bamValueOrNull(categoryInfo),
        "user_query" to bamValueOrNull(userQuery),
        "task_replay_url" to bamValueOrNull(taskReplayUrl),
        "task_type" to bamInt64NumberOrNull(taskType),
        "mcp_tool_list" to bamValueOrNull(mcpToolList),
        "expert_agent_config" to bamValueOrNull(expertAgentConfig),
        "task_run_mode" to bamValueOrNull(taskRunMode),
        "status" to bamValueOrNull(status),
        "files" to bamValueOrNull(files),
        "is_team_mode" to bamValueOrNull(isTeamMode),
        "ability_type" to bamValueOrNull(abilityType),
        "open_app_use" to bamValueOrNull(openAppUse),
        "app_title" to bamValueOrNull(appTitle),
        "official_recommend" to bamValueOrNull(officialRecommend),
        "file_type" to bamValueOrNull(fileType),
        "type" to bamValueOrNull(type),
        "close_make_same" to bamValueOrNull(closeMakeSame),
        "product_info" to bamValueOrNull(productInfo),
        "api_template_type" to bamValueOrNull(apiTemplateType),
        "attachment_files" to bamValueOrNull(attachmentFiles),
    )

    /**
     * Keeping the decoder here lets it be passed as a function reference, as this file does with
     * its nested types' fromJson.
     */
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskExample? {
            // A null object yields null rather than an all-null record, so callers can tell an
            // absent value from an empty one.
            if (json == null) return null
            // Each key is looked up in json.fields, and a missing key hands null to its reader;
            // keys not listed here are ignored. Objects go through readObject with their type's
            // fromJson, and lists go through readList with readObject applied to each element. The
            // enum-like types (taskRunMode, status, abilityType, type) receive the raw field value
            // in their own fromJson.
            return TaskTaskExample(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                categoryInfo = readObject(json.fields["category_info"], TaskTaskExampleCategory::fromJson),
                userQuery = readString(json.fields["user_query"]),
                taskReplayUrl = readString(json.fields["task_replay_url"]),
                taskType = readInt64(json.fields["task_type"]),
                mcpToolList = readList(json.fields["mcp_tool_list"]) { v -> readObject(v, CommonMcp::fromJson) },
                expertAgentConfig = readObject(json.fields["expert_agent_config"], ExpertAgentExpertAgentConfig::fromJson),
                taskRunMode = CommonTaskRunMode.fromJson(json.fields["task_run_mode"]),
                status = TaskTaskExampleStatus.fromJson(json.fields["status"]),
                files = readList(json.fields["files"]) { v -> readObject(v, CommonFile::fromJson) },
                isTeamMode = readBoolean(json.fields["is_team_mode"]),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                openAppUse = readBoolean(json.fields["open_app_use"]),
                appTitle = readString(json.fields["app_title"]),
                officialRecommend = readBoolean(json.fields["official_recommend"]),
                fileType = readString(json.fields["file_type"]),
                type = CommonTaskExampleType.fromJson(json.fields["type"]),
                closeMakeSame = readBoolean(json.fields["close_make_same"]),
                productInfo = readObject(json.fields["product_info"], CommonTaskExampleProduct::fromJson),
                apiTemplateType = readString(json.fields["api_template_type"]),
                attachmentFiles = readList(json.fields["attachment_files"]) { v -> readObject(v, CommonFile::fromJson) },
            )
        }
    }
}
