/*
 * Maps a deploy application record between a BamValue object tree and a Kotlin data class. The
 * companion fromJson reads snake_case keys into nullable properties, and toJson writes the same
 * keys back. Nested status, service status, deployment and project type values are parsed by their
 * own types' fromJson, and on writing they are passed to bamValueOrNull. No state is shared, and
 * each call builds a new object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built with only the fields at hand, and a
 * key missing from the input leaves its property null.
 */
data class PublicDeployV2DeployApplicationV2(
    val appId: String? = null,
    val projectId: String? = null,
    val ownerUserId: String? = null,
    val name: String? = null,
    val applicationType: String? = null,
    val sourceRoot: String? = null,
    val status: PublicDeployV2ApplicationStatus? = null,
    val serviceStatus: CommonDeployServiceStatus? = null,
    val onlineDeployment: PublicDeployV2DeploymentBrief? = null,
    val latestDeployment: PublicDeployV2DeploymentBrief? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val primaryDomain: String? = null,
    val projectType: CommonDeployProjectType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeployApplicationV2? {
            // A null object yields null rather than an empty record, so callers can tell an absent
            // application from one with no fields set.
            if (json == null) return null
            // projectId, createdAt and updatedAt are held as String but are read through readInt64
            // here and written through bamInt64NumberOrNull in toJson. The other text keys use
            // readString and bamValueOrNull instead.
            return PublicDeployV2DeployApplicationV2(
                appId = json.fields["app_id"].readString(),
                projectId = json.fields["project_id"].readInt64(),
                ownerUserId = json.fields["owner_user_id"].readString(),
                name = json.fields["name"].readString(),
                applicationType = json.fields["application_type"].readString(),
                sourceRoot = json.fields["source_root"].readString(),
                status = PublicDeployV2ApplicationStatus.fromJson(json.fields["status"]),
                serviceStatus = CommonDeployServiceStatus.fromJson(json.fields["service_status"]),
                onlineDeployment = json.fields["online_deployment"].readObject { it.let { value -> PublicDeployV2DeploymentBrief.fromJson(value) } },
                latestDeployment = json.fields["latest_deployment"].readObject { it.let { value -> PublicDeployV2DeploymentBrief.fromJson(value) } },
                createdAt = json.fields["created_at"].readInt64(),
                updatedAt = json.fields["updated_at"].readInt64(),
                primaryDomain = json.fields["primary_domain"].readString(),
                projectType = CommonDeployProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }

    /**
     * Lists all fourteen keys under the same names fromJson reads, passing each property through
     * an OrNull helper so null properties need no special case here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "project_id" to bamInt64NumberOrNull(projectId),
        "owner_user_id" to bamValueOrNull(ownerUserId),
        "name" to bamValueOrNull(name),
        "application_type" to bamValueOrNull(applicationType),
        "source_root" to bamValueOrNull(sourceRoot),
        "status" to bamValueOrNull(status),
        "service_status" to bamValueOrNull(serviceStatus),
        "online_deployment" to bamValueOrNull(onlineDeployment),
        "latest_deployment" to bamValueOrNull(latestDeployment),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "primary_domain" to bamValueOrNull(primaryDomain),
        "project_type" to bamValueOrNull(projectType),
    )
}
