/*
 * Carries optional left and right doubles, read by fromJson and written by toJson under the same
 * "left" and "right" keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BotOpenApiGradientPosition(
  val left: Double? = null,
  val right: Double? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiGradientPosition? {
      // A missing object yields null rather than an instance with both fields null.
      if (json == null) return null
      return BotOpenApiGradientPosition(
        left = readDouble(json.fields["left"]),
        right = readDouble(json.fields["right"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
      "left" to bamValueOrNull(left),
      "right" to bamValueOrNull(right),
  )
}
