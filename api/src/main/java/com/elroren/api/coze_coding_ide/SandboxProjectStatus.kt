/*
 * Holds a sandbox project's status and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each property under its key, and fromJson reads the same keys
 * back. Both nested usage objects are parsed by SandboxFileUsageInfo.fromJson and
 * SandboxResourceUsageInfo.fromJson through readObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class SandboxProjectStatus(
  val fileUsage: SandboxFileUsageInfo? = null,
  val missingGitignore: Boolean? = null,
  val missingGitdir: Boolean? = null,
  val resourceUsage: SandboxResourceUsageInfo? = null,
  val isAvailable: Boolean? = null,
  val statusCostMs: String? = null,
) : BamJsonSerializable {
  /**
   * statusCostMs is a Kotlin String but is written with the int64 helper and read with readInt64,
   * so the 64-bit millisecond count travels as a number while staying text here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_usage" to bamValueOrNull(fileUsage),
    "missing_gitignore" to bamValueOrNull(missingGitignore),
    "missing_gitdir" to bamValueOrNull(missingGitdir),
    "resource_usage" to bamValueOrNull(resourceUsage),
    "is_available" to bamValueOrNull(isAvailable),
    "status_cost_ms" to bamInt64NumberOrNull(statusCostMs),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxProjectStatus? {
      // A null object yields null rather than a status with every property unset.
      if (json == null) return null
      return SandboxProjectStatus(
        fileUsage = readObject(json.fields["file_usage"]) { SandboxFileUsageInfo.fromJson(it) },
        missingGitignore = readBoolean(json.fields["missing_gitignore"]),
        missingGitdir = readBoolean(json.fields["missing_gitdir"]),
        resourceUsage = readObject(json.fields["resource_usage"]) { SandboxResourceUsageInfo.fromJson(it) },
        isAvailable = readBoolean(json.fields["is_available"]),
        statusCostMs = readInt64(json.fields["status_cost_ms"]),
      )
    }
  }
}
