/*
 * Holds a short-memory policy, made of a context content type and a history round value stored as
 * Double, and maps it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class DeveloperApiShortMemPolicy(
  public val contextContentType: DeveloperApiContextContentType? = null,
  public val historyRound: Double? = null,
) : BamJsonSerializable {
  /**
   * Keys here are PascalCase (ContextContentType, HistoryRound), unlike the snake_case keys of the
   * other types, and fromJson must read the same spellings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ContextContentType" to bamValueOrNull(contextContentType),
    "HistoryRound" to bamValueOrNull(historyRound),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiShortMemPolicy? {
      if (json == null) return null
      // The enum field is decoded by its own fromJson, and the round is read with readDouble.
      return DeveloperApiShortMemPolicy(
        contextContentType = DeveloperApiContextContentType.fromJson(json.fields["ContextContentType"]),
        historyRound = readDouble(json.fields["HistoryRound"]),
      )
    }
  }
}
