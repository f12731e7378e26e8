/*
 * Pairs an expiry time with its limitation trigger unit and converts both to and from a BamValue
 * object under the keys unit and time.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class BillExpireInfo(
  val unit: CommonLimitationTriggerUnit? = null,
  val time: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "unit" to bamValueOrNull(unit),
    "time" to bamValueOrNull(time),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillExpireInfo? = json?.let {
      BillExpireInfo(
        unit = CommonLimitationTriggerUnit.fromJson(it.fields["unit"]),
        time = readDouble(it.fields["time"]),
      )
    }
  }
}
