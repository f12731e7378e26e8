/*
 * Models a repair reply payload that has no fields, so it always serializes to an empty object and
 * ignores whatever the incoming object contains.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * A plain class, not a data class, so two instances compare equal only when they are the same
 * object.
 */
class ResourceCodeRepairResponseData : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(mapOf())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCodeRepairResponseData? {
      json ?: return null
      return ResourceCodeRepairResponseData()
    }
  }
}
