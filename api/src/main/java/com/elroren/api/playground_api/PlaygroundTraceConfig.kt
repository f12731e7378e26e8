/*
 * Holds run-trace settings, an on/off switch and a log retention period in days, and converts them
 * to and from a JSON object with snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

public data class PlaygroundTraceConfig(
  public val enable: Boolean? = null,
  /**
   * 开启后要保留运行日志的天数
   */
  public val maxStorageDays: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enable" to bamValueOrNull(enable),
    "max_storage_days" to bamValueOrNull(maxStorageDays),
  )

  public companion object {
    // maxStorageDays is read as a Double, so a whole number such as 7 arrives as 7.0. A null input
    // object yields null.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundTraceConfig? {
      if (json == null) return null
      return PlaygroundTraceConfig(
        enable = json.fields["enable"].readBoolean(),
        maxStorageDays = json.fields["max_storage_days"].readDouble(),
      )
    }
  }
}
