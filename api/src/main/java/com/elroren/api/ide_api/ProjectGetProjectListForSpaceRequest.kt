/*
 * Holds the optional filters and paging values of a request for a space's project list, and
 * converts them to and from a BAM object. toJson writes each property under a snake_case key. The
 * companion fromJson reads the same eleven keys back, so a key renamed in one must be renamed in
 * the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the options it needs, such as just cursor
 * and pageSize.
 */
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
     * userClient and projectTypes are nested values, yet they go through the same bamValueOrNull
     * call as the plain strings, numbers and booleans.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_client" to userClient.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "is_pinned" to isPinned.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "is_trigger_onboarding" to isTriggerOnboarding.bamValueOrNull(),
        "is_multi_conversation" to isMultiConversation.bamValueOrNull(),
        "include_hidden" to includeHidden.bamValueOrNull(),
        "project_types" to projectTypes.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectListForSpaceRequest? {
            // A null object yields a null request, not a request with all fields null.
            if (json == null) return null
            // A key absent from fields gives null from the map lookup, and that null is passed on
            // to the reader. projectTypes is built element by element through
            // ProjectVibeProjectType.fromJson.
            return ProjectGetProjectListForSpaceRequest(
                userClient = ProjectUserClient.fromJson(json.fields["user_client"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
                organizationId = json.fields["organization_id"].readString(),
                pageSize = json.fields["page_size"].readDouble(),
                cursor = json.fields["cursor"].readString(),
                isPinned = json.fields["is_pinned"].readBoolean(),
                name = json.fields["name"].readString(),
                isTriggerOnboarding = json.fields["is_trigger_onboarding"].readBoolean(),
                isMultiConversation = json.fields["is_multi_conversation"].readBoolean(),
                includeHidden = json.fields["include_hidden"].readBoolean(),
                projectTypes = json.fields["project_types"].readList { ProjectVibeProjectType.fromJson(it) },
            )
        }
    }
}
