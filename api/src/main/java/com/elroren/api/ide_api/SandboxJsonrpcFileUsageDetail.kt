/*
 * Moves file usage figures (used, total, alarm line, block line) between a data class and a
 * BamValue object. The properties are Kotlin Strings but are handled as int64 values in the JSON.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SandboxJsonrpcFileUsageDetail(
  val used: String? = null,
  val total: String? = null,
  val alarmLine: String? = null,
  val blockLine: String? = null,
) : BamJsonSerializable {
  /**
   * Each String is written with bamInt64NumberOrNull, and fromJson reads it back with readInt64,
   * keeping both directions on int64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "used" to used.bamInt64NumberOrNull(),
    "total" to total.bamInt64NumberOrNull(),
    "alarm_line" to alarmLine.bamInt64NumberOrNull(),
    "block_line" to blockLine.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcFileUsageDetail? {
      if (json == null) {
        return null
      }

      return SandboxJsonrpcFileUsageDetail(
        used = json.fields["used"].readInt64(),
        total = json.fields["total"].readInt64(),
        alarmLine = json.fields["alarm_line"].readInt64(),
        blockLine = json.fields["block_line"].readInt64(),
      )
    }
  }
}
