/*
 * Holds an error's code and message and converts them to and from a JSON object keyed Code and
 * Message.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyResponseError(
    val code: String? = null,
    val message: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyResponseError? {
      json ?: return null
      return VideoVolcProxyResponseError(
          code = readString(json.fields["Code"]),
          message = readString(json.fields["Message"]),
      )
    }
  }

  /**
   * Writes the same key names that fromJson reads, so the two stay symmetric.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "Code" to bamValueOrNull(code),
          "Message" to bamValueOrNull(message),
      )
}
