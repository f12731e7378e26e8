/*
 * Describes an app's online environment state and converts it to and from an object value tree.
 * toJson and fromJson use the same snake_case keys for every property. Nested statuses and each
 * environment variable are converted by their own types' converters. The deploy history ID and
 * version stay strings in Kotlin even though they use int64 helpers.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only the fields a reply
 * actually carries.
 */
data class PublicDeployV2GetOnlineEnvironmentV2Data(
    /** Application ID */
    val appId: String? = null,
    val applicationStatus: PublicDeployV2ApplicationStatus? = null,
    val serviceStatus: CommonDeployServiceStatus? = null,
    val deployHistoryId: String? = null,
    val version: String? = null,
    val deployStatus: CommonDeployDeployStatus? = null,
    val snapshotStatus: PublicDeployV2OnlineEnvironmentSnapshotStatus? = null,
    val statusMessage: String? = null,
    val variables: List<PublicDeployV2OnlineEnvironmentVariable>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "app_id" to bamValueOrNull(appId),
        "application_status" to bamValueOrNull(applicationStatus),
        "service_status" to bamValueOrNull(serviceStatus),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "version" to bamInt64NumberOrNull(version),
        "deploy_status" to bamValueOrNull(deployStatus),
        "snapshot_status" to bamValueOrNull(snapshotStatus),
        "status_message" to bamValueOrNull(statusMessage),
        "variables" to bamValueOrNull(variables),
    )

    companion object {
        // Each status field hands its raw field value to that status type's own fromJson, so that
        // type decides how a missing or unexpected entry is treated.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetOnlineEnvironmentV2Data? =
            if (json == null) null else
                PublicDeployV2GetOnlineEnvironmentV2Data(
                    appId = readString(json.fields["app_id"]),
                    applicationStatus = PublicDeployV2ApplicationStatus.fromJson(json.fields["application_status"]),
                    serviceStatus = CommonDeployServiceStatus.fromJson(json.fields["service_status"]),
                    deployHistoryId = readInt64(json.fields["deploy_history_id"]),
                    version = readInt64(json.fields["version"]),
                    deployStatus = CommonDeployDeployStatus.fromJson(json.fields["deploy_status"]),
                    snapshotStatus = PublicDeployV2OnlineEnvironmentSnapshotStatus.fromJson(json.fields["snapshot_status"]),
                    statusMessage = readString(json.fields["status_message"]),
                    variables = json.fields["variables"].let { value -> readList(value) { item -> readObject(item, PublicDeployV2OnlineEnvironmentVariable.Companion::fromJson) } },
                )
    }
}
