/*
 * Holds the single check_frozen_second number from the popup-record reply and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AppPopupRecordAppPopupData(
    val checkFrozenSecond: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "check_frozen_second" to bamValueOrNull(checkFrozenSecond),
  )

  companion object {
    // A null json returns null; otherwise the number is read with readDouble, matching the Double
    // that toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): AppPopupRecordAppPopupData? = json?.let {
      AppPopupRecordAppPopupData(
          checkFrozenSecond = readDouble(it.fields["check_frozen_second"]),
      )
    }
  }
}
