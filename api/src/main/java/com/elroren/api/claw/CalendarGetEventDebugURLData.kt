/*
 * Converts the payload holding a debug URL to and from a BamValue object, using the JSON key
 * debug_url for the Kotlin property debugUrl in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CalendarGetEventDebugURLData(
  val debugUrl: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "debug_url" to bamValueOrNull(debugUrl)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CalendarGetEventDebugURLData? {
      // A null object gives back null, not an instance with a null URL.
      if (json == null) return null
      return CalendarGetEventDebugURLData(
        readString(json.fields["debug_url"])
      )
    }
  }
}
