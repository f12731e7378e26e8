/*
 * Holds an optional x and y coordinate pair as doubles and converts it to and from a BamValue
 * object with the keys x and y.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BotCommonAgentPosition(
  val x: Double? = null,
  val y: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "x" to bamValueOrNull(x),
    "y" to bamValueOrNull(y),
  )

  companion object {
    // Returns null for a null object instead of a position with both coordinates unset.
    fun fromJson(json: BamValue.ObjectValue?): BotCommonAgentPosition? = json?.let {
      BotCommonAgentPosition(
        x = readDouble(json.fields["x"]),
        y = readDouble(json.fields["y"]),
      )
    }
  }
}
