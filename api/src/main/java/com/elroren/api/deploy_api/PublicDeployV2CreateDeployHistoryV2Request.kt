/*
 * Carries the fields of a request that creates a deploy history entry, and converts them to and
 * from the library's BamValue object form. toJson writes each property under a snake_case key. The
 * companion's fromJson reads the same keys back and hands nested configs, list elements and the
 * service type to those types' own fromJson. Every property is nullable and defaults to null, so a
 * partly filled request can be built and sent.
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
 * The constructor does no validation. sourcePackageSizeBytes stays a String and is written and
 * read as one, unlike projectId, which crosses the wire as a 64-bit integer.
 */
data class PublicDeployV2CreateDeployHistoryV2Request(
  val projectId: String? = null,
  val appId: String? = null,
  val applicationType: String? = null,
  val commitHash: String? = null,
  val name: String? = null,
  val sourceRoot: String? = null,
  val isSyncDbToProd: Boolean? = null,
  val encryptEnvVariable: String? = null,
  val tableSyncConfigs: List<CommonDeployTableSyncConfig>? = null,
  val encryptDeploy: Boolean? = null,
  val connectorConfigs: List<CommonDeployConnectorConfig>? = null,
  val deployConfig: CommonDeployDeployConfig? = null,
  val serviceType: CommonDeployServiceType? = null,
  val computerId: String? = null,
  val sourcePackageBase64: String? = null,
  val cozeFileContent: String? = null,
  val preDeployHistoryId: String? = null,
  val uploadReceipt: String? = null,
  val sourcePackageSizeBytes: String? = null
) : BamJsonSerializable {
  /**
   * project_id is the only String field written through bamInt64NumberOrNull rather than
   * bamValueOrNull, and fromJson reads it back with readInt64. Keep both sides in step if its
   * type changes. Every key here must match the key fromJson reads, or that field is lost on a
   * round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "app_id" to bamValueOrNull(appId),
    "application_type" to bamValueOrNull(applicationType),
    "commit_hash" to bamValueOrNull(commitHash),
    "name" to bamValueOrNull(name),
    "source_root" to bamValueOrNull(sourceRoot),
    "is_sync_db_to_prod" to bamValueOrNull(isSyncDbToProd),
    "encrypt_env_variable" to bamValueOrNull(encryptEnvVariable),
    "table_sync_configs" to bamValueOrNull(tableSyncConfigs),
    "encrypt_deploy" to bamValueOrNull(encryptDeploy),
    "connector_configs" to bamValueOrNull(connectorConfigs),
    "deploy_config" to bamValueOrNull(deployConfig),
    "service_type" to bamValueOrNull(serviceType),
    "computer_id" to bamValueOrNull(computerId),
    "source_package_base64" to bamValueOrNull(sourcePackageBase64),
    "coze_file_content" to bamValueOrNull(cozeFileContent),
    "pre_deploy_history_id" to bamValueOrNull(preDeployHistoryId),
    "upload_receipt" to bamValueOrNull(uploadReceipt),
    "source_package_size_bytes" to bamValueOrNull(sourcePackageSizeBytes)
  )

  /**
   * Holds the decoder, so callers can build a request from a parsed object without first having an
   * instance.
   */
  companion object {
    // Any non-null object yields a request, even one with no matching keys. Each property is
    // whatever its reader returns for the value found under that property's key.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateDeployHistoryV2Request? {
      // A null input gives null rather than an all-null request, so callers can tell a missing
      // body from an empty one.
      if (json == null) return null
      // Each list is read one element at a time, and every element passes through readObject into
      // its config type's fromJson. serviceType skips readObject and hands the raw value straight
      // to CommonDeployServiceType.fromJson, so that type alone decides how its value is read.
      return PublicDeployV2CreateDeployHistoryV2Request(
        projectId = readInt64(json.fields["project_id"]),
        appId = readString(json.fields["app_id"]),
        applicationType = readString(json.fields["application_type"]),
        commitHash = readString(json.fields["commit_hash"]),
        name = readString(json.fields["name"]),
        sourceRoot = readString(json.fields["source_root"]),
        isSyncDbToProd = readBoolean(json.fields["is_sync_db_to_prod"]),
        encryptEnvVariable = readString(json.fields["encrypt_env_variable"]),
        tableSyncConfigs = readList(json.fields["table_sync_configs"]) { value -> readObject(value) { fields -> CommonDeployTableSyncConfig.fromJson(fields) } },
        encryptDeploy = readBoolean(json.fields["encrypt_deploy"]),
        connectorConfigs = readList(json.fields["connector_configs"]) { value -> readObject(value) { fields -> CommonDeployConnectorConfig.fromJson(fields) } },
        deployConfig = readObject(json.fields["deploy_config"]) { fields -> CommonDeployDeployConfig.fromJson(fields) },
        serviceType = CommonDeployServiceType.fromJson(json.fields["service_type"]),
        computerId = readString(json.fields["computer_id"]),
        sourcePackageBase64 = readString(json.fields["source_package_base64"]),
        cozeFileContent = readString(json.fields["coze_file_content"]),
        preDeployHistoryId = readString(json.fields["pre_deploy_history_id"]),
        uploadReceipt = readString(json.fields["upload_receipt"]),
        sourcePackageSizeBytes = readString(json.fields["source_package_size_bytes"])
      )
    }
  }
}
