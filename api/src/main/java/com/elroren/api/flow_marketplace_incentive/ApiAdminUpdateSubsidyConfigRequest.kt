/*
 * Carries an admin request that replaces a project's subsidy config. toJson writes it and fromJson
 * reads it back under the single key subsidy_config, which both methods must spell the same.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * @property subsidyConfig 更新项目补贴配置
 */
data class ApiAdminUpdateSubsidyConfigRequest(
    val subsidyConfig: IncentiveCommonSubsidyConfig? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subsidy_config" to bamValueOrNull(subsidyConfig),
  )

  companion object {
    // A null input returns null; otherwise readObject passes the nested config to
    // IncentiveCommonSubsidyConfig.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ApiAdminUpdateSubsidyConfigRequest? {
      if (json == null) return null
      return ApiAdminUpdateSubsidyConfigRequest(
        subsidyConfig = readObject(json.fields["subsidy_config"]) { value ->
          IncentiveCommonSubsidyConfig.fromJson(value)
        },
      )
    }
  }
}
