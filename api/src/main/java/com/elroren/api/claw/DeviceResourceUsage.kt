/*
 * Holds a device's CPU, memory and storage totals and used amounts, plus a health value for each
 * resource and one overall, and converts them to and from a BAM object. toJson and the companion
 * fromJson use the same snake_case keys, so a value written by one reads back through the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Every property is optional and defaults to null, so callers can build an instance with only the
 * figures they have.
 */
public data class DeviceResourceUsage(
  public val cpuTotal: Double? = null,
  public val cpuUsed: Double? = null,
  public val memTotal: Double? = null,
  public val memUsed: Double? = null,
  public val storageTotal: Double? = null,
  public val storageUsed: Double? = null,
  public val cpuHealth: DeviceResourceHealth? = null,
  public val memHealth: DeviceResourceHealth? = null,
  public val storageHealth: DeviceResourceHealth? = null,
  public val health: DeviceResourceHealth? = null,
) : BamJsonSerializable {
  /**
   * Each key must stay spelled exactly as in fromJson below, or that field is lost on a round
   * trip.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "cpu_total" to cpuTotal.bamValueOrNull(),
    "cpu_used" to cpuUsed.bamValueOrNull(),
    "mem_total" to memTotal.bamValueOrNull(),
    "mem_used" to memUsed.bamValueOrNull(),
    "storage_total" to storageTotal.bamValueOrNull(),
    "storage_used" to storageUsed.bamValueOrNull(),
    "cpu_health" to cpuHealth.bamValueOrNull(),
    "mem_health" to memHealth.bamValueOrNull(),
    "storage_health" to storageHealth.bamValueOrNull(),
    "health" to health.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when no object is given; a missing key yields null from the map lookup,
    // which is handed as is to readDouble or DeviceResourceHealth.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): DeviceResourceUsage? {
      if (json == null) {
        return null
      }
      return DeviceResourceUsage(
        cpuTotal = json.fields["cpu_total"].readDouble(),
        cpuUsed = json.fields["cpu_used"].readDouble(),
        memTotal = json.fields["mem_total"].readDouble(),
        memUsed = json.fields["mem_used"].readDouble(),
        storageTotal = json.fields["storage_total"].readDouble(),
        storageUsed = json.fields["storage_used"].readDouble(),
        cpuHealth = DeviceResourceHealth.fromJson(json.fields["cpu_health"]),
        memHealth = DeviceResourceHealth.fromJson(json.fields["mem_health"]),
        storageHealth = DeviceResourceHealth.fromJson(json.fields["storage_health"]),
        health = DeviceResourceHealth.fromJson(json.fields["health"]),
      )
    }
  }
}
