/*
 * Carries one optional string under the key tab, written by toJson and read back from that same
 * key by fromJson; a null input object gives a null request.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventsDeleteDisplayedEventsRequest(
  val tab: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tab" to bamValueOrNull(tab),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventsDeleteDisplayedEventsRequest? = json?.let {
      EventsDeleteDisplayedEventsRequest(
        tab = readString(it.fields["tab"]),
      )
    }
  }
}
