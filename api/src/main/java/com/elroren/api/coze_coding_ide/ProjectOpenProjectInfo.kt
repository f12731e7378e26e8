/*
 * Describes one project (identity, display text, creator, type and domains) and maps it to and
 * from a BAM object. Parsing of the nested creator and type is handed to ProjectOpenUserInfo and
 * ProjectOpenProjectType. The domain list is read element by element as strings.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 项目基本信息 */
public data class ProjectOpenProjectInfo(
    val projectId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val creatorInfo: ProjectOpenUserInfo? = null,
    val projectType: ProjectOpenProjectType? = null,
    val domainList: List<String>? = null
) : BamJsonSerializable {

    /**
     * The keys here must stay identical to those that fromJson reads, or a serialized project will
     * not parse back into the same fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "creator_info" to bamValueOrNull(creatorInfo),
        "project_type" to bamValueOrNull(projectType),
        "domain_list" to bamValueOrNull(domainList),
    )

    public companion object {
        // projectId is read with readString, whereas the request type reads its project_id with
        // readInt64. project_type goes straight to the enum's fromJson, without readObject.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenProjectInfo? = when (json) {
            null -> null
            else -> ProjectOpenProjectInfo(
                projectId = readString(json.fields["project_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                creatorInfo = readObject(json.fields["creator_info"]) { item -> ProjectOpenUserInfo.fromJson(item) },
                projectType = ProjectOpenProjectType.fromJson(json.fields["project_type"]),
                domainList = readList(json.fields["domain_list"]) { item -> readString(item) },
            )
        }
    }
}
