/*
 * Empty payload of a cancel-deploy-history response: it always serializes to an empty object, and
 * any non-null object parses to a fresh instance, ignoring its fields.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployCancelDeployHistoryData : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap<String, BamValue>())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployCancelDeployHistoryData? {
      if (json == null) return null
      return PublicDeployCancelDeployHistoryData()
    }
  }
}
