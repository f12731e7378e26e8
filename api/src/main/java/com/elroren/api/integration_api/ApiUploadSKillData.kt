/*
 * Pairs a naming-conflict flag with optional conflict details and maps both to and from a BAM JSON
 * object, where the details travel as a nested object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class ApiUploadSKillData(
  val namingConflict: Boolean? = null,
  val conflictInfo: ApiConflictInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "naming_conflict" to bamValueOrNull(namingConflict),
    "conflict_info" to bamValueOrNull(conflictInfo)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiUploadSKillData? {
      if (json == null) return null
      return ApiUploadSKillData(
        readBoolean(json.fields["naming_conflict"]),
        readObject(json.fields["conflict_info"]) { ApiConflictInfo.fromJson(it) }
      )
    }
  }
}
