/*
 * Represents one usage entry with input and output totals and a date, converted to and from a JSON
 * object. ModelEntityModelUsageData holds a list of these.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ModelEntiyModelUsage(
  public val totalInput: String? = null,
  public val totalOutput: String? = null,
  public val `date`: String? = null,
) : BamJsonSerializable {
  /**
   * The totals are Kotlin Strings but are written as 64-bit integers, and fromJson reads them back
   * with readInt64. date is written and read as a plain string.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "total_input" to totalInput.bamInt64NumberOrNull(), "total_output" to
          totalOutput.bamInt64NumberOrNull(), "date" to `date`.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelEntiyModelUsage? {
      if (json == null) return null
      return ModelEntiyModelUsage(
          json.fields["total_input"].readInt64(),
          json.fields["total_output"].readInt64(),
          json.fields["date"].readString(),
      )
    }
  }
}
