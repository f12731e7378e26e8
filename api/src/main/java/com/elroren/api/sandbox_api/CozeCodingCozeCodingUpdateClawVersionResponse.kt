/*
 * Maps an update-version reply holding one message to and from a BAM object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingUpdateClawVersionResponse(
  val message: String? = null,
) : BamJsonSerializable {
  /**
   * The key is the capitalized Message, unlike the snake_case keys of the other request and
   * response types here, and fromJson reads it by that exact spelling.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Message" to bamValueOrNull(this.message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingUpdateClawVersionResponse? {
      if (json == null) return null
      return CozeCodingCozeCodingUpdateClawVersionResponse(
        message = readString(json.fields["Message"]),
      )
    }
  }
}
