/*
 * Carries an error code and message as nullable strings and converts them to and from a BAM JSON
 * object under the keys Code and Message.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVolcProxyResponseError(
  val code: String? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "Code" to bamValueOrNull(code),
      "Message" to bamValueOrNull(message),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyResponseError? {
      // A null object gives a null error, so a parent without an Error field gets no error
      // instance.
      if (json == null) return null
      return VideoVolcProxyResponseError(
        code = json.fields["Code"].readString(),
        message = json.fields["Message"].readString(),
      )
    }
  }
}
