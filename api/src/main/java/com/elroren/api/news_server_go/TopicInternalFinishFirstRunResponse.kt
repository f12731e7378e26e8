/*
 * Models the code-and-message reply to finishing a first run and converts it to and from a
 * BamValue object with the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicInternalFinishFirstRunResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // Null input gives a null response; otherwise code is read as a Double and message as a
    // string.
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalFinishFirstRunResponse? {
      return json?.let {
        TopicInternalFinishFirstRunResponse(
          code = it.fields["code"].readDouble(),
          message = it.fields["message"].readString(),
        )
      }
    }
  }
}
