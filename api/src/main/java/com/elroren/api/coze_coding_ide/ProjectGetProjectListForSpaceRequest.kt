/*
 * Describes a request to list the projects in a space. It carries a user client, enterprise and
 * organization ids, paging by page size and cursor, and filters on pinned state, name, onboarding,
 * multi-conversation, hidden projects and project types. toJson and fromJson convert it to and
 * from a BamValue object with snake_case keys, and every property defaults to null.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectGetProjectListForSpaceRequest(
    val userClient: ProjectUserClient? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val pageSize: Double? = null,
    val cursor: String? = null,
    val isPinned: Boolean? = null,
    val name: String? = null,
    val isTriggerOnboarding: Boolean? = null,
    val isMultiConversation: Boolean? = null,
    val includeHidden: Boolean? = null,
    val projectTypes: List<ProjectVibeProjectType>? = null,
    ) : BamJsonSerializable {
    /**
     * The eleven keys written here are the same eleven that fromJson reads. A new property must be
     * added here, in fromJson and in the constructor, or it is dropped on one side of a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_client" to bamValueOrNull(this.userClient),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
        "organization_id" to bamValueOrNull(this.organizationId),
        "page_size" to bamValueOrNull(this.pageSize),
        "cursor" to bamValueOrNull(this.cursor),
        "is_pinned" to bamValueOrNull(this.isPinned),
        "name" to bamValueOrNull(this.name),
        "is_trigger_onboarding" to bamValueOrNull(this.isTriggerOnboarding),
        "is_multi_conversation" to bamValueOrNull(this.isMultiConversation),
        "include_hidden" to bamValueOrNull(this.includeHidden),
        "project_types" to bamValueOrNull(this.projectTypes),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectListForSpaceRequest? {
            // A null input gives a null request rather than one with all fields null, so callers
            // must handle null.
            if (json == null) {
                return null
            }
            // userClient is decoded by passing the raw field straight to
            // ProjectUserClient.fromJson. Each project_types element goes straight to
            // ProjectVibeProjectType.fromJson, with no readObject step like the one used for
            // projects in ProjectGetProjectListForSpaceData.
            return ProjectGetProjectListForSpaceRequest(
                userClient = ProjectUserClient.fromJson(json.fields["user_client"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                organizationId = readString(json.fields["organization_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                cursor = readString(json.fields["cursor"]),
                isPinned = readBoolean(json.fields["is_pinned"]),
                name = readString(json.fields["name"]),
                isTriggerOnboarding = readBoolean(json.fields["is_trigger_onboarding"]),
                isMultiConversation = readBoolean(json.fields["is_multi_conversation"]),
                includeHidden = readBoolean(json.fields["include_hidden"]),
                projectTypes = readList(json.fields["project_types"]) { v -> ProjectVibeProjectType.fromJson(v) },
            )
        }
    }
}
