/*
 * Groups a sandbox's CPU and memory usage details and maps them to and from a BamValue object
 * under cpu_usage and memory_usage. Each detail is parsed by its own fromJson through readObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SandboxResourceUsageInfo(
  val cpuUsage: SandboxCpuUsageDetail? = null,
  val memoryUsage: SandboxMemoryUsageDetail? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cpu_usage" to bamValueOrNull(cpuUsage),
    "memory_usage" to bamValueOrNull(memoryUsage),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxResourceUsageInfo? {
      // A missing object gives null, so callers must handle an absent usage block.
      if (json == null) return null
      return SandboxResourceUsageInfo(
        cpuUsage = readObject(json.fields["cpu_usage"]) { SandboxCpuUsageDetail.fromJson(it) },
        memoryUsage = readObject(json.fields["memory_usage"]) { SandboxMemoryUsageDetail.fromJson(it) },
      )
    }
  }
}
