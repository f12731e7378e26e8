/*
 * Holds a project's descriptive fields and maps them to and from a BamValue object. projectId is a
 * Kotlin String but is written with bamInt64NumberOrNull and read back with readInt64. The two
 * enum fields are parsed by CommonDeployProjectType.fromJson and CommonDeployServiceType.fromJson,
 * which receive the raw field value.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * project 信息
 */
data class PublicDeployComputerProjectInfo(
    val projectId: String? = null,
    val projectName: String? = null,
    val projectType: CommonDeployProjectType? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val serviceType: CommonDeployServiceType? = null,
) : BamJsonSerializable {
    /**
     * Key names here must stay identical to those fromJson looks up, since each field is found
     * only by its key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "project_name" to bamValueOrNull(projectName),
        "project_type" to bamValueOrNull(projectType),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "service_type" to bamValueOrNull(serviceType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployComputerProjectInfo? {
            // A null input returns null instead of an empty project info.
            if (json == null) return null
            return PublicDeployComputerProjectInfo(
                projectId = readInt64(json.fields["project_id"]),
                projectName = readString(json.fields["project_name"]),
                projectType = CommonDeployProjectType.fromJson(json.fields["project_type"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                serviceType = CommonDeployServiceType.fromJson(json.fields["service_type"]),
            )
        }
    }
}
