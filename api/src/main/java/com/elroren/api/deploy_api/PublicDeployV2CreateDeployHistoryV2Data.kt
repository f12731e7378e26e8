/*
 * Holds the result of creating a deploy history and converts it to and from a BamValue object: the
 * app, the new and previous deploy history ids, the application type, the status and the version.
 * Three String fields, deploy_history_id, prev_deploy_history_id and version, are written with
 * bamInt64NumberOrNull and read with readInt64. app_id and application_type are read as plain
 * strings.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2CreateDeployHistoryV2Data(
    val appId: String? = null,
    val deployHistoryId: String? = null,
    val prevDeployHistoryId: String? = null,
    val applicationType: String? = null,
    val status: CommonDeployDeployStatus? = null,
    val version: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "prev_deploy_history_id" to bamInt64NumberOrNull(prevDeployHistoryId),
        "application_type" to bamValueOrNull(applicationType),
        "status" to bamValueOrNull(status),
        "version" to bamInt64NumberOrNull(version),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateDeployHistoryV2Data? = json?.let {
            // A null json returns null. Unlike the other fields, status is decoded from its raw
            // field value by CommonDeployDeployStatus.fromJson rather than by a read helper.
            PublicDeployV2CreateDeployHistoryV2Data(
                appId = readString(it.fields["app_id"]),
                deployHistoryId = readInt64(it.fields["deploy_history_id"]),
                prevDeployHistoryId = readInt64(it.fields["prev_deploy_history_id"]),
                applicationType = readString(it.fields["application_type"]),
                status = CommonDeployDeployStatus.fromJson(it.fields["status"]),
                version = readInt64(it.fields["version"]),
            )
        }
    }
}
