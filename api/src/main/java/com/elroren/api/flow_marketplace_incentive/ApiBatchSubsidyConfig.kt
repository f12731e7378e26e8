/*
 * Wraps a batch of subsidy configs as a map of raw BamValue entries. The whole map round-trips
 * under the key subsidy_configs.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

/**
 * @property subsidyConfigs key为 goods_id
 */
data class ApiBatchSubsidyConfig(
    val subsidyConfigs: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subsidy_configs" to bamValueOrNull(subsidyConfigs),
  )

  companion object {
    // Entries stay as raw BamValue and are not parsed into config types, so callers decode each
    // entry themselves.
    fun fromJson(json: BamValue.ObjectValue?): ApiBatchSubsidyConfig? {
      if (json == null) return null
      return ApiBatchSubsidyConfig(
        subsidyConfigs = readJsonObject(json.fields["subsidy_configs"]),
      )
    }
  }
}
