/*
 * Maps a deploy unit record to and from a BamValue JSON object. toJson writes each property under
 * a snake_case key, and the companion fromJson reads those same keys back. It hands status, type
 * and the nested config to their own fromJson parsers. The three timestamps are Kotlin strings but
 * are written and read as int64 numbers.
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
 * 单元信息。
 */
data class PublicDeployDeployUnit(
  /**
   * 单元id。
   */
  val id: String? = null,
  /**
   * 单元所属的应用部署id。
   */
  val deployAppId: String? = null,
  /**
   * 上下线状态。
   */
  val serviceStatus: CommonDeployServiceStatus? = null,
  /**
   * 单元类型。
   */
  val unitType: CommonDeployUnitType? = null,
  /**
   * 创建时间。
   */
  val createdAt: String? = null,
  /**
   * 更新时间。
   */
  val updatedAt: String? = null,
  /**
   * 单元的上一次发布时间。
   */
  val publishedAt: String? = null,
  /**
   * 单元的配置。
   */
  val deployUnitConfig: PublicDeployDeployUnitConfig? = null,
) : BamJsonSerializable {
  /**
   * Key names must match those read in fromJson, or a toJson/fromJson round trip loses the field;
   * timestamps pass through bamInt64NumberOrNull, so they are written as int64 numbers rather than
   * JSON strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "deploy_app_id" to bamValueOrNull(deployAppId),
    "service_status" to bamValueOrNull(serviceStatus),
    "unit_type" to bamValueOrNull(unitType),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "updated_at" to bamInt64NumberOrNull(updatedAt),
    "published_at" to bamInt64NumberOrNull(publishedAt),
    "deploy_unit_config" to bamValueOrNull(deployUnitConfig),
  )

  companion object {
    // The safe call turns a null input object into a null result, not a unit whose fields are all
    // null, so callers must handle null.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployUnit? = json?.let {
      PublicDeployDeployUnit(
        id = readString(it.fields["id"]),
        deployAppId = readString(it.fields["deploy_app_id"]),
        serviceStatus = CommonDeployServiceStatus.fromJson(it.fields["service_status"]),
        unitType = CommonDeployUnitType.fromJson(it.fields["unit_type"]),
        createdAt = readInt64(it.fields["created_at"]),
        updatedAt = readInt64(it.fields["updated_at"]),
        publishedAt = readInt64(it.fields["published_at"]),
        deployUnitConfig = readObject(it.fields["deploy_unit_config"]) { value ->
          PublicDeployDeployUnitConfig.fromJson(value)
        }
      )
    }
  }
}
