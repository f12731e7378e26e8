/*
 * Models the request to create a project from a user query, bundling space, type, tool switches,
 * settings, client and source, and converts it to and from a BamValue object. toJson hands nested
 * values to bamValueOrNull, and fromJson rebuilds each one through the nested type's own fromJson.
 * The keys on both sides must match for a round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectChatCreateVibeProjectRequest(
    val spaceId: String? = null,
    val userQuery: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val agentTools: ProjectChatAgentTools? = null,
    val projectSettings: ProjectProjectSettings? = null,
    val userClient: ProjectUserClient? = null,
    val createSource: ProjectCreateSource? = null,
) : BamJsonSerializable {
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
    // Agent tools and settings go through readObject before their fromJson, while type, client and
    // source pass the raw field straight to theirs.
    fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectRequest? = json?.let {
      ProjectChatCreateVibeProjectRequest(
        spaceId = it.fields["space_id"].readInt64(),
        userQuery = it.fields["user_query"].readString(),
        projectType = ProjectVibeProjectType.fromJson(it.fields["project_type"]),
        agentTools = it.fields["agent_tools"].readObject { value -> ProjectChatAgentTools.fromJson(value) },
        projectSettings = it.fields["project_settings"].readObject { value -> ProjectProjectSettings.fromJson(value) },
        userClient = ProjectUserClient.fromJson(it.fields["user_client"]),
        createSource = ProjectCreateSource.fromJson(it.fields["create_source"]),
      )
    }
  }
}
