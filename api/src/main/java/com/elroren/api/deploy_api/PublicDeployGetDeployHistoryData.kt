/*
 * Holds one deploy-history record and converts it to and from a BamValue object. toJson writes
 * each property under a snake_case key, and the companion's fromJson reads those same keys back.
 * The key strings in the two methods must match one for one, or a field silently comes back null
 * after a round trip. Four String fields (deployHistoryId, projectId, createdAt, version) go
 * through bamInt64NumberOrNull when written and readInt64 when read; every other field uses the
 * general helpers for its type.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every one of the 25 properties is nullable and defaults to null, so a record with no arguments
 * is valid and any subset can be filled. As a data class, equals, hashCode and copy cover all 25
 * properties. errorAnalysis stays an untyped map of BamValue, so its inner shape is never checked
 * here.
 */
data class PublicDeployGetDeployHistoryData(
    val deployHistoryId: String? = null,
    val projectId: String? = null,
    val commitHash: String? = null,
    val commitHashShort: String? = null,
    val status: CommonDeployDeployStatus? = null,
    val deployLogUrl: String? = null,
    val operator: PublicDeployUser? = null,
    val stageList: List<PublicDeployDeployStage>? = null,
    val domainList: List<String>? = null,
    val mobileArtifactList: List<PublicDeployMobileArtifact>? = null,
    val projectType: CommonDeployProjectType? = null,
    val createdAt: String? = null,
    val version: String? = null,
    val errorAnalysis: Map<String, BamValue>? = null,
    val connectorDataList: List<CommonDeployDeployConnectorData>? = null,
    val canRollback: Boolean? = null,
    val domainInfoList: List<PublicDeployDeployHistoryDomain>? = null,
    val deployDetail: List<PublicDeployDeployDetail>? = null,
    val cpuMilli: Double? = null,
    val memoryMb: Double? = null,
    val commitMessage: String? = null,
    val generalProjectType: CommonDeployProjectType? = null,
    val appId: String? = null,
    val applicationType: String? = null,
    val snapshotUrl: String? = null,
) : BamJsonSerializable {

    /**
     * Each property is paired with its key, for example deployLogUrl with "deploy_log_url". Every
     * key is passed to bamObject whatever its value, so how null properties appear in the output
     * is decided by bamObject and the OrNull helpers. The four int64 fields use the int64 helper
     * so that they pair with readInt64 in fromJson. Adding a property means adding it here, in the
     * constructor call in fromJson and in the parameter list.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "project_id" to bamInt64NumberOrNull(projectId),
        "commit_hash" to bamValueOrNull(commitHash),
        "commit_hash_short" to bamValueOrNull(commitHashShort),
        "status" to bamValueOrNull(status),
        "deploy_log_url" to bamValueOrNull(deployLogUrl),
        "operator" to bamValueOrNull(operator),
        "stage_list" to bamValueOrNull(stageList),
        "domain_list" to bamValueOrNull(domainList),
        "mobile_artifact_list" to bamValueOrNull(mobileArtifactList),
        "project_type" to bamValueOrNull(projectType),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "version" to bamInt64NumberOrNull(version),
        "error_analysis" to bamValueOrNull(errorAnalysis),
        "connector_data_list" to bamValueOrNull(connectorDataList),
        "can_rollback" to bamValueOrNull(canRollback),
        "domain_info_list" to bamValueOrNull(domainInfoList),
        "deploy_detail" to bamValueOrNull(deployDetail),
        "cpu_milli" to bamValueOrNull(cpuMilli),
        "memory_mb" to bamValueOrNull(memoryMb),
        "commit_message" to bamValueOrNull(commitMessage),
        "general_project_type" to bamValueOrNull(generalProjectType),
        "app_id" to bamValueOrNull(appId),
        "application_type" to bamValueOrNull(applicationType),
        "snapshot_url" to bamValueOrNull(snapshotUrl),
    )

    /**
     * Holds the factory, so callers build a record from parsed data without needing an instance
     * first.
     */
    companion object {
        // A null object gives a null result, not an empty record. The two IDs, created_at and
        // version are read with readInt64; all four land in String fields. Nested objects and list
        // items go through their own type's fromJson, so their rules for missing keys apply at each
        // level.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployHistoryData? = json?.let {
            // Each argument looks up one key in it.fields, so a key that is absent passes null to
            // its reader, and keys not named here are ignored. status, projectType and
            // generalProjectType hand the raw value straight to their type's fromJson, with no
            // readObject step. For list fields, readList applies the lambda to each element.
            // Object lists then wrap each element in readObject before calling the element type's
            // fromJson, while domainList reads each element with readString.
            PublicDeployGetDeployHistoryData(
                deployHistoryId = readInt64(it.fields["deploy_history_id"]),
                projectId = readInt64(it.fields["project_id"]),
                commitHash = readString(it.fields["commit_hash"]),
                commitHashShort = readString(it.fields["commit_hash_short"]),
                status = CommonDeployDeployStatus.fromJson(it.fields["status"]),
                deployLogUrl = readString(it.fields["deploy_log_url"]),
                operator = readObject(it.fields["operator"]) { value -> PublicDeployUser.fromJson(value) },
                stageList = readList(it.fields["stage_list"]) { value -> readObject(value) { item -> PublicDeployDeployStage.fromJson(item) } },
                domainList = readList(it.fields["domain_list"]) { value -> readString(value) },
                mobileArtifactList = readList(it.fields["mobile_artifact_list"]) { value -> readObject(value) { item -> PublicDeployMobileArtifact.fromJson(item) } },
                projectType = CommonDeployProjectType.fromJson(it.fields["project_type"]),
                createdAt = readInt64(it.fields["created_at"]),
                version = readInt64(it.fields["version"]),
                errorAnalysis = readJsonObject(it.fields["error_analysis"]),
                connectorDataList = readList(it.fields["connector_data_list"]) { value -> readObject(value) { item -> CommonDeployDeployConnectorData.fromJson(item) } },
                canRollback = readBoolean(it.fields["can_rollback"]),
                domainInfoList = readList(it.fields["domain_info_list"]) { value -> readObject(value) { item -> PublicDeployDeployHistoryDomain.fromJson(item) } },
                deployDetail = readList(it.fields["deploy_detail"]) { value -> readObject(value) { item -> PublicDeployDeployDetail.fromJson(item) } },
                cpuMilli = readDouble(it.fields["cpu_milli"]),
                memoryMb = readDouble(it.fields["memory_mb"]),
                commitMessage = readString(it.fields["commit_message"]),
                generalProjectType = CommonDeployProjectType.fromJson(it.fields["general_project_type"]),
                appId = readString(it.fields["app_id"]),
                applicationType = readString(it.fields["application_type"]),
                snapshotUrl = readString(it.fields["snapshot_url"]),
            )
        }
    }
}
