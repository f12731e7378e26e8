/*
 * Holds a time-based trigger's cron expression, time zone and cron text, and converts it to and
 * from a BamValue object. toJson writes the three snake_case keys that fromJson reads back, so the
 * two stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotTaskCommonPresetTimeTriggerData(
  public val cronExpr: String? = null,
  public val timeZone: String? = null,
  public val cronExprText: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cron_expr" to cronExpr.bamValueOrNull(),
    "time_zone" to timeZone.bamValueOrNull(),
    "cron_expr_text" to cronExprText.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonPresetTimeTriggerData? {
      // A missing object gives null rather than an instance with every field null.
      if (json == null) return null
      return BotTaskCommonPresetTimeTriggerData(
      cronExpr = readString(json.fields["cron_expr"]),
      timeZone = readString(json.fields["time_zone"]),
      cronExprText = readString(json.fields["cron_expr_text"]),
    )
    }
  }
}
