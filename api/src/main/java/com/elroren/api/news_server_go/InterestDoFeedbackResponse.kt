/*
 * Holds a status code and message for interest feedback and converts them to and from a BAM
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class InterestDoFeedbackResponse(val code: Double? = null, val message: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("code" to code.bamValueOrNull(), "message" to message.bamValueOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): InterestDoFeedbackResponse? {
      // A null input gives null rather than an empty response, and code is read as a Double, never
      // as an integer.
      if (json == null) return null
      return InterestDoFeedbackResponse(json.fields["code"].readDouble(), json.fields["message"].readString())
    }
  }
}
