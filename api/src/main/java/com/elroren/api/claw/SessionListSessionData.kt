/*
 * Holds one page of sessions plus a text cursor for the next page. It converts them to and from a
 * BamValue object under the keys session_list and next_offset.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionListSessionData(
    val sessionList: List<SessionSession>? = null,
    val nextOffset: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "session_list" to bamValueOrNull(sessionList),
      "next_offset" to bamValueOrNull(nextOffset),
  )

  companion object {
    // Each list element is passed through readObject and then SessionSession.fromJson, so the list
    // is decoded one element at a time. A null json gives null without reading any field.
    fun fromJson(json: BamValue.ObjectValue?): SessionListSessionData? = if (json == null) null else SessionListSessionData(
        readList(json.fields["session_list"], { readObject(it, { value -> SessionSession.fromJson(value) }) }),
        readString(json.fields["next_offset"]),
    )
  }
}
