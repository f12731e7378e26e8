/*
 * Wraps a single nested usage object under the tos_usage key, passing it to bamValueOrNull in
 * toJson and delegating its parsing to ProjectVibeProjectTosUsage.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectGetVibeProjectUsageRPCResponse(
  val tosUsage: ProjectVibeProjectTosUsage? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "tos_usage" to bamValueOrNull(tosUsage),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectUsageRPCResponse? {
      // A null input returns null instead of a response whose tosUsage is empty.
      if (json == null) return null
      return ProjectGetVibeProjectUsageRPCResponse(
        readObject(json.fields["tos_usage"]) { ProjectVibeProjectTosUsage.fromJson(it) },
      )
    }
  }
}
