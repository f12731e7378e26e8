/*
 * Holds the fields of a pre-deploy upload request and converts it to and from a BAM JSON object.
 * Every property is nullable and defaults to null, so callers set only the fields they need.
 * toJson writes each property under a snake_case key, and fromJson in the companion reads the same
 * keys back. The two key lists must therefore be changed together, or a round trip will lose that
 * field.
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
 * As a data class, equals, hashCode and copy cover all seventeen constructor properties, so adding
 * a property also changes how instances compare.
 */
public data class PublicDeployV2PreDeployUploadV2Request(
  /**
   * 项目 ID（bigint64 字符串）。
   */
  public val projectId: String? = null,
  /**
   * 应用 ID。
   */
  public val appId: String? = null,
  /**
   * 创建/部署类型。
   */
  public val applicationType: String? = null,
  /**
   * Git commit hash（可选）。
   */
  public val commitHash: String? = null,
  /**
   * 部署名称（可选）。
   */
  public val name: String? = null,
  /**
   * 源码根目录（可选）。
   */
  public val sourceRoot: String? = null,
  /**
   * 是否同步数据库到生产环境（可选）。
   */
  public val isSyncDbToProd: Boolean? = null,
  /**
   * 加密环境变量（可选）。
   */
  public val encryptEnvVariable: String? = null,
  /**
   * 表同步配置列表（可选）。
   */
  public val tableSyncConfigs: List<CommonDeployTableSyncConfig?>? = null,
  /**
   * 是否加密部署（可选）。
   */
  public val encryptDeploy: Boolean? = null,
  /**
   * 连接器配置列表（可选）。
   */
  public val connectorConfigs: List<CommonDeployConnectorConfig?>? = null,
  /**
   * 部署配置（可选）。
   */
  public val deployConfig: CommonDeployDeployConfig? = null,
  /**
   * 服务类型。
   */
  public val serviceType: CommonDeployServiceType? = null,
  /**
   * 计算机 ID。
   */
  public val computerId: String? = null,
  /**
   * coze 文件内容（可选）。
   */
  public val cozeFileContent: String? = null,
  /**
   * 上传包大小（bytes）。
   */
  public val sourcePackageSizeBytes: String? = null,
  /**
   * 幂等键。
   */
  public val idempotencyKey: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // projectId is the only field passed to bamInt64NumberOrNull, which takes its string form of
    // an int64. Every other field, including the string sourcePackageSizeBytes, goes through
    // bamValueOrNull. The list and object fields are passed in whole.
    return bamObject(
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
    "coze_file_content" to bamValueOrNull(cozeFileContent),
    "source_package_size_bytes" to bamValueOrNull(sourcePackageSizeBytes),
    "idempotency_key" to bamValueOrNull(idempotencyKey),
    )
  }

  public companion object {
    /**
     * Mirrors toJson key for key, reading back each snake_case name written there.
     */
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2PreDeployUploadV2Request? {
      // A null object yields a null request, not one with all fields null.
      if (json == null) return null
      // Each key is looked up in fields and passed to a typed reader. projectId comes back through
      // readInt64 into a String. The nested lists map each element through readObject and the
      // nested type's fromJson. serviceType's raw value goes straight to
      // CommonDeployServiceType.fromJson without readObject.
      return PublicDeployV2PreDeployUploadV2Request(
        projectId = readInt64(json.fields["project_id"]),
        appId = readString(json.fields["app_id"]),
        applicationType = readString(json.fields["application_type"]),
        commitHash = readString(json.fields["commit_hash"]),
        name = readString(json.fields["name"]),
        sourceRoot = readString(json.fields["source_root"]),
        isSyncDbToProd = readBoolean(json.fields["is_sync_db_to_prod"]),
        encryptEnvVariable = readString(json.fields["encrypt_env_variable"]),
        tableSyncConfigs = readList(json.fields["table_sync_configs"]) { value -> readObject(value) { json -> CommonDeployTableSyncConfig.fromJson(json) } },
        encryptDeploy = readBoolean(json.fields["encrypt_deploy"]),
        connectorConfigs = readList(json.fields["connector_configs"]) { value -> readObject(value) { json -> CommonDeployConnectorConfig.fromJson(json) } },
        deployConfig = readObject(json.fields["deploy_config"]) { json -> CommonDeployDeployConfig.fromJson(json) },
        serviceType = CommonDeployServiceType.fromJson(json.fields["service_type"]),
        computerId = readString(json.fields["computer_id"]),
        cozeFileContent = readString(json.fields["coze_file_content"]),
        sourcePackageSizeBytes = readString(json.fields["source_package_size_bytes"]),
        idempotencyKey = readString(json.fields["idempotency_key"]),
      )
    }
  }
}
