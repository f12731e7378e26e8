/*
 * Holds the body of a create-deploy-history request and converts it to and from the Bam JSON
 * object model under snake_case keys. toJson and fromJson list the same ten keys in the same
 * order, so a key added to one must be added to the other. Nested configs, lists of configs and
 * the service type are decoded by their own types' fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All ten fields are nullable with null defaults. projectId is kept as text even though it is
 * written as a 64-bit number.
 */
data class PublicDeployCreateDeployHistoryRequest(
    val projectId: String? = null,
    val isSyncDbToProd: Boolean? = null,
    val encryptEnvVariable: String? = null,
    val tableSyncConfigs: List<CommonDeployTableSyncConfig>? = null,
    val encryptDeploy: Boolean? = null,
    val commitHash: String? = null,
    val connectorConfigs: List<CommonDeployConnectorConfig>? = null,
    val deployConfig: CommonDeployDeployConfig? = null,
    val serviceType: CommonDeployServiceType? = null,
    val computerId: String? = null,
) : BamJsonSerializable {
    /**
     * Only project_id goes through bamInt64NumberOrNull. computer_id, also text, is written as a
     * plain value, and fromJson matches this by reading it with readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "is_sync_db_to_prod" to bamValueOrNull(isSyncDbToProd),
        "encrypt_env_variable" to bamValueOrNull(encryptEnvVariable),
        "table_sync_configs" to bamValueOrNull(tableSyncConfigs),
        "encrypt_deploy" to bamValueOrNull(encryptDeploy),
        "commit_hash" to bamValueOrNull(commitHash),
        "connector_configs" to bamValueOrNull(connectorConfigs),
        "deploy_config" to bamValueOrNull(deployConfig),
        "service_type" to bamValueOrNull(serviceType),
        "computer_id" to bamValueOrNull(computerId),
    )

    companion object {
        // A null object gives null. Each list is read one element at a time, and each element is
        // passed through readObject into its config type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDeployHistoryRequest? = json?.let {
            // serviceType is the only field whose raw value goes straight to its type's fromJson,
            // with no read helper in between.
            PublicDeployCreateDeployHistoryRequest(
                projectId = readInt64(json.fields["project_id"]),
                isSyncDbToProd = readBoolean(json.fields["is_sync_db_to_prod"]),
                encryptEnvVariable = readString(json.fields["encrypt_env_variable"]),
                tableSyncConfigs = readList(json.fields["table_sync_configs"]) { value -> readObject(value) { item -> CommonDeployTableSyncConfig.fromJson(item) } },
                encryptDeploy = readBoolean(json.fields["encrypt_deploy"]),
                commitHash = readString(json.fields["commit_hash"]),
                connectorConfigs = readList(json.fields["connector_configs"]) { value -> readObject(value) { item -> CommonDeployConnectorConfig.fromJson(item) } },
                deployConfig = readObject(json.fields["deploy_config"]) { value -> CommonDeployDeployConfig.fromJson(value) },
                serviceType = CommonDeployServiceType.fromJson(json.fields["service_type"]),
                computerId = readString(json.fields["computer_id"]),
            )
        }
    }
}
