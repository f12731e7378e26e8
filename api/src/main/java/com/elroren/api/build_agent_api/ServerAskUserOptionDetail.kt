/*
 * Converts one answer option between this data class and a BamValue object keyed by label and
 * description. toJson and fromJson use the same two keys, so renaming a key on one side only
 * breaks the round trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Single option payload in server_ask_user questions.
 */
data class ServerAskUserOptionDetail(
    val label: String? = null,
    val description: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "label" to bamValueOrNull(label),
      "description" to bamValueOrNull(description)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerAskUserOptionDetail? {
      // A null input returns null, not an empty option.
      val o = json ?: return null
      return ServerAskUserOptionDetail(
          label = readString(o.fields["label"]),
          description = readString(o.fields["description"])
      )
    }
  }
}
