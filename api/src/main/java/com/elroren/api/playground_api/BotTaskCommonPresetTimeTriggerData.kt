/*
 * Holds three optional strings for a preset time trigger and converts them to and from a bam JSON
 * object. toJson writes them under cron_expr, time_zone and cron_expr_text, and fromJson reads
 * those keys back, so the two key sets must stay identical.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotTaskCommonPresetTimeTriggerData(
  public val cronExpr: String? = null,
  public val timeZone: String? = null,
  public val cronExprText: String? = null
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "cron_expr" to bamValueOrNull(cronExpr),
    "time_zone" to bamValueOrNull(timeZone),
    "cron_expr_text" to bamValueOrNull(cronExprText)
  )

  public companion object {
    // Returns null only when the object itself is null; each field is read independently of the
    // others.
    public fun fromJson(json: ObjectValue?): BotTaskCommonPresetTimeTriggerData? = json?.let {
      BotTaskCommonPresetTimeTriggerData(
        cronExpr = readString(it.fields["cron_expr"]),
        timeZone = readString(it.fields["time_zone"]),
        cronExprText = readString(it.fields["cron_expr_text"])
      )
    }
  }
}
