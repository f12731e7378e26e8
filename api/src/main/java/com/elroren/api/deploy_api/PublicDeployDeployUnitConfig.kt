/*
 * Holds a deploy unit's CPU and memory sizing and converts it to and from a BamValue object; both
 * values are strings in Kotlin but are serialized and parsed as int64 numbers.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployDeployUnitConfig(
  /**
   * CPU个数，单位是m核。
   */
  val cpuMilli: String? = null,
  /**
   * 内存大小，单位是MB。
   */
  val memoryMb: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cpu_milli" to bamInt64NumberOrNull(cpuMilli),
    "memory_mb" to bamInt64NumberOrNull(memoryMb),
  )

  companion object {
    // Returns null for a null object; PublicDeployDeployUnit.fromJson reaches this through
    // readObject.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployUnitConfig? = json?.let {
      PublicDeployDeployUnitConfig(
        cpuMilli = readInt64(it.fields["cpu_milli"]),
        memoryMb = readInt64(it.fields["memory_mb"])
      )
    }
  }
}
