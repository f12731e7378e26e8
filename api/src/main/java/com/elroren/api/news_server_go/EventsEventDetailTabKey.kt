package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EventsEventDetailTabKey(override val wireValue: BamValue) : BamWireEnum {
  /**
   * Wire numbers must stay distinct, because the lookup returns the first entry whose wire text
   * matches.
   */
  Brief(BamValue.NumberValue(1.0)),
  Timeline(BamValue.NumberValue(2.0)),
  Comments(BamValue.NumberValue(3.0)),
  Question(BamValue.NumberValue(4.0));

  companion object {
    // Matches by wire text, so a number and its string form resolve to the same entry.
    fun fromJson(value: BamValue?): EventsEventDetailTabKey? = entries.firstOrNull { candidate ->
      getWireText(candidate.wireValue) == value?.let { getWireText(it) }
    }
  }
}
