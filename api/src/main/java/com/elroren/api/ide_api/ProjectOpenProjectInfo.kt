/*
 * Holds a project's descriptive record, including its creator and project type, and converts it to
 * and from a BamValue object with snake_case keys. toJson and fromJson use the same seven keys, so
 * a key renamed in one must be renamed in the other for a round trip to work. Nested values are
 * handled by ProjectOpenUserInfo and ProjectOpenProjectType.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an object with only some of its keys present can still be
 * built.
 */
data class ProjectOpenProjectInfo(
    public val projectId: String? = null,
    public val name: String? = null,
    public val description: String? = null,
    public val iconUrl: String? = null,
    public val creatorInfo: ProjectOpenUserInfo? = null,
    public val projectType: ProjectOpenProjectType? = null,
    public val domainList: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "creator_info" to creatorInfo.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
        "domain_list" to domainList.bamValueOrNull(),
    )

    public companion object {
        // Returns null only for null input. Any other object, even an empty one, yields an
        // instance: a missing key is looked up as null and passed to the read helper.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenProjectInfo? {
            if (json == null) {
                return null
            }
            val fields: Map<String, BamValue> = json.fields
            return ProjectOpenProjectInfo(
                projectId = fields["project_id"].readString(),
                name = fields["name"].readString(),
                description = fields["description"].readString(),
                iconUrl = fields["icon_url"].readString(),
                creatorInfo = fields["creator_info"].readObject({ value -> ProjectOpenUserInfo.fromJson(value) }),
                projectType = ProjectOpenProjectType.fromJson(fields["project_type"]),
                domainList = fields["domain_list"].readList({ item ->
                    item.readString()
                }),
            )
        }
    }
}
