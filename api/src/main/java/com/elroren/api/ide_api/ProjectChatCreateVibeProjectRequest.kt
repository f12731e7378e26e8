/*
 * Models the request body for create_vibe_project: a space id, the user's query, and the project
 * type, tools, settings, client and source details. toJson writes each property under its
 * snake_case key and fromJson reads the same keys back, so a renamed key has to change in both
 * places. Nested models go to bamValueOrNull as they are when written, and their own fromJson
 * rebuilds them when read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * create_vibe_project Request Model · ProjectChatCreateVibeProjectRequest
 */
data class ProjectChatCreateVibeProjectRequest(
    val spaceId: String? = null,
    val userQuery: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val agentTools: ProjectChatAgentTools? = null,
    val projectSettings: ProjectProjectSettings? = null,
    val userClient: ProjectUserClient? = null,
    val createSource: ProjectCreateSource? = null,
): BamJsonSerializable {
    /**
     * space_id is held as a String but written through the int64 number helper, unlike every other
     * field. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamInt64NumberOrNull(spaceId),
        "user_query" to bamValueOrNull(userQuery),
        "project_type" to bamValueOrNull(projectType),
        "agent_tools" to bamValueOrNull(agentTools),
        "project_settings" to bamValueOrNull(projectSettings),
        "user_client" to bamValueOrNull(userClient),
        "create_source" to bamValueOrNull(createSource),
    )

    companion object {
        // Returns null for a null object. agent_tools and project_settings pass through readObject
        // before their fromJson is called. project_type, user_client and create_source hand the
        // raw field straight to their type's fromJson, so those parsers take the field value
        // itself.
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectRequest? = json?.let {
            ProjectChatCreateVibeProjectRequest(
                spaceId = readInt64(it.fields["space_id"]),
                userQuery = readString(it.fields["user_query"]),
                projectType = ProjectVibeProjectType.fromJson(it.fields["project_type"]),
                agentTools = readObject(it.fields["agent_tools"]) { v -> ProjectChatAgentTools.fromJson(v) },
                projectSettings = readObject(it.fields["project_settings"]) { v -> ProjectProjectSettings.fromJson(v) },
                userClient = ProjectUserClient.fromJson(it.fields["user_client"]),
                createSource = ProjectCreateSource.fromJson(it.fields["create_source"]),
            )
        }
    }
}
